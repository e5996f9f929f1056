// Stand-in for Minecraft: read access to a world.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
}
