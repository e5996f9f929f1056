// Stand-in for Minecraft: a fluid kind (a source or a flowing form).
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;
    private final Supplier<Item> bucket;

    public Fluid(int tickDelay, Supplier<Item> bucket) {
        this.tickDelay = tickDelay;
        this.bucket = bucket;
    }

    public FluidState defaultFluidState() {
        return new FluidState(this, 0);
    }

    public int getTickDelay(LevelReader level) {
        // Ignores the level; in the game lava ticks faster in an ultra-warm dimension.
        return tickDelay;
    }

    public Item getBucket() {
        return bucket.get();
    }
}
