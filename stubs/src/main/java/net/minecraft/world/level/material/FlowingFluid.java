// Stand-in for Minecraft: a fluid with a source form and a flowing form.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class FlowingFluid extends Fluid {
    private final Supplier<Block> block;
    private FlowingFluid source;
    private FlowingFluid flowing;

    public FlowingFluid(int tickDelay, Supplier<Item> bucket, Supplier<Block> block) {
        super(tickDelay, bucket);
        this.block = block;
    }

    static void pair(FlowingFluid source, FlowingFluid flowing) {
        source.source = flowing.source = source;
        source.flowing = flowing.flowing = flowing;
    }

    public FluidState getSource(boolean falling) {
        // Ignores falling; the game stores the falling flag in the fluid state.
        return new FluidState(source, 8);
    }

    public FluidState getFlowing(int amount) {
        return new FluidState(flowing, amount);
    }

    public FlowingFluid getSource() {
        return source;
    }

    @Override
    public FluidState defaultFluidState() {
        return this == source ? getSource(false) : getFlowing(7);
    }

    Block block() {
        return block.get();
    }
}
