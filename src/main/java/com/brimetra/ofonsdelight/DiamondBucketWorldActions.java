/*
 * Carries out the in-world half of a bucket that keeps a list of stored payloads: picking a fluid
 * or powder snow up into a new last entry, emptying the last entry into the world, catching a
 * bucketable mob into a top water entry, and handing milking to DiamondBucketParity. Each action
 * runs in the same order: snapshot and permission checks, then a dry run of the new list through
 * DiamondBucketStorage.prepare, then an early sided success on the client. On the server it
 * re-checks that the held stack and its storage still match the snapshot, then makes the world
 * change and the commit. collect and release change the world first and commit after, while
 * capture commits first and restores the old components if the entity survives. Sounds, events,
 * stats and advancements run last, each through notifySafely.
 */
package com.brimetra.ofonsdelight;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.DispensibleContainerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.SolidBucketItem;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Ordering and sound handling for world bucket actions. */
final class DiamondBucketWorldActions {

    /**
     * Uses the JDK System.Logger; failures it records are turned into a fail result rather than
     * thrown to the caller.
     */
    private static final System.Logger LOGGER = System.getLogger("ofonsdelight.diamond_bucket");

    private DiamondBucketWorldActions() {
    }

    /**
     * Only a block hit can yield a mode, and powder snow is tested before the fluid state. Only
     * source fluids count, so flowing water or a non-block hit gives EMPTY.
     */
    static DiamondBucketItem.BucketMode pickupMode(Level level, BlockHitResult hit) {
        if (hit.getType() != HitResult.Type.BLOCK) {
            return DiamondBucketItem.BucketMode.EMPTY;
        }
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (state.is(Blocks.POWDER_SNOW)) {
            return DiamondBucketItem.BucketMode.POWDER_SNOW;
        }
        FluidState fluid = state.getFluidState();
        if (fluid.isSourceOfType(Fluids.WATER)) {
            return DiamondBucketItem.BucketMode.WATER;
        }
        if (fluid.isSourceOfType(Fluids.LAVA)) {
            return DiamondBucketItem.BucketMode.LAVA;
        }
        return DiamondBucketItem.BucketMode.EMPTY;
    }

    /**
     * Maps a mode to the plain vanilla filled bucket used as the predicted payload; EMPTY and any
     * other mode give ItemStack.EMPTY, which collect then offers to canAccept.
     */
    static ItemStack plainPayload(DiamondBucketItem.BucketMode mode) {
        return switch (mode) {
            case WATER -> Items.WATER_BUCKET.getDefaultInstance();
            case LAVA -> Items.LAVA_BUCKET.getDefaultInstance();
            case POWDER_SNOW -> Items.POWDER_SNOW_BUCKET.getDefaultInstance();
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Appends the picked-up item as a new last storage entry. Every rejected check returns fail
     * with the stack unchanged. On a server success the hand gets either the same stack or, for a
     * held stack of several, the result of ItemUtils.createFilledResult.
     */
    static InteractionResultHolder<ItemStack> collect(
            Level level, Player player, InteractionHand hand, ItemStack bucket,
            DiamondBucketStorage.Snapshot snapshot, BlockHitResult hit) {
        if (!snapshot.valid() || hit.getType() != HitResult.Type.BLOCK) {
            return fail(bucket);
        }
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // Only blocks that implement BucketPickup can be drained, and the bound pickup is used for
        // both the sound and the pickup call below.
        if (!(state.getBlock() instanceof BucketPickup pickup)) {
            return fail(bucket);
        }
        DiamondBucketItem.BucketMode mode = pickupMode(level, hit);
        ItemStack expected = plainPayload(mode);
        if (!DiamondBucketStorage.canAccept(snapshot, expected)
                || player.isSpectator()
                || !player.mayInteract(level, pos)
                || !player.mayUseItemAt(pos, hit.getDirection(), bucket)) {
            return fail(bucket);
        }

        // Validate the storage with the expected payload before the irreversible world change; the slot is
        // replaced with the actual pickup result afterwards.
        List<ItemStack> proposed = snapshot.mutableCopy();
        proposed.add(expected);
        if (DiamondBucketStorage.prepare(proposed) == null) {
            return fail(bucket);
        }
        // The client stops here with a success so the hand animates; the world and the storage are
        // only changed on the server.
        if (level.isClientSide()) {
            return success(bucket, level);
        }
        // The snapshot predates this call, so a swapped held stack or changed storage would make
        // the commit overwrite contents it never checked.
        if (!sameHand(player, hand, bucket) || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return fail(bucket);
        }

        Optional<SoundEvent> sound;
        ItemStack result;
        // A throw from the block is logged and reported as failure before anything is committed to
        // the bucket.
        try {
            sound = pickup.getPickupSound(state);
            result = pickup.pickupBlock(player, level, pos, state);
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING, "Bucket pickup failed at " + pos, ex);
            return fail(bucket);
        }
        // The real result must match the prediction: exactly one of the same item, the same mode,
        // and still acceptable to the snapshot. This keeps the list shape validated earlier true.
        if (result == null || result.getCount() != 1
                || result.getItem() != expected.getItem()
                || DiamondBucketItem.modeForPayload(result) != mode
                || !DiamondBucketStorage.canAccept(snapshot, result)) {
            LOGGER.log(System.Logger.Level.WARNING, "Unexpected bucket pickup result at " + pos);
            return fail(bucket);
        }

        // The placeholder appended earlier is swapped for a copy of the actual result, and prepare
        // runs again because the result's components may differ from the default instance.
        proposed.set(proposed.size() - 1, result.copy());
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        // Held stack and storage are checked once more because pickupBlock ran between the first
        // check and this commit.
        if (update == null || !sameHand(player, hand, bucket)
                || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return fail(bucket);
        }

        ItemStack handResult = bucket;
        // With several buckets held, one is split off and filled, and createFilledResult decides
        // how the held stack and the filled one are handed back. For example, with 3 held, filled
        // has a count of 1.
        if (snapshot.stackCount() > 1) {
            ItemStack filled = bucket.copyWithCount(1);
            if (!update.commit(filled)) {
                return fail(bucket);
            }
            handResult = ItemUtils.createFilledResult(bucket, player, filled);
        } else if (!update.commit(bucket)) {
            return fail(bucket);
        }

        // These run after the commit, so a failing one is only logged and neither undoes the fill
        // nor skips the rest.
        notifySafely("Pickup sound", () ->
                sound.ifPresent(s -> level.playSound(null, pos, s, SoundSource.BLOCKS, 1.0F, 1.0F)));
        notifySafely("Pickup game event", () ->
                level.gameEvent(player, GameEvent.FLUID_PICKUP, pos));
        notifySafely("Pickup statistic", () ->
                player.awardStat(Stats.ITEM_USED.get(bucket.getItem())));
        if (player instanceof ServerPlayer serverPlayer) {
            notifySafely("Filled-bucket advancement", () ->
                    CriteriaTriggers.FILLED_BUCKET.trigger(serverPlayer, result));
        }
        return success(handResult, level);
    }

    /**
     * Removes the last stored entry and places it in the world. Only a WATER, LAVA or POWDER_SNOW
     * status may release. The entry goes through cleanPayloadForExternalUse before the vanilla
     * placement code sees it.
     */
    static InteractionResultHolder<ItemStack> release(
            Level level, Player player, InteractionHand hand, ItemStack bucket,
            DiamondBucketStorage.Snapshot snapshot, BlockHitResult hit) {
        if (!snapshot.valid() || snapshot.size() == 0 || hit.getType() != HitResult.Type.BLOCK) {
            return fail(bucket);
        }
        if (snapshot.status() != DiamondBucketItem.BucketMode.WATER
                && snapshot.status() != DiamondBucketItem.BucketMode.LAVA
                && snapshot.status() != DiamondBucketItem.BucketMode.POWDER_SNOW) {
            return fail(bucket);
        }

        // The last entry is the one released, which matches collect appending at the end.
        int slot = snapshot.size() - 1;
        ItemStack payload = DiamondBucketItem.cleanPayloadForExternalUse(snapshot.entries().get(slot));
        if (!(payload.getItem() instanceof DispensibleContainerItem container)) {
            return fail(bucket);
        }
        BlockPos clicked = hit.getBlockPos();
        BlockState state = level.getBlockState(clicked);
        // By default the target is the block next to the clicked face.
        BlockPos target = clicked.relative(hit.getDirection());
        // A fluid goes into the clicked block itself when that block can be replaced by the fluid
        // or is a liquid container that accepts it.
        if (payload.getItem() instanceof BucketItem fluidBucket) {
            Fluid fluid = fluidBucket.content;
            if (state.canBeReplaced(fluid) || (state.getBlock() instanceof LiquidBlockContainer liquidContainer
                    && liquidContainer.canPlaceLiquid(player, level, clicked, state, fluid))) {
                target = clicked;
            }
        } else if (payload.getItem() instanceof SolidBucketItem) {
            // A solid payload takes its position from a placement context, which picks between the
            // clicked block and its neighbour.
            BlockPlaceContext context = new BlockPlaceContext(level, player, hand, payload, hit);
            target = context.getClickedPos();
        }
        // Permissions are checked against the final target, not the clicked block.
        if (player.isSpectator() || !player.mayInteract(level, target)
                || !player.mayUseItemAt(target, hit.getDirection(), bucket)) {
            return fail(bucket);
        }

        List<ItemStack> proposed = snapshot.mutableCopy();
        proposed.remove(slot);
        // Preparing the shortened list before the world change means a storage that cannot take
        // the removal fails with nothing placed.
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        if (update == null) {
            return fail(bucket);
        }
        if (level.isClientSide()) {
            return success(bucket, level);
        }
        if (!sameHand(player, hand, bucket) || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return fail(bucket);
        }

        boolean placed;
        try {
            // False means nothing was placed, so the storage stays as it was.
            placed = container.emptyContents(player, level, target, hit, payload);
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING, "Bucket release failed at " + target, ex);
            return fail(bucket);
        }
        if (!placed) {
            return fail(bucket);
        }
        // In instabuild mode the commit is skipped, so the entry stays in storage after placing. A
        // failed commit leaves the placed contents in the world and only logs.
        if (!player.getAbilities().instabuild && !update.commit(bucket)) {
            LOGGER.log(System.Logger.Level.WARNING,
                    "Placed bucket contents but could not commit storage at " + target);
            return fail(bucket);
        }

        // Runs after the commit, for example to let a mob bucket add its mob. A throw is logged
        // but does not undo the release.
        try {
            container.checkExtraContent(player, level, payload, target);
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING, "Bucket extra-content callback failed at " + target, ex);
        }

        // A null sound means the payload has no matching empty sound, and none is played.
        SoundEvent releaseSound = releaseSoundFor(payload);
        if (releaseSound != null) {
            // target was reassigned above, so it is copied into an effectively final local for the
            // lambda.
            BlockPos soundPos = target;
            notifySafely("Release sound", () -> level.playSound(null,
                    soundPos.getX() + 0.5, soundPos.getY() + 0.5, soundPos.getZ() + 0.5,
                    releaseSound, SoundSource.BLOCKS, 1.0F, 1.0F));
        }
        notifySafely("Release statistic", () -> player.awardStat(Stats.ITEM_USED.get(bucket.getItem())));
        return success(bucket, level);
    }

    /** Captures a bucketable entity into the topmost plain water payload of the bucket. */
    static InteractionResult capture(
            ItemStack bucket, Player player, LivingEntity target, Bucketable bucketable,
            InteractionHand hand, DiamondBucketStorage.Snapshot snapshot) {
        // Only a plain water payload on top can capture; otherwise let other handlers act.
        if (!snapshot.valid() || snapshot.status() != DiamondBucketItem.BucketMode.WATER
                || snapshot.size() == 0
                || !DiamondBucketItem.isPlainWater(snapshot.entries().get(snapshot.size() - 1))) {
            return InteractionResult.PASS;
        }
        // A dead or removed target or a blocked position passes instead of failing.
        if (!target.isAlive() || target.isRemoved() || player.isSpectator()
                || !player.mayInteract(player.level(), target.blockPosition())) {
            return InteractionResult.PASS;
        }
        // The client reports success at once; only the server captures.
        if (player.level().isClientSide()) {
            return InteractionResult.sidedSuccess(true);
        }
        if (!sameHand(player, hand, bucket) || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResult.FAIL;
        }

        ItemStack captured;
        SoundEvent sound;
        DiamondBucketStorage.Update update;
        try {
            // Working on a copy keeps saveToBucketTag from writing into the stack that
            // getBucketItemStack returned.
            captured = bucketable.getBucketItemStack().copy();
            if (captured.isEmpty() || captured.getCount() != 1) {
                return InteractionResult.FAIL;
            }
            // Only accept a single placeable container item as the payload before serializing the entity into it.
            if (!(captured.getItem() instanceof DispensibleContainerItem)) {
                return InteractionResult.FAIL;
            }
            // Writes the entity's data into captured; the count is checked again because this call
            // might have changed it.
            bucketable.saveToBucketTag(captured);
            if (captured.getCount() != 1) {
                return InteractionResult.FAIL;
            }
            // Payloads that are not mob buckets get marked as bucketable payloads.
            if (!(captured.getItem() instanceof MobBucketItem)) {
                captured = DiamondBucketItem.markBucketablePayload(captured);
            }
            // After marking, the payload must still read as WATER, so the storage status does not
            // change through a capture.
            if (DiamondBucketItem.modeForPayload(captured) != DiamondBucketItem.BucketMode.WATER) {
                return InteractionResult.FAIL;
            }
            sound = bucketable.getPickupSound();

            // Dry-run the commit on a copy; the target and the held stack are checked again afterwards.
            List<ItemStack> proposed = snapshot.mutableCopy();
            // The capture replaces the top water entry instead of appending, so the storage size
            // stays the same.
            proposed.set(proposed.size() - 1, captured);
            update = DiamondBucketStorage.prepare(proposed);
            // Committing onto bucket.copy() is a dry run that finds a failing commit before the
            // entity or the held bucket is touched.
            if (update == null || !update.commit(bucket.copy())) {
                return InteractionResult.FAIL;
            }
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING, "Bucketable payload serialization failed", ex);
            return InteractionResult.FAIL;
        }

        // Entity code ran inside the try block, so the target and the held stack are checked again
        // before the real commit.
        if (!target.isAlive() || target.isRemoved()
                || !sameHand(player, hand, bucket) || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResult.FAIL;
        }

        // The old components are kept so restore can put them back if the entity is not removed.
        ItemContainerContents previousContents = bucket.get(DataComponents.CONTAINER);
        CustomModelData previousModel = bucket.get(DataComponents.CUSTOM_MODEL_DATA);
        // Apply the already validated payload immediately before the one non-transactional operation.
        if (!update.commit(bucket)) {
            return InteractionResult.FAIL;
        }
        try {
            target.discard();
        } catch (RuntimeException ex) {
            if (!target.isRemoved()) {
                // The entity is still there, so restore the storage if it is still the one just committed.
                if (DiamondBucketStorage.samePrepared(bucket, update)) {
                    DiamondBucketStorage.restore(bucket, previousContents, previousModel);
                }
                LOGGER.log(System.Logger.Level.WARNING, "Bucketable removal failed; storage restored where safe", ex);
                return InteractionResult.FAIL;
            }
            LOGGER.log(System.Logger.Level.WARNING, "Bucketable removal completed with an exception", ex);
        }
        // A discard that returned normally but left the entity in the world is undone the same
        // way.
        if (!target.isRemoved()) {
            if (DiamondBucketStorage.samePrepared(bucket, update)) {
                DiamondBucketStorage.restore(bucket, previousContents, previousModel);
            }
            return InteractionResult.FAIL;
        }
        notifySafely("Capture sound", () ->
                player.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                        sound, SoundSource.NEUTRAL, 1.0F, 1.0F));
        notifySafely("Capture game event", () ->
                player.level().gameEvent(player, GameEvent.ENTITY_INTERACT, target.blockPosition()));
        notifySafely("Capture statistic", () ->
                player.awardStat(Stats.ITEM_USED.get(bucket.getItem())));
        if (player instanceof ServerPlayer serverPlayer) {
            // The advancement gets a cleaned copy, without the payload marks added during capture.
            ItemStack clean = DiamondBucketItem.cleanPayloadForExternalUse(captured);
            notifySafely("Filled-bucket advancement", () ->
                    CriteriaTriggers.FILLED_BUCKET.trigger(serverPlayer, clean));
        }
        // Only the server reaches this point, so the success is built with the client flag false.
        return InteractionResult.sidedSuccess(false);
    }

    /**
     * Forwards all arguments unchanged to DiamondBucketParity.milk and returns its result.
     */
    static InteractionResult milk(
            ItemStack bucket, Player player, LivingEntity target, InteractionHand hand,
            DiamondBucketStorage.Snapshot snapshot) {
        return DiamondBucketParity.milk(bucket, player, target, hand, snapshot);
    }

    /**
     * Runs one post-commit action and logs any RuntimeException with its description instead of
     * rethrowing it. Errors that are not RuntimeExceptions still propagate.
     */
    private static void notifySafely(String description, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException ex) {
            // These callbacks run after the inventory change is already committed.
            LOGGER.log(System.Logger.Level.WARNING, description + " failed after bucket commit", ex);
        }
    }

    /**
     * Picks the vanilla empty sound for the payload: lava, water (the fish variant for mob
     * buckets), or powder snow for a solid bucket. Any other fluid or item gives null.
     */
    private static SoundEvent releaseSoundFor(ItemStack payload) {
        if (payload.getItem() instanceof BucketItem fluidBucket) {
            Fluid fluid = fluidBucket.content;
            if (fluid == Fluids.LAVA) {
                return SoundEvents.BUCKET_EMPTY_LAVA;
            }
            if (fluid == Fluids.WATER) {
                return payload.getItem() instanceof MobBucketItem
                        ? SoundEvents.BUCKET_EMPTY_FISH
                        : SoundEvents.BUCKET_EMPTY;
            }
        }
        if (payload.getItem() instanceof SolidBucketItem) {
            return SoundEvents.BUCKET_EMPTY_POWDER_SNOW;
        }
        return null;
    }

    /**
     * Identity comparison, not equality, so an equal but different stack in the hand counts as a
     * change.
     */
    private static boolean sameHand(Player player, InteractionHand hand, ItemStack bucket) {
        // The held stack must still be this bucket, with a count between 1 and 16.
        return player.getItemInHand(hand) == bucket
                && bucket.getCount() >= 1 && bucket.getCount() <= DiamondBucketItem.EMPTY_STACK_LIMIT;
    }

    private static InteractionResultHolder<ItemStack> fail(ItemStack bucket) {
        return InteractionResultHolder.fail(bucket);
    }

    /**
     * The success is sided on level.isClientSide(), so the client and the server each get the
     * result for their own side.
     */
    private static InteractionResultHolder<ItemStack> success(ItemStack bucket, Level level) {
        return InteractionResultHolder.sidedSuccess(bucket, level.isClientSide());
    }
}
