/*
 * Carries out milking cows and goats, drinking stored milk, and feeding a stored tropical fish to
 * an axolotl, all against the diamond bucket's stored entry list. Each action checks a Snapshot of
 * the storage, then on the server confirms the hand still holds that very stack and that
 * sameStorage still matches. It then builds the new entry list, prepares an Update and commits it
 * before any side effect runs. Sounds, statistics, advancements and effect clearing come after the
 * commit through notifySafely, so a failure there is logged and the stored change stands.
 */
package com.brimetra.ofonsdelight;

import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

final class DiamondBucketParity {
    /**
     * Receives warnings from the axolotl callbacks and from the post-commit notifications.
     */
    private static final System.Logger LOGGER = System.getLogger("ofonsdelight.diamond_bucket.parity");

    static InteractionResult milk(
            ItemStack bucket, Player player, LivingEntity target, InteractionHand hand,
            DiamondBucketStorage.Snapshot snapshot) {
        // Returns PASS for anything that is not a living adult cow or goat, for spectators, and
        // when storage cannot take milk because it is invalid, full or holds another mode.
        if ((!(target instanceof Cow) && !(target instanceof Goat)) || !(target instanceof AgeableMob ageable)
                || ageable.isBaby() || !target.isAlive() || target.isRemoved() || player.isSpectator()
                || !DiamondBucketStorage.canAccept(snapshot, Items.MILK_BUCKET.getDefaultInstance())) {
            return InteractionResult.PASS;
        }
        Level level = player.level();
        // The client only predicts success; storage is changed on the server alone.
        if (level.isClientSide()) return InteractionResult.sidedSuccess(true);
        // FAIL rather than PASS: the interaction was ours, but the hand stack or its storage no
        // longer matches the snapshot, so it must not be applied.
        if (!sameHand(player, hand, bucket) || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResult.FAIL;
        }
        List<ItemStack> proposed = snapshot.mutableCopy();
        proposed.add(Items.MILK_BUCKET.getDefaultInstance());
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
        if (update == null) return InteractionResult.FAIL;
        // A count above one only reads as valid for plain empty buckets. For a stack of 3, one
        // copy gets the milk entry and ItemUtils places it as a vanilla bucket fill would,
        // normally leaving 2 empty buckets behind.
        if (snapshot.stackCount() > 1) {
            ItemStack filled = bucket.copyWithCount(1);
            if (!update.commit(filled)) return InteractionResult.FAIL;
            ItemStack handResult = ItemUtils.createFilledResult(bucket, player, filled);
            player.setItemInHand(hand, handResult);
        } else if (!update.commit(bucket)) {
            return InteractionResult.FAIL;
        }
        SoundEvent sound;
        if (target instanceof Goat goat) {
            sound = goat.isScreamingGoat() ? SoundEvents.GOAT_SCREAMING_MILK : SoundEvents.GOAT_MILK;
        } else if (target instanceof MushroomCow) {
            sound = SoundEvents.MOOSHROOM_MILK;
        } else {
            sound = SoundEvents.COW_MILK;
        }
        // Runs after the commit, so a failing sound cannot undo the stored milk.
        notifySafely("Milking sound", () -> level.playSound(
                null, target.getX(), target.getY(), target.getZ(), sound, SoundSource.NEUTRAL, 1.0F, 1.0F));
        notifySafely("Milking statistic", () -> player.awardStat(Stats.ITEM_USED.get(bucket.getItem())));
        return InteractionResult.sidedSuccess(false);
    }

    /**
     * Drinks the last stored milk entry and returns the same stack in every path, changed only by
     * the commit.
     */
    static ItemStack drink(ItemStack bucket, Level level, LivingEntity consumer) {
        DiamondBucketStorage.Snapshot snapshot = DiamondBucketItem.readStored(bucket);
        // Non-milk or empty storage is left untouched and nothing is applied.
        if (snapshot.status() != DiamondBucketItem.BucketMode.MILK || snapshot.size() == 0) return bucket;
        if (level.isClientSide()) return bucket;
        // Copied before the commit so the advancement trigger sees the stack as it was before
        // drinking.
        ItemStack consumed = bucket.copy();
        // Players with instabuild keep their milk; all other consumers lose one entry.
        if (!(consumer instanceof Player player) || !player.getAbilities().instabuild) {
            List<ItemStack> proposed = snapshot.mutableCopy();
            // Removing the only entry gives an empty list, which prepare turns into an Update that
            // removes both components.
            proposed.remove(proposed.size() - 1);
            DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
            // Any failed step returns before effects are cleared, so no milk is drunk without an
            // entry being removed.
            if (update == null || !DiamondBucketStorage.sameStorage(bucket, snapshot)
                    || !update.commit(bucket)) return bucket;
        }
        notifySafely("Milk effect clearing", consumer::removeAllEffects);
        if (consumer instanceof ServerPlayer serverPlayer) {
            notifySafely("Milk consumption advancement",
                    () -> CriteriaTriggers.CONSUME_ITEM.trigger(serverPlayer, consumed));
            notifySafely("Milk consumption statistic",
                    () -> serverPlayer.awardStat(Stats.ITEM_USED.get(bucket.getItem())));
        }
        return bucket;
    }

    static InteractionResult feedAxolotl(
            ItemStack bucket, Player player, Axolotl axolotl, InteractionHand hand,
            DiamondBucketStorage.Snapshot snapshot) {
        // Only non-empty WATER storage can hold a fish bucket to feed from.
        if (!snapshot.valid() || snapshot.status() != DiamondBucketItem.BucketMode.WATER
                || snapshot.size() == 0 || !axolotl.isAlive() || axolotl.isRemoved()
                || player.isSpectator()) return InteractionResult.PASS;
        // The last entry is the active one; it must be exactly one tropical fish bucket.
        ItemStack active = snapshot.entries().get(snapshot.size() - 1);
        if (active.getItem() != Items.TROPICAL_FISH_BUCKET || active.getCount() != 1) {
            return InteractionResult.PASS;
        }
        if (player.level().isClientSide()) return InteractionResult.sidedSuccess(true);
        int age = axolotl.getAge();
        boolean baby = age < 0;
        // Adults are fed only at age 0 and when canFallInLove allows it; a positive age means a
        // cooldown and passes.
        if (!baby && (age != 0 || !axolotl.canFallInLove())) return InteractionResult.PASS;
        if (!sameHand(player, hand, bucket) || !DiamondBucketStorage.sameStorage(bucket, snapshot)) {
            return InteractionResult.FAIL;
        }
        // Players with instabuild keep the fish bucket.
        if (!player.getAbilities().instabuild) {
            List<ItemStack> proposed = snapshot.mutableCopy();
            // The fish bucket entry becomes a water bucket, so the mode stays WATER and the entry
            // count is unchanged.
            proposed.set(proposed.size() - 1, Items.WATER_BUCKET.getDefaultInstance());
            DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(proposed);
            if (update == null || !update.commit(bucket)) return InteractionResult.FAIL;
        }
        try {
            if (baby) {
                // Negating Integer.MIN_VALUE overflows back to itself, so it is clamped to
                // MAX_VALUE; an age of -24000 gives 24000 remaining ticks.
                int remaining = age == Integer.MIN_VALUE ? Integer.MAX_VALUE : -age;
                axolotl.ageUp(AgeableMob.getSpeedUpSecondsWhenFeeding(remaining), true);
            } else {
                axolotl.setInLove(player);
            }
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING, "Axolotl feeding callback failed", ex);
            return InteractionResult.FAIL;
        }
        return InteractionResult.sidedSuccess(false);
    }

    /**
     * Identity comparison: the hand must hold this exact stack object, with a count from 1 to
     * EMPTY_STACK_LIMIT.
     */
    private static boolean sameHand(Player player, InteractionHand hand, ItemStack bucket) {
        return player.getItemInHand(hand) == bucket && bucket.getCount() >= 1 && bucket.getCount() <= DiamondBucketItem.EMPTY_STACK_LIMIT;
    }

    /**
     * Runs a post-commit side effect and logs any RuntimeException instead of letting it reach the
     * caller.
     */
    private static void notifySafely(String description, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException ex) {
            LOGGER.log(System.Logger.Level.WARNING, description + " failed after bucket commit", ex);
        }
    }

    private DiamondBucketParity() {}
}
