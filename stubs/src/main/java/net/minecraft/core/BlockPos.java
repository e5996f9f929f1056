// Stand-in for Minecraft: an immutable block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Immutable position; relative moves by a direction's unit step times the distance.
 */
public record BlockPos(int getX, int getY, int getZ) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(getX + dx, getY + dy, getZ + dz);
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos relative(Direction direction, int distance) {
        return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
    }

    public BlockPos below() {
        return relative(Direction.DOWN);
    }

    public BlockPos above() {
        return relative(Direction.UP);
    }

    public BlockPos immutable() {
        return this;
    }

    public Vec3 getCenter() {
        return new Vec3(getX + 0.5D, getY + 0.5D, getZ + 0.5D);
    }
}
