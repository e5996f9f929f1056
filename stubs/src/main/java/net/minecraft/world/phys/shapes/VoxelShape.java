// Stand-in for Minecraft: a block's box, in pixels of 1/16.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
