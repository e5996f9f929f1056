// Stand-in for Amendments: a cauldron holding any liquid in its block entity's tank.
package net.mehvahdjukaar.amendments.common.block;

import com.mojang.serialization.MapCodec;

import net.mehvahdjukaar.amendments.common.tile.LiquidCauldronBlockTile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block whose placed copies each get a liquid cauldron block entity.
 */
public class LiquidCauldronBlock extends BaseEntityBlock {
    public LiquidCauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return MapCodec.unit(this);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LiquidCauldronBlockTile(pos, state);
    }
}
