// Stand-in for Minecraft: a bucket of one fluid, which places that fluid.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item implements DispensibleContainerItem {
    public final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit) {
        if (!(content instanceof FlowingFluid flowing)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        boolean replaceable = state.canBeReplaced(content);
        boolean container = state.getBlock() instanceof LiquidBlockContainer c && c.canPlaceLiquid(player, level, pos, state, content);
        if (!state.isAir() && !replaceable && !container) {
            return hit != null && emptyContents(player, level, hit.getBlockPos().relative(hit.getDirection()), null);
        }
        // No ultra-warm check, where the game evaporates water with smoke, and a replaced block is
        // overwritten without the drops the game gives.
        if (container && content == Fluids.WATER) {
            ((LiquidBlockContainer) state.getBlock()).placeLiquid(level, pos, state, flowing.getSource(false));
        } else if (!level.setBlock(pos, flowing.getSource(false).createLegacyBlock(), Block.UPDATE_ALL) && !state.getFluidState().isSource()) {
            return false;
        }
        level.playSound(player, pos, content == Fluids.LAVA ? SoundEvents.BUCKET_EMPTY_LAVA : SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.gameEvent(player, GameEvent.FLUID_PLACE, pos);
        return true;
    }
}
