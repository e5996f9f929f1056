/*
 * Pours milk from the top of a diamond bucket's stacked contents into an Amendments liquid
 * cauldron, reaching the Amendments and Moonlight types only by class name and reflection.
 * tryUseMilkCauldron first filters on the player, the bucket mode, the hit and permissions. It
 * then probes the cauldron tank with a simulated drainItem before changing anything. On the
 * server, commit writes the shortened bucket contents first and only then does the real drain. If
 * that drain is refused or throws, it restores the saved contents and model. After a successful
 * drain, each follow-up effect is guarded on its own, so a failure there cannot undo the transfer.
 */
package com.brimetra.ofonsdelight;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

final class DiamondBucketAmendmentsCompat {
    private static final System.Logger LOGGER = System.getLogger("ofonsdelight.diamond_bucket.amendments");
    private static final String LIQUID_CAULDRON_TILE =
            "net.mehvahdjukaar.amendments.common.tile.LiquidCauldronBlockTile";
    private static final String SOFT_FLUID_TANK = "net.mehvahdjukaar.moonlight.api.fluids.SoftFluidTank";
    private static final String SOFT_FLUID_STACK = "net.mehvahdjukaar.moonlight.api.fluids.SoftFluidStack";

    static InteractionResultHolder<ItemStack> tryUseMilkCauldron(Level level, Player player, InteractionHand hand,
                                                                 ItemStack diamondBucket,
                                                                 DiamondBucketStorage.Snapshot snapshot,
                                                                 BlockHitResult hit) {
        // Only a bucket in MILK mode with at least one entry, used on a block, is handled; every
        // other case returns pass.
        if (player == null || snapshot.status() != DiamondBucketItem.BucketMode.MILK
                || snapshot.size() <= 0 || hit == null || hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(diamondBucket);
        }

        BlockPos pos = hit.getBlockPos();
        // When the player may not act here, a liquid cauldron gets fail while other blocks get
        // pass, so a blocked cauldron is told apart from an unrelated block.
        if (player.isSpectator() || !player.mayInteract(level, pos)
                || !player.mayUseItemAt(pos, hit.getDirection(), diamondBucket)) {
            BlockEntity blocked = level.getBlockEntity(pos);
            if (isLiquidCauldronTile(blocked)) {
                return InteractionResultHolder.fail(diamondBucket);
            }
            return InteractionResultHolder.pass(diamondBucket);
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!isLiquidCauldronTile(blockEntity)) {
            return InteractionResultHolder.pass(diamondBucket);
        }

        // The last entry is the top of the stack and the one poured; the size check above makes
        // size - 1 a valid index.
        ItemStack top = DiamondBucketItem.cleanPayloadForExternalUse(snapshot.entries().get(snapshot.size() - 1));
        if (!DiamondBucketItem.isMilk(top)) {
            return InteractionResultHolder.pass(diamondBucket);
        }

        // Each tank call gets its own copy of the cleaned stack, so the probe and the commit never
        // share one instance.
        if (!canAccept(level, pos, blockEntity, top.copy())) {
            return InteractionResultHolder.pass(diamondBucket);
        }

        // The client stops after the probe and reports success; only the server changes the bucket
        // or the cauldron.
        if (level.isClientSide()) {
            return InteractionResultHolder.sidedSuccess(diamondBucket, true);
        }

        if (!commit(level, pos, player, hand, diamondBucket, snapshot, top.copy(), blockEntity)) {
            return InteractionResultHolder.pass(diamondBucket);
        }
        return InteractionResultHolder.sidedSuccess(diamondBucket, false);
    }

    /**
     * Returns true only once the cauldron has taken the milk. Any earlier refusal leaves the
     * bucket as it was, or puts it back.
     */
    private static boolean commit(Level level, BlockPos pos, Player player, InteractionHand hand,
                                  ItemStack diamondBucket, DiamondBucketStorage.Snapshot snapshot,
                                  ItemStack milkBucket, BlockEntity blockEntity) {
        List<ItemStack> proposed = snapshot.mutableCopy();
        // Creative players keep their milk, so for them the prepared contents equal the current
        // ones.
        if (!player.getAbilities().instabuild) {
            proposed.remove(proposed.size() - 1);
        }
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        // Before anything is written, this checks again that the same stack is in the hand, that
        // its storage still matches the snapshot and that permissions still hold; a null from
        // prepare also aborts.
        if (update == null
                || player.getItemInHand(hand) != diamondBucket
                || !DiamondBucketStorage.sameStorage(diamondBucket, snapshot)
                || !player.mayInteract(level, pos)
                || !player.mayUseItemAt(pos, Direction.UP, diamondBucket)
                || !isLiquidCauldronTile(blockEntity)) {
            return false;
        }

        // Saved before the commit, so that a failed drain can put the bucket back exactly.
        ItemContainerContents oldContents = snapshot.original();
        CustomModelData oldModel = snapshot.originalModel();
        if (!update.commit(diamondBucket)) {
            return false;
        }

        Object tank = getSoftFluidTank(blockEntity);
        // The bucket has already changed, so it is restored without the samePrepared check.
        if (tank == null) {
            DiamondBucketStorage.restore(diamondBucket, oldContents, oldModel);
            return false;
        }

        try {
            // The real drain, with simulate set to false; once it succeeds, the cauldron holds the
            // milk and the bucket stays changed.
            Object result = drainItem(tank, milkBucket, level, pos, false);
            if (!consumesAction(result)) {
                // Restores only if the bucket still holds this update, so contents that changed
                // after the commit are not overwritten.
                if (DiamondBucketStorage.samePrepared(diamondBucket, update)) {
                    DiamondBucketStorage.restore(diamondBucket, oldContents, oldModel);
                }
                return false;
            }
            try {
                level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
            } catch (RuntimeException ignored) {
                // The cauldron has already been filled at this point. Keep the
                // bucket mutation committed rather than rolling back optional effects.
            }
            try {
                blockEntity.setChanged();
            } catch (RuntimeException ignored) {
            }
            try {
                maybeSendPotionMixMessage(blockEntity, tank, player);
            } catch (RuntimeException ignored) {
            }
            try {
                player.awardStat(Stats.FILL_CAULDRON);
                player.awardStat(Stats.ITEM_USED.get(diamondBucket.getItem()));
            } catch (RuntimeException ignored) {
            }
            return true;
        } catch (RuntimeException ex) {
            // Runtime exceptions from the drain end up here, including those unwrapped by
            // drainItem, and roll back the bucket under the same check.
            if (DiamondBucketStorage.samePrepared(diamondBucket, update)) {
                DiamondBucketStorage.restore(diamondBucket, oldContents, oldModel);
            }
            LOGGER.log(System.Logger.Level.WARNING, "Amendments milk-cauldron transfer failed at " + pos, ex);
            return false;
        }
    }

    /**
     * Asks the tank, with simulate set to true, whether it would take the milk; a missing tank or
     * any exception counts as refusal and is logged only at debug level.
     */
    private static boolean canAccept(Level level, BlockPos pos, BlockEntity blockEntity, ItemStack milkBucket) {
        Object tank = getSoftFluidTank(blockEntity);
        if (tank == null) {
            return false;
        }
        try {
            return consumesAction(drainItem(tank, milkBucket, level, pos, true));
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.DEBUG, "Amendments milk-cauldron probe failed at " + pos, ex);
            return false;
        }
    }

    /**
     * Matches the exact runtime class name, so a subclass of the tile does not count.
     */
    private static boolean isLiquidCauldronTile(BlockEntity blockEntity) {
        return blockEntity != null && LIQUID_CAULDRON_TILE.equals(blockEntity.getClass().getName());
    }

    /**
     * Returns null when the tile has no public getSoftFluidTank or the call fails, including when
     * the method itself throws; callers take this to mean there is no tank.
     */
    private static Object getSoftFluidTank(BlockEntity blockEntity) {
        try {
            Method method = blockEntity.getClass().getMethod("getSoftFluidTank");
            return method.invoke(blockEntity);
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    /**
     * The tank class is looked up by name on each call. A RuntimeException thrown inside drainItem
     * is rethrown as it is, while checked causes and lookup failures are wrapped, so callers only
     * need to catch RuntimeException.
     */
    private static Object drainItem(Object tank, ItemStack stack, Level level, BlockPos pos, boolean simulate) {
        try {
            Class<?> tankClass = Class.forName(SOFT_FLUID_TANK);
            Method method = tankClass.getMethod("drainItem", ItemStack.class, Level.class, BlockPos.class, boolean.class);
            return method.invoke(tank, stack, level, pos, simulate);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads getResult().consumesAction() by reflection; a null holder, a null result or any
     * reflective failure counts as not consumed.
     */
    private static boolean consumesAction(Object interactionResultHolder) {
        if (interactionResultHolder == null) {
            return false;
        }
        try {
            Method getResult = interactionResultHolder.getClass().getMethod("getResult");
            Object result = getResult.invoke(interactionResultHolder);
            if (result == null) {
                return false;
            }
            Method consumesAction = result.getClass().getMethod("consumesAction");
            return Boolean.TRUE.equals(consumesAction.invoke(result));
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

    /**
     * Passes the tank's current fluid to the tile's own message method. If either class or either
     * method is missing, or the call throws, nothing is sent.
     */
    private static void maybeSendPotionMixMessage(BlockEntity blockEntity, Object tank, Player player) {
        try {
            Class<?> tankClass = Class.forName(SOFT_FLUID_TANK);
            Class<?> fluidClass = Class.forName(SOFT_FLUID_STACK);
            Method getFluid = tankClass.getMethod("getFluid");
            Object fluid = getFluid.invoke(tank);
            Method method = blockEntity.getClass().getMethod("maybeSendPotionMixMessage", fluidClass, Player.class);
            method.invoke(blockEntity, fluid, player);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private DiamondBucketAmendmentsCompat() {
    }
}
