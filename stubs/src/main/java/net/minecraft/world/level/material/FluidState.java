// Stand-in for Minecraft: the fluid in a block space and its amount (8 is a source).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType, int getAmount) {
    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }

    public boolean isSource() {
        return getType instanceof FlowingFluid f && f.getSource() == f;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return getType == fluid && isSource();
    }

    public BlockState createLegacyBlock() {
        if (!(getType instanceof FlowingFluid flowing)) {
            return Blocks.AIR.defaultBlockState();
        }
        // No falling offset here; the game adds 8 to the level for a falling fluid.
        return flowing.block().defaultBlockState().setValue(LiquidBlock.LEVEL, isSource() ? 0 : 8 - getAmount);
    }
}
