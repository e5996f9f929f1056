// Stand-in for Minecraft: something that holds item slots.
package net.minecraft.world;

public interface Container {
    boolean isEmpty();
}
