// Stand-in for Minecraft: the RenderShape values.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
