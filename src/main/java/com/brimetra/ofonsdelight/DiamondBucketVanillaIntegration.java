/*
 * Hooks a multi-slot bucket item into vanilla cauldron use and dispenser behaviour once common
 * setup runs. Its stored payloads act as a stack whose last list element is the top. Cauldron use
 * first tries to pull a full cauldron into a new top slot and otherwise pours the top slot out.
 * commitCauldron then rechecks the held stack, storage, block and permissions against the snapshot
 * taken at the start before writing anything. The dispenser behaviour either picks up a source
 * block in front into a new slot or releases the top payload, and falls back to plain item
 * dispensing otherwise.
 */
package com.brimetra.ofonsdelight;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DispensibleContainerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "ofonsdelight", bus = EventBusSubscriber.Bus.MOD)
public final class DiamondBucketVanillaIntegration {
    /**
     * Receives warnings when a cauldron commit finds the world or inventory in an unexpected
     * state.
     */
    private static final System.Logger LOGGER =
            System.getLogger("ofonsdelight.diamond_bucket.cauldron");

    /**
     * A single shared instance, so every cauldron map gets the same dispatcher.
     */
    private static final CauldronInteraction CAULDRON_INTERACTION =
            DiamondBucketVanillaIntegration::interactCauldron;

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Registration is queued with enqueueWork rather than run in the handler, so the shared
        // vanilla interaction maps and dispenser registry are changed in the queued main-thread
        // work instead of during parallel event dispatch.
        event.enqueueWork(DiamondBucketVanillaIntegration::registerVanillaIntegrations);
    }

    private static void registerVanillaIntegrations() {
        // EMPTY/WATER/LAVA/POWDER_SNOW all use the same dispatcher. interactCauldron
        // disambiguates by block state (empty/water/lava/powder-snow cauldron),
        // so it is registered on every one of these maps.
        Item item = ModBlocks.DIAMOND_BUCKET.get();
        CauldronInteraction.EMPTY.map().put(item, CAULDRON_INTERACTION);
        CauldronInteraction.WATER.map().put(item, CAULDRON_INTERACTION);
        CauldronInteraction.LAVA.map().put(item, CAULDRON_INTERACTION);
        CauldronInteraction.POWDER_SNOW.map().put(item, CAULDRON_INTERACTION);

        // The dispenser path is registered for the same item, so both vanilla entry points reach
        // this class.
        DispenserBlock.registerBehavior(item, new DiamondBucketDispenseBehavior());
    }

    /**
     * Returns SUCCESS on both sides when an action applies, but only the server changes storage or
     * the block. FAIL means storage is unreadable, permission is missing or the final commit was
     * refused. PASS_TO_DEFAULT_BLOCK_INTERACTION means neither action applies.
     */
    private static ItemInteractionResult interactCauldron(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            ItemStack diamondBucket
    ) {
        // The snapshot is read once and kept for comparison in commitCauldron. Edits go to the
        // mutable copy, so the held stack stays untouched until the commit.
        DiamondBucketStorage.Snapshot snapshot = DiamondBucketItem.readStored(diamondBucket);
        List<ItemStack> stored = snapshot.mutableCopy();
        DiamondBucketItem.BucketMode mode = snapshot.status();
        if (mode == DiamondBucketItem.BucketMode.INVALID) return ItemInteractionResult.FAIL;
        // Milk cannot enter a cauldron and a cauldron cannot be emptied into it.
        if (mode == DiamondBucketItem.BucketMode.MILK) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Spectators and players who may not edit this position are refused before any storage or
        // block work starts.
        if (player.isSpectator()
                || !player.mayInteract(level, pos)
                || !player.mayUseItemAt(pos, Direction.UP, diamondBucket)) {
            return ItemInteractionResult.FAIL;
        }

        // EMPTY here also covers a plain empty cauldron and any block not listed in cauldronMode.
        DiamondBucketItem.BucketMode cauldronMode = cauldronMode(state);

        // Unless sneaking, take a full cauldron into another stored slot,
        // up to five slots.
        if (!player.isShiftKeyDown()
                && stored.size() < DiamondBucketItem.CAPACITY
                && isFullCauldron(state)
                && (mode == DiamondBucketItem.BucketMode.EMPTY || mode == cauldronMode)) {
            ItemStack filled = payloadForCauldron(cauldronMode);
            // canAcceptPayload gives the item class a second veto beyond the slot count.
            if (!filled.isEmpty() && DiamondBucketItem.canAcceptPayload(stored, filled)) {
                // The client returns SUCCESS without touching anything, so the hand swing shows
                // while the server does the real change.
                if (!level.isClientSide()) {
                    stored.add(filled);
                    if (!commitCauldron(level, pos, player, hand, diamondBucket, snapshot, stored, state,
                            Blocks.CAULDRON.defaultBlockState(), fillSound(cauldronMode), false)) {
                        return ItemInteractionResult.FAIL;
                    }
                }
                return ItemInteractionResult.SUCCESS;
            }
        }

        // Otherwise empty the top stored payload into the cauldron when it
        // matches the target cauldron.
        if (!stored.isEmpty()) {
            int slot = stored.size() - 1;
            ItemStack storedTop = stored.get(slot);
            // Placement checks use the cleaned copy, while the mode is still read from the raw
            // stored entry.
            ItemStack top = DiamondBucketItem.cleanPayloadForExternalUse(storedTop);
            DiamondBucketItem.BucketMode topMode = DiamondBucketItem.modeForPayload(storedTop);
            if (canPlaceIntoCauldron(state, top, topMode)) {
                if (!level.isClientSide()) {
                    // In creative mode the payload stays stored, so the proposed list equals the
                    // original, yet it is still committed with the block change.
                    if (!player.getAbilities().instabuild) {
                        stored.remove(slot);
                    }
                    // The target always becomes a full cauldron whatever its current level. For
                    // example, a water cauldron at level 1 given a water payload ends at level 3.
                    if (!commitCauldron(level, pos, player, hand, diamondBucket, snapshot, stored, state,
                            fullCauldronState(topMode), emptySound(topMode), true)) {
                        return ItemInteractionResult.FAIL;
                    }
                }
                return ItemInteractionResult.SUCCESS;
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Payload checks come first: a WATER-mode payload that is not plain water is refused for every
     * cauldron. An empty cauldron then takes any of the three types. Layered cauldrons take only
     * their own type and only below the maximum level. A lava cauldron falls through to false.
     */
    private static boolean canPlaceIntoCauldron(BlockState state, ItemStack payload,
                                                DiamondBucketItem.BucketMode mode) {
        if (mode == DiamondBucketItem.BucketMode.WATER && !DiamondBucketItem.isPlainWater(payload)) {
            return false;
        }
        if (mode == DiamondBucketItem.BucketMode.LAVA && !DiamondBucketItem.isLava(payload)) {
            return false;
        }
        if (mode == DiamondBucketItem.BucketMode.POWDER_SNOW
                && !DiamondBucketItem.isPowderSnow(payload)) {
            return false;
        }
        if (state.is(Blocks.CAULDRON)) {
            return mode == DiamondBucketItem.BucketMode.WATER
                    || mode == DiamondBucketItem.BucketMode.LAVA
                    || mode == DiamondBucketItem.BucketMode.POWDER_SNOW;
        }
        if (state.is(Blocks.WATER_CAULDRON) && mode == DiamondBucketItem.BucketMode.WATER) {
            return state.getValue(LayeredCauldronBlock.LEVEL) < LayeredCauldronBlock.MAX_FILL_LEVEL;
        }
        if (state.is(Blocks.POWDER_SNOW_CAULDRON)
                && mode == DiamondBucketItem.BucketMode.POWDER_SNOW) {
            return state.getValue(LayeredCauldronBlock.LEVEL) < LayeredCauldronBlock.MAX_FILL_LEVEL;
        }
        return false;
    }

    /**
     * Any mode other than LAVA or POWDER_SNOW maps to a full water cauldron. canPlaceIntoCauldron
     * lets only WATER reach that case.
     */
    private static BlockState fullCauldronState(DiamondBucketItem.BucketMode mode) {
        if (mode == DiamondBucketItem.BucketMode.LAVA) {
            return Blocks.LAVA_CAULDRON.defaultBlockState();
        }
        if (mode == DiamondBucketItem.BucketMode.POWDER_SNOW) {
            return Blocks.POWDER_SNOW_CAULDRON.defaultBlockState()
                    .setValue(LayeredCauldronBlock.LEVEL, LayeredCauldronBlock.MAX_FILL_LEVEL);
        }
        return Blocks.WATER_CAULDRON.defaultBlockState()
                .setValue(LayeredCauldronBlock.LEVEL, LayeredCauldronBlock.MAX_FILL_LEVEL);
    }

    /**
     * A lava cauldron has no LEVEL property and always counts as full. The other non-layered
     * cauldrons are never full.
     */
    private static boolean isFullCauldron(BlockState state) {
        if (state.is(Blocks.LAVA_CAULDRON)) return true;
        if (!(state.is(Blocks.WATER_CAULDRON) || state.is(Blocks.POWDER_SNOW_CAULDRON))) {
            return false;
        }
        return state.getValue(LayeredCauldronBlock.LEVEL) == LayeredCauldronBlock.MAX_FILL_LEVEL;
    }

    private static DiamondBucketItem.BucketMode cauldronMode(BlockState state) {
        if (state.is(Blocks.WATER_CAULDRON)) return DiamondBucketItem.BucketMode.WATER;
        if (state.is(Blocks.LAVA_CAULDRON)) return DiamondBucketItem.BucketMode.LAVA;
        if (state.is(Blocks.POWDER_SNOW_CAULDRON)) return DiamondBucketItem.BucketMode.POWDER_SNOW;
        return DiamondBucketItem.BucketMode.EMPTY;
    }


    /**
     * EMPTY yields ItemStack.EMPTY, which the caller's isEmpty check turns into no fill.
     */
    private static ItemStack payloadForCauldron(DiamondBucketItem.BucketMode mode) {
        if (mode == DiamondBucketItem.BucketMode.WATER) return Items.WATER_BUCKET.getDefaultInstance();
        if (mode == DiamondBucketItem.BucketMode.LAVA) return Items.LAVA_BUCKET.getDefaultInstance();
        if (mode == DiamondBucketItem.BucketMode.POWDER_SNOW) {
            return Items.POWDER_SNOW_BUCKET.getDefaultInstance();
        }
        return ItemStack.EMPTY;
    }

    /**
     * Water is the default for both sounds, and that matches the fullCauldronState fallback.
     */
    private static SoundEvent fillSound(DiamondBucketItem.BucketMode mode) {
        if (mode == DiamondBucketItem.BucketMode.LAVA) return SoundEvents.BUCKET_FILL_LAVA;
        if (mode == DiamondBucketItem.BucketMode.POWDER_SNOW) return SoundEvents.BUCKET_FILL_POWDER_SNOW;
        return SoundEvents.BUCKET_FILL;
    }

    private static SoundEvent emptySound(DiamondBucketItem.BucketMode mode) {
        if (mode == DiamondBucketItem.BucketMode.LAVA) return SoundEvents.BUCKET_EMPTY_LAVA;
        if (mode == DiamondBucketItem.BucketMode.POWDER_SNOW) return SoundEvents.BUCKET_EMPTY_POWDER_SNOW;
        return SoundEvents.BUCKET_EMPTY;
    }

    private static void play(Level level, BlockPos pos, SoundEvent sound) {
        // A null player broadcasts the sound to everyone nearby, including the user.
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    private static void awardCauldronUse(Player player, boolean filling) {
        // filling is true when the cauldron is being filled from the bucket, which counts as
        // FILL_CAULDRON. Taking from the cauldron counts as USE_CAULDRON.
        player.awardStat(filling ? Stats.FILL_CAULDRON : Stats.USE_CAULDRON);
        player.awardStat(Stats.ITEM_USED.get(ModBlocks.DIAMOND_BUCKET.get()));
    }

    /**
     * Returns true only when both the new storage and the block replacement are in place. filling
     * selects the pouring path, which edits the held stack directly. Otherwise the taking path
     * fills a one-count copy and hands it back through ItemUtils.
     */
    private static boolean commitCauldron(
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            ItemStack bucket,
            DiamondBucketStorage.Snapshot snapshot,
            List<ItemStack> proposed,
            BlockState expected,
            BlockState replacement,
            SoundEvent sound,
            boolean filling
    ) {
        // Recheck the held bucket, its storage, the cauldron and permissions
        // before committing anything.
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        // Both checks use reference equality. The hand must still hold the same stack object, and
        // block states are canonical instances, so != means the cauldron changed since the
        // interaction started.
        if (update == null
                || player.getItemInHand(hand) != bucket
                || !DiamondBucketStorage.sameStorage(bucket, snapshot)
                || level.getBlockState(pos) != expected
                || !player.mayInteract(level, pos)
                || !player.mayUseItemAt(pos, Direction.UP, bucket)) {
            return false;
        }
        if (!filling) {
            // The new storage goes onto a one-count copy, so a larger held stack keeps its count
            // and contents until the block change is confirmed.
            ItemStack filledBucket = bucket.copyWithCount(1);
            if (!update.commit(filledBucket)) return false;
            boolean changed = false;
            try {
                // A throwing setBlockAndUpdate is only logged. The result is judged by reading the
                // state back right after.
                changed = level.setBlockAndUpdate(pos, replacement);
            } catch (RuntimeException ex) {
                LOGGER.log(System.Logger.Level.WARNING,
                        "Cauldron update failed at " + pos, ex);
            }
            BlockState after = level.getBlockState(pos);
            // On failure the filled copy is dropped and the held bucket was never modified. A
            // warning is logged only if something other than a clean no-op happened.
            if (after != replacement) {
                if (changed || after != expected) {
                    LOGGER.log(System.Logger.Level.WARNING,
                            "Cauldron changed unexpectedly at " + pos);
                }
                return false;
            }
            try {
                // createFilledResult shrinks the held stack by one and returns the filled copy, or
                // adds the copy to the inventory when more items remain.
                ItemStack handResult = ItemUtils.createFilledResult(bucket, player, filledBucket);
                player.setItemInHand(hand, handResult);
            } catch (RuntimeException ex) {
                LOGGER.log(System.Logger.Level.WARNING,
                        "Diamond Bucket inventory split failed after cauldron pickup at " + pos, ex);
                return false;
            }
            // The world and the item are already changed at this point, so sound or stat errors
            // are swallowed rather than reported as failure.
            try { play(level, pos, sound); } catch (RuntimeException ignored) {}
            try { awardCauldronUse(player, false); } catch (RuntimeException ignored) {}
            return true;
        }
        // The original contents and model are saved so the held stack can be restored if the block
        // write does not happen.
        ItemContainerContents oldContents = snapshot.original();
        CustomModelData oldModel = snapshot.originalModel();
        // This path rewrites the held stack itself, so it requires the snapshot's stack count to
        // be exactly one.
        if (snapshot.stackCount() != 1 || !update.commit(bucket)) {
            return false;
        }
        boolean changed = false;
        try {
            changed = level.setBlockAndUpdate(pos, replacement);
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING,
                    "Cauldron update failed at " + pos, ex);
        }
        BlockState after = level.getBlockState(pos);
        if (after != replacement) {
            // Rollback happens only when the cauldron still shows its old state and the bucket
            // still holds exactly the storage committed here. Any other mismatch is logged and
            // left as is.
            if (after == expected && DiamondBucketStorage.samePrepared(bucket, update)) {
                DiamondBucketStorage.restore(bucket, oldContents, oldModel);
            } else if (changed || after != expected) {
                LOGGER.log(System.Logger.Level.WARNING,
                        "Cauldron changed unexpectedly at " + pos);
            }
            return false;
        }
        try { play(level, pos, sound); } catch (RuntimeException ignored) {}
        try { awardCauldronUse(player, true); } catch (RuntimeException ignored) {}
        return true;
    }

    /**
     * Returns the stack the dispenser keeps. Returning the input unchanged means nothing was
     * consumed.
     */
    private static final class DiamondBucketDispenseBehavior extends DefaultDispenseItemBehavior {
        private static final System.Logger LOGGER =
                System.getLogger("ofonsdelight.diamond_bucket.dispenser");

        @Override
        protected ItemStack execute(BlockSource source, ItemStack diamondBucket) {
            DiamondBucketStorage.Snapshot snapshot = DiamondBucketItem.readStored(diamondBucket);
            List<ItemStack> stored = snapshot.mutableCopy();
            DiamondBucketItem.BucketMode mode = snapshot.status();
            // Unreadable storage returns the stack unchanged instead of ejecting it.
            if (mode == DiamondBucketItem.BucketMode.INVALID) return diamondBucket;
            // Dispensers can neither place nor source milk; fall back to the
            // default item dispensing.
            if (mode == DiamondBucketItem.BucketMode.MILK) {
                return super.execute(source, diamondBucket);
            }

            // The target is the block directly in front of the dispenser face.
            Direction facing = source.state().getValue(DispenserBlock.FACING);
            BlockPos targetPos = source.pos().relative(facing);
            BlockState targetState = source.level().getBlockState(targetPos);
            DiamondBucketItem.BucketMode targetMode = pickupMode(targetState);
            ItemStack expected = DiamondBucketWorldActions.plainPayload(targetMode);
            // Pickup is tried first, so a bucket that still has room prefers taking a source over
            // releasing its top payload.
            if (targetState.getBlock() instanceof BucketPickup pickup
                    && DiamondBucketStorage.canAccept(snapshot, expected)) {
                List<ItemStack> proposed = snapshot.mutableCopy();
                proposed.add(expected);
                // Preparing the storage before pickupBlock keeps the world unchanged when the new
                // list would be refused anyway.
                if (DiamondBucketStorage.prepare(proposed) == null) {
                    // Leave the stack untouched when the new storage cannot be prepared.
                    return diamondBucket;
                }

                Optional<SoundEvent> sound;
                ItemStack pickedUp;
                try {
                    sound = pickup.getPickupSound(targetState);
                    pickedUp = pickup.pickupBlock(null, source.level(), targetPos, targetState);
                } catch (RuntimeException ex) {
                    LOGGER.log(System.Logger.Level.WARNING, "Dispenser pickup failed", ex);
                    return diamondBucket;
                }
                // The result must be exactly one item of the expected type and mode that storage
                // still accepts. Otherwise the dispenser stack is returned untouched.
                if (pickedUp == null
                        || pickedUp.getCount() != 1
                        || pickedUp.getItem() != expected.getItem()
                        || DiamondBucketItem.modeForPayload(pickedUp) != targetMode
                        || !DiamondBucketStorage.canAccept(snapshot, pickedUp)) {
                    LOGGER.log(System.Logger.Level.WARNING,
                            "Unexpected dispenser pickup result at " + targetPos);
                    return diamondBucket;
                }

                // The placeholder is swapped for the actual picked-up stack, so any components it
                // carries are what gets stored.
                proposed.set(proposed.size() - 1, pickedUp.copy());
                DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
                if (update == null || !DiamondBucketStorage.sameStorage(diamondBucket, snapshot)) {
                    return diamondBucket;
                }
                // As in the cauldron path, only a one-count copy receives the new storage.
                ItemStack filledBucket = diamondBucket.copyWithCount(1);
                if (!update.commit(filledBucket)) return diamondBucket;
                ItemStack result;
                try {
                    // consumeWithRemainder takes one bucket from the dispensed stack and puts the
                    // filled copy back into the dispenser or ejects it.
                    result = consumeWithRemainder(source, diamondBucket, filledBucket);
                } catch (RuntimeException ex) {
                    // The split copy is already filled; keep the original stack
                    // unchanged instead of throwing.
                    LOGGER.log(System.Logger.Level.WARNING,
                            "Dispenser Diamond Bucket split failed after pickup", ex);
                    return diamondBucket;
                }
                try {
                    sound.ifPresent(s -> source.level().playSound(
                            null, targetPos, s, SoundSource.BLOCKS, 1.0F, 1.0F));
                } catch (RuntimeException ignored) {}
                return result;
            }

            // Release is tried only when pickup did not apply and the top payload is a placeable
            // type.
            if (!stored.isEmpty()
                    && (mode == DiamondBucketItem.BucketMode.WATER
                    || mode == DiamondBucketItem.BucketMode.LAVA
                    || mode == DiamondBucketItem.BucketMode.POWDER_SNOW)) {
                int slot = stored.size() - 1;
                ItemStack payload = DiamondBucketItem.cleanPayloadForExternalUse(stored.get(slot));
                // Only payloads whose item can empty itself into the world are released here.
                // Others fall through to default dispensing.
                if (payload.getItem() instanceof DispensibleContainerItem container) {
                    stored.remove(slot);
                    // The reduced storage is prepared before placement but committed only after
                    // emptyContents reports success. A failed placement therefore leaves the
                    // bucket unchanged.
                    DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(stored);
                    if (update == null) return diamondBucket;
                    boolean placed;
                    try {
                        placed = container.emptyContents(null, source.level(), targetPos, null, payload);
                    } catch (RuntimeException ex) {
                        LOGGER.log(System.Logger.Level.WARNING, "Dispenser release failed", ex);
                        return diamondBucket;
                    }
                    if (placed) {
                        if (!update.commit(diamondBucket)) return diamondBucket;
                        try {
                            // The fluid is placed and storage committed at this point, so a
                            // failing callback is only logged.
                            container.checkExtraContent(null, source.level(), payload, targetPos);
                        } catch (RuntimeException ex) {
                            LOGGER.log(System.Logger.Level.WARNING,
                                    "Dispenser extra-content callback failed", ex);
                        }
                        return diamondBucket;
                    }
                }
            }
            // Default dispensing ejects the bucket as an item entity.
            return super.execute(source, diamondBucket);
        }

        /**
         * Powder snow is matched by block because it has no fluid state. Only source blocks count,
         * so flowing water or lava gives INVALID.
         */
        private static DiamondBucketItem.BucketMode pickupMode(BlockState state) {
            if (state.is(Blocks.POWDER_SNOW)) return DiamondBucketItem.BucketMode.POWDER_SNOW;
            FluidState fluid = state.getFluidState();
            if (fluid.isSourceOfType(Fluids.WATER)) return DiamondBucketItem.BucketMode.WATER;
            if (fluid.isSourceOfType(Fluids.LAVA)) return DiamondBucketItem.BucketMode.LAVA;
            return DiamondBucketItem.BucketMode.INVALID;
        }
    }

    private DiamondBucketVanillaIntegration() {}
}
