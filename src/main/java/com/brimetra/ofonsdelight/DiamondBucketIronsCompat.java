/*
 * Lets the multi-charge bucket exchange plain water with the alchemist cauldron block, which is
 * matched by its registry id. The entry method checks the target and the player on both sides. On
 * the server it then reads the cauldron's fluid handler and reduces its contents to either a water
 * amount of 0 to 1000 mB in 250 mB steps or an unsafe marker. From that amount it picks one of
 * three actions: drain and discard a partial fill, pick up a full bucket as a new charge, or pour
 * the bucket's last water charge into an empty cauldron. Each action simulates the transfer,
 * rechecks that the held stack and its storage still match the snapshot, and only then executes.
 * Saved container and model components let a committed bucket change be put back when execution
 * throws or moves the wrong amount.
 */
package com.brimetra.ofonsdelight;

import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Player-initiated hook for Iron's Alchemist Cauldron: plain water is moved through synchronous
 * fluid capability calls, and a failed simulation changes no state.
 */
final class DiamondBucketIronsCompat {
    /**
     * Used for every refusal that points to unexpected cauldron state or a failed capability call;
     * ordinary mismatches return without logging.
     */
    private static final System.Logger LOGGER = System.getLogger("ofonsdelight.diamond_bucket.irons");
    /**
     * The only block id this hook handles; any other block makes the entry method return null.
     */
    private static final ResourceLocation ALCHEMIST_CAULDRON =
        ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "alchemist_cauldron");
    /**
     * Step size the cauldron's water level must fall on; a total that is not a multiple of it is
     * treated as unsafe.
     */
    private static final int QUARTER_BUCKET = 250;
    /**
     * Sentinel for contents that must not be touched; it cannot collide with a real amount, which
     * is only accepted between 0 and 1000.
     */
    private static final int UNSAFE_CONTENTS = -1;

    /**
     * Returns {@code null} when the target is not Iron's Alchemist Cauldron so the caller can
     * fall through to Diamond Bucket's normal world-fluid behavior.
     */
    static InteractionResultHolder<ItemStack> tryUseAlchemistCauldron(
        Level level, Player player, InteractionHand hand, ItemStack bucket,
        DiamondBucketStorage.Snapshot snapshot, BlockHitResult hit
    ) {
        // An invalid snapshot or a miss on blocks also returns null, so those uses fall through to
        // the normal bucket behavior as well.
        if (!snapshot.valid() || hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos position = hit.getBlockPos();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(level.getBlockState(position).getBlock());
        if (!ALCHEMIST_CAULDRON.equals(blockId)) return null;
        // Players who may not act here get a plain fail on both sides, before any capability
        // lookup.
        if (player.isSpectator() || !player.mayInteract(level, position)
            || !player.mayUseItemAt(position, hit.getDirection(), bucket)) return InteractionResultHolder.fail(bucket);
        // Fluid capability work runs on the server only; the client just reports success.
        if (level.isClientSide()) return InteractionResultHolder.sidedSuccess(bucket, true);

        IFluidHandler handler = level.getCapability(
            Capabilities.FluidHandler.BLOCK, position, hit.getDirection()
        );
        // Some handlers are exposed only without a side, so a null-direction query is the fallback
        // before giving up.
        if (handler == null) handler = level.getCapability(Capabilities.FluidHandler.BLOCK, position, null);
        if (handler == null) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Iron's Alchemist Cauldron at " + position + " exposes no fluid handler capability");
            return InteractionResultHolder.fail(bucket);
        }
        int waterAmount = safePlainWaterAmount(level, position, handler);
        // Unsafe contents still consume the use, so the interaction does not fall through to
        // world-fluid placement.
        if (waterAmount == UNSAFE_CONTENTS) return InteractionResultHolder.sidedSuccess(bucket, false);
        // Only empty or water buckets interact; other modes are consumed without effect.
        boolean waterFamilyBucket = snapshot.status() == DiamondBucketItem.BucketMode.EMPTY
            || snapshot.status() == DiamondBucketItem.BucketMode.WATER;
        if (!waterFamilyBucket) return InteractionResultHolder.sidedSuccess(bucket, false);
        // A level of 250, 500 or 750 mB is drained away without adding a charge, so that later
        // uses see only an empty or full cauldron.
        if (waterAmount > 0 && waterAmount < FluidType.BUCKET_VOLUME) {
            return flushPartialPlainWater(
                level, player, hand, bucket, snapshot, position, handler, waterAmount
            );
        }
        if (waterAmount == FluidType.BUCKET_VOLUME) {
            // A full bucket of water is picked up only while the bucket holds fewer than five charges.
            if (snapshot.size() < DiamondBucketItem.CAPACITY) {
                return pickUpOneWholeWaterCharge(
                    level, player, hand, bucket, snapshot, position, handler
                );
            }
            return InteractionResultHolder.sidedSuccess(bucket, false);
        }
        // Pouring needs an empty cauldron and a topmost charge of plain water. For example, a
        // snapshot with three entries whose entry at index 2 is plain water pours that entry and
        // keeps two.
        if (waterAmount == 0 && snapshot.status() == DiamondBucketItem.BucketMode.WATER
            && snapshot.size() > 0 && DiamondBucketItem.isPlainWater(snapshot.entries().get(snapshot.size() - 1))) {
            return fillEmptyWithOneWholeWaterCharge(
                level, player, hand, bucket, snapshot, position, handler
            );
        }
        return InteractionResultHolder.sidedSuccess(bucket, false);
    }

    /**
     * Returns the cauldron's plain-water amount in quarter-bucket steps up to one bucket, or
     * {@code UNSAFE_CONTENTS} when it holds items, another fluid or an unexpected amount.
     */
    private static int safePlainWaterAmount(Level level, BlockPos position, IFluidHandler handler) {
        // A cauldron that still holds items, or a block entity that is not a Container, is never
        // drained or filled.
        BlockEntity entity = level.getBlockEntity(position);
        if (!(entity instanceof Container container) || !container.isEmpty()) return UNSAFE_CONTENTS;

        int total = 0;
        try {
            // Water is summed across all tanks. For example, 500 mB in one tank and 250 mB in
            // another give 750, which is accepted.
            for (int tank = 0; tank < handler.getTanks(); tank++) {
                FluidStack contents = handler.getFluidInTank(tank);
                if (contents == null || contents.isEmpty()) continue;
                // Any non-water fluid in any tank rejects the whole cauldron, even if another tank
                // holds water.
                if (contents.getFluid() != Fluids.WATER) return UNSAFE_CONTENTS;
                int amount = contents.getAmount();
                // addExact throws ArithmeticException on overflow, and the catch below turns that
                // into the unsafe marker.
                if (amount > 0) total = Math.addExact(total, amount);
            }
        } catch (RuntimeException inspectionFailure) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron state inspection failed at " + position, inspectionFailure);
            return UNSAFE_CONTENTS;
        }
        // An amount such as 600 mB (not a multiple of 250) or 1250 mB (above one bucket) is
        // refused and logged, not rounded.
        if (total < 0 || total > FluidType.BUCKET_VOLUME || total % QUARTER_BUCKET != 0) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Refusing unexpected Alchemist Cauldron plain-water amount "
                    + total + " mB at " + position);
            return UNSAFE_CONTENTS;
        }
        return total;
    }

    /**
     * Removes the partial water from the cauldron and discards it; the bucket's storage is not
     * changed.
     */
    private static InteractionResultHolder<ItemStack> flushPartialPlainWater(
        Level level, Player player, InteractionHand hand, ItemStack bucket,
        DiamondBucketStorage.Snapshot snapshot, BlockPos position, IFluidHandler handler, int waterAmount
    ) {
        // Only the three partial levels between empty and full are accepted here.
        if (waterAmount != QUARTER_BUCKET && waterAmount != 500 && waterAmount != 750) {
            return InteractionResultHolder.fail(bucket);
        }
        // Checks that the hand still holds this exact stack object and that its storage still
        // equals the snapshot, so the drain acts on the state the decision was based on.
        if (player.getItemInHand(hand) != bucket
            || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResultHolder.fail(bucket);
        }
        FluidStack requested = new FluidStack(Fluids.WATER, waterAmount);
        FluidStack simulated;
        try {
            // The simulation lets a handler that would return another fluid or amount be refused
            // before any water is removed.
            simulated = handler.drain(requested, IFluidHandler.FluidAction.SIMULATE);
        } catch (RuntimeException simulationFailure) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron partial-water flush simulation failed at "
                    + position, simulationFailure);
            return InteractionResultHolder.fail(bucket);
        }
        if (simulated.isEmpty()
            || simulated.getFluid() != Fluids.WATER
            || simulated.getAmount() != waterAmount) {
            return InteractionResultHolder.fail(bucket);
        }
        FluidStack removed;
        try {
            removed = handler.drain(requested, IFluidHandler.FluidAction.EXECUTE);
        } catch (RuntimeException executionFailure) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron partial-water flush failed at "
                    + position, executionFailure);
            return InteractionResultHolder.fail(bucket);
        }
        // Success requires exactly the requested water back; any other result is logged and
        // reported as a fail.
        if (!removed.isEmpty()
            && removed.getFluid() == Fluids.WATER
            && removed.getAmount() == waterAmount) {
            notifyFlush(level, player, bucket, position);
            return InteractionResultHolder.sidedSuccess(bucket, false);
        }
        LOGGER.log(System.Logger.Level.WARNING,
            "Alchemist Cauldron partial flush returned " + removed.getAmount()
                + " mB instead of " + waterAmount + " mB at " + position);
        return InteractionResultHolder.fail(bucket);
    }

    /**
     * Removes the bucket's topmost water charge and inserts one full bucket of water into the
     * cauldron.
     */
    private static InteractionResultHolder<ItemStack> fillEmptyWithOneWholeWaterCharge(
        Level level, Player player, InteractionHand hand, ItemStack bucket,
        DiamondBucketStorage.Snapshot snapshot, BlockPos position, IFluidHandler handler
    ) {
        // Only a single bucket may pour; the fill is simulated before the bucket's storage changes.
        if (snapshot.stackCount() != 1) return InteractionResultHolder.fail(bucket);
        FluidStack water = new FluidStack(Fluids.WATER, FluidType.BUCKET_VOLUME);
        int simulated;
        try {
            simulated = handler.fill(water, IFluidHandler.FluidAction.SIMULATE);
        } catch (RuntimeException simulationFailure) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron water-fill simulation failed at "
                    + position, simulationFailure);
            return InteractionResultHolder.fail(bucket);
        }
        // A simulated fill below 1000 mB means the cauldron would take only part of the charge, so
        // nothing is changed.
        if (simulated != FluidType.BUCKET_VOLUME) return InteractionResultHolder.fail(bucket);
        if (player.getItemInHand(hand) != bucket
            || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResultHolder.fail(bucket);
        }

        List<ItemStack> proposed = snapshot.mutableCopy();
        // Drops the topmost entry, which the caller checked is plain water.
        proposed.remove(proposed.size() - 1);
        // A null update means the reduced list cannot be stored, and the use fails with the bucket
        // untouched.
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        if (update == null) return InteractionResultHolder.fail(bucket);

        // The current container and model components are saved so that restore can undo the commit
        // below.
        ItemContainerContents oldContents = bucket.get(DataComponents.CONTAINER);
        CustomModelData oldModel = bucket.get(DataComponents.CUSTOM_MODEL_DATA);
        boolean consumed = false;
        // In creative mode the charge is kept: consumed stays false, so the error paths have
        // nothing to restore.
        if (!player.getAbilities().instabuild) {
            // The bucket is committed before the real fill, so a charge cannot be poured twice if
            // another use runs in between.
            if (!update.commit(bucket)) return InteractionResultHolder.fail(bucket);
            consumed = true;
        }
        int inserted;
        try {
            inserted = handler.fill(water, IFluidHandler.FluidAction.EXECUTE);
        } catch (RuntimeException executionFailure) {
            // Restore only if the bucket still holds the storage committed above.
            if (consumed && DiamondBucketStorage.samePrepared(bucket, update)) {
                DiamondBucketStorage.restore(bucket, oldContents, oldModel);
            }
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron water fill failed at " + position, executionFailure);
            return InteractionResultHolder.fail(bucket);
        }
        // A partial insert is treated like a failure. The charge is put back, but any water
        // already inserted is left in the cauldron.
        if (inserted != FluidType.BUCKET_VOLUME) {
            if (consumed && DiamondBucketStorage.samePrepared(bucket, update)) {
                DiamondBucketStorage.restore(bucket, oldContents, oldModel);
            }
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron accepted " + inserted + " mB instead of a full bucket at " + position);
            return InteractionResultHolder.fail(bucket);
        }
        notifyEmpty(level, player, bucket, position);
        return InteractionResultHolder.sidedSuccess(bucket, false);
    }

    /**
     * Drains one full bucket of water from the cauldron and appends it as a new charge. A single
     * bucket is updated in place, and a stacked bucket yields one filled copy.
     */
    private static InteractionResultHolder<ItemStack> pickUpOneWholeWaterCharge(
        Level level, Player player, InteractionHand hand, ItemStack bucket,
        DiamondBucketStorage.Snapshot snapshot, BlockPos position, IFluidHandler handler
    ) {
        FluidStack requested = new FluidStack(Fluids.WATER, FluidType.BUCKET_VOLUME);
        FluidStack simulated;
        try {
            simulated = handler.drain(requested, IFluidHandler.FluidAction.SIMULATE);
        } catch (RuntimeException simulationFailure) {
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron water-drain simulation failed at "
                    + position, simulationFailure);
            return InteractionResultHolder.fail(bucket);
        }
        if (simulated.isEmpty()
            || simulated.getFluid() != Fluids.WATER
            || simulated.getAmount() != FluidType.BUCKET_VOLUME) {
            // A simulation that does not return exactly one bucket of water consumes the use
            // rather than failing, with nothing changed.
            return InteractionResultHolder.sidedSuccess(bucket, false);
        }
        if (player.getItemInHand(hand) != bucket
            || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResultHolder.fail(bucket);
        }

        List<ItemStack> proposed = snapshot.mutableCopy();
        // The new charge is a default water bucket stack placed at the top of the list, so a later
        // pour takes it first.
        proposed.add(Items.WATER_BUCKET.getDefaultInstance());
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        if (update == null) return InteractionResultHolder.fail(bucket);
        ItemContainerContents oldContents = bucket.get(DataComponents.CONTAINER);
        CustomModelData oldModel = bucket.get(DataComponents.CUSTOM_MODEL_DATA);
        boolean committedSingleton = false;
        ItemStack detachedFilled = null;
        // A stack of one can be rewritten in place because no other bucket shares it.
        if (snapshot.stackCount() == 1) {
            if (!update.commit(bucket)) return InteractionResultHolder.fail(bucket);
            committedSingleton = true;
        } else {
            // For a stacked bucket, fill a detached copy that is split off once the drain succeeds.
            detachedFilled = bucket.copyWithCount(1);
            // The held stack is left as it is here, so a failed drain needs no rollback in the
            // stacked case.
            if (!update.commit(detachedFilled)) return InteractionResultHolder.fail(bucket);
        }

        FluidStack removed;
        try {
            removed = handler.drain(requested, IFluidHandler.FluidAction.EXECUTE);
        } catch (RuntimeException executionFailure) {
            // Only the in-place commit needs undoing. The detached copy is simply dropped, and
            // samePrepared keeps a stack changed meanwhile from being overwritten.
            if (committedSingleton && DiamondBucketStorage.samePrepared(bucket, update)) {
                DiamondBucketStorage.restore(bucket, oldContents, oldModel);
            }
            LOGGER.log(System.Logger.Level.WARNING,
                "Alchemist Cauldron water drain failed at " + position, executionFailure);
            return InteractionResultHolder.fail(bucket);
        }
        if (removed.isEmpty()
            || removed.getFluid() != Fluids.WATER
            || removed.getAmount() != FluidType.BUCKET_VOLUME) {
            if (committedSingleton && DiamondBucketStorage.samePrepared(bucket, update)) {
                DiamondBucketStorage.restore(bucket, oldContents, oldModel);
            }
            // An empty drain result fails quietly; only a non-empty but wrong result is logged.
            if (!removed.isEmpty()) {
                LOGGER.log(System.Logger.Level.WARNING,
                    "Alchemist Cauldron returned a partial/unexpected drain ("
                        + removed.getAmount() + " mB) at " + position);
            }
            return InteractionResultHolder.fail(bucket);
        }

        ItemStack handResult = bucket;
        if (snapshot.stackCount() > 1) {
            try {
                // Vanilla's bucket-fill helper shrinks the held stack by one and gives the filled
                // copy to the player. Its returned stack becomes the hand result.
                handResult = ItemUtils.createFilledResult(bucket, player, detachedFilled);
            } catch (RuntimeException inventoryFailure) {
                LOGGER.log(System.Logger.Level.WARNING,
                    "Diamond Bucket stack split failed after Alchemist Cauldron pickup at " + position,
                    inventoryFailure);
                return InteractionResultHolder.fail(bucket);
            }
        }
        notifyFill(level, player, handResult, position);
        return InteractionResultHolder.sidedSuccess(handResult, false);
    }

    /**
     * Each side effect has its own try block, so a failing sound, event or stat neither skips the
     * others nor turns a completed transfer into a fail.
     */
    private static void notifyEmpty(Level level, Player player, ItemStack bucket, BlockPos position) {
        try { level.playSound(null, position, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F); }
        catch (RuntimeException ignored) { }
        try { level.gameEvent(player, GameEvent.FLUID_PLACE, position); } catch (RuntimeException ignored) { }
        try { player.awardStat(Stats.ITEM_USED.get(bucket.getItem())); } catch (RuntimeException ignored) { }
    }

    /**
     * Draining the cauldron counts as a fluid pickup, so it uses the fill sound and pickup event
     * even though the bucket gains nothing.
     */
    private static void notifyFlush(Level level, Player player, ItemStack bucket, BlockPos position) {
        try { level.playSound(null, position, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F); }
        catch (RuntimeException ignored) { }
        try { level.gameEvent(player, GameEvent.FLUID_PICKUP, position); } catch (RuntimeException ignored) { }
        try { player.awardStat(Stats.ITEM_USED.get(bucket.getItem())); } catch (RuntimeException ignored) { }
    }

    /**
     * Uses the resulting hand stack for the stat, which after a stack split may be the filled
     * copy.
     */
    private static void notifyFill(Level level, Player player, ItemStack resultBucket, BlockPos position) {
        try { level.playSound(null, position, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F); }
        catch (RuntimeException ignored) { }
        try { level.gameEvent(player, GameEvent.FLUID_PICKUP, position); } catch (RuntimeException ignored) { }
        try { player.awardStat(Stats.ITEM_USED.get(resultBucket.getItem())); } catch (RuntimeException ignored) { }
        // The filled-bucket advancement trigger needs a ServerPlayer, and it reports a vanilla
        // water bucket, not the multi-charge bucket.
        if (player instanceof ServerPlayer serverPlayer) {
            try {
                CriteriaTriggers.FILLED_BUCKET.trigger(
                    serverPlayer, Items.WATER_BUCKET.getDefaultInstance()
                );
            } catch (RuntimeException ignored) { }
        }
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private DiamondBucketIronsCompat() { }
}
