// Stand-in for Minecraft: a source of random numbers.
package net.minecraft.util;

import java.util.Random;

/**
 * A class over java.util.Random; in Minecraft, RandomSource is an interface.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource create() {
        return new RandomSource(System.nanoTime());
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public double nextDouble() {
        return random.nextDouble();
    }
}
