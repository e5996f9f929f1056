// Stand-in for Minecraft: the game's fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(0, () -> Items.AIR);
    public static final FlowingFluid WATER = new FlowingFluid(5, () -> Items.WATER_BUCKET, () -> Blocks.WATER);
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(5, () -> Items.WATER_BUCKET, () -> Blocks.WATER);
    public static final FlowingFluid LAVA = new FlowingFluid(30, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA);
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid(30, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA);

    static {
        FlowingFluid.pair(WATER, FLOWING_WATER);
        FlowingFluid.pair(LAVA, FLOWING_LAVA);
    }

    private Fluids() {
    }
}
