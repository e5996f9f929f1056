// Stand-in for Minecraft: how the server carries out a player's clicks on blocks and items.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        int count = stack.getCount();
        int damage = stack.getDamageValue();
        // No spectator, cooldown or NeoForge right-click-item check runs first here. In creative
        // mode the count and damage are not restored afterwards, as they are in Minecraft.
        InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
        ItemStack result = holder.getObject();
        if (result == stack && result.getCount() == count && result.getUseDuration(player) <= 0 && result.getDamageValue() == damage) {
            return holder.getResult();
        }
        if (holder.getResult() == InteractionResult.FAIL && result.getUseDuration(player) > 0 && !player.isUsingItem()) {
            return holder.getResult();
        }
        if (stack != result) {
            player.setItemInHand(hand, result);
        }
        if (result.isEmpty()) {
            player.setItemInHand(hand, ItemStack.EMPTY);
        }
        return holder.getResult();
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
        // Only the event's cancellation is read here, not its block-use and item-use settings as
        // in NeoForge, and there is no spectator or cooldown check.
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        UseOnContext context = new UseOnContext(player, hand, hit);
        InteractionResult first = stack.onItemUseFirst(context);
        if (first != InteractionResult.PASS) {
            return first;
        }
        boolean holdsAnything = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holdsAnything)) {
            ItemInteractionResult blockResult = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (blockResult.consumesAction()) {
                return blockResult.result();
            }
            if (blockResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, player, hit);
                if (plain.consumesAction()) {
                    return plain;
                }
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        if (player.getAbilities().instabuild) {
            int count = stack.getCount();
            InteractionResult result = stack.useOn(context);
            stack.setCount(count);
            return result;
        }
        return stack.useOn(context);
    }

    // A player's break: the block's playerWillDestroy, the removal (leaving its fluid), then playerDestroy outside creative.
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        FluidState fluid = level.getFluidState(pos);
        BlockState willDestroy = block.playerWillDestroy(level, pos, state, player);
        boolean removed = level.setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL);
        if (player.getAbilities().instabuild) {
            return removed;
        }
        ItemStack tool = player.getMainHandItem().copy();
        if (removed) {
            // This runs whether or not the tool suits the block, and the tool's mineBlock is never
            // called, whereas Minecraft checks the first and calls the second.
            block.playerDestroy(level, player, pos, willDestroy, blockEntity, tool);
        }
        return removed;
    }
}
