// Stand-in for Minecraft: math helpers.
package net.minecraft.util;

/**
 * Has three helpers, unlike Minecraft's many.
 */
public final class Mth {
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    private Mth() {
    }
}
