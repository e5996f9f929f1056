/*
 * Implements a bucket item that holds up to five single-item bucket stacks of one kind: water-type
 * (plain water, mob buckets and marked containers), lava, milk or powder snow. Its contents are
 * read and written through DiamondBucketStorage snapshots, and the last entry in the list is the
 * newest. Most item hooks (use, entity interaction, burn time, crafting remainder, drinking, name
 * and tooltip) read a Snapshot and branch on its BucketMode. World effects are handed to the
 * world-action, parity and compat helper classes. The static helpers classify candidate payloads
 * and add or strip a custom-data marker that lets other dispensible containers count as water-mode
 * payloads.
 */
package com.brimetra.ofonsdelight;

import java.util.ArrayList;
import java.util.List;

import com.brimetra.ofonsdelight.DiamondBucketStorage.Snapshot;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DispensibleContainerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public final class DiamondBucketItem extends Item {
    /**
     * Upper bound on stored entries; use() releases instead of collecting once it is reached, and
     * canAcceptPayload rejects additions at it.
     */
    public static final int CAPACITY = 5;
    /**
     * Registered stack size, which getMaxStackSize narrows to 1 for any bucket that is not plainly
     * empty.
     */
    public static final int EMPTY_STACK_LIMIT = 16;

    static final int WATER_MODEL_BASE = 100;
    static final int LAVA_MODEL_BASE = 200;
    static final int MILK_MODEL_BASE = 300;
    static final int POWDER_SNOW_MODEL_BASE = 400;
    /**
     * Key inside CUSTOM_DATA under which markBucketablePayload stores its compound;
     * cleanPayloadForExternalUse strips it again.
     */
    private static final String BUCKETABLE_MARKER = "ofonsdelight_bucketable_payload";

    public DiamondBucketItem(Properties properties) {
        super(properties.stacksTo(EMPTY_STACK_LIMIT));
    }

    public int getMaxStackSize(ItemStack stack) {
        Snapshot snapshot = readStored(stack);
        // Only a valid, empty bucket with no original item or model and no custom name may stack,
        // so stored contents or names are never shared across several items.
        if (!snapshot.valid() || snapshot.status() != BucketMode.EMPTY || snapshot.original() != null || snapshot.originalModel() != null || stack.get(DataComponents.CUSTOM_NAME) != null) return 1;
        return EMPTY_STACK_LIMIT;
    }

    public static boolean hasMilkUnit(ItemStack stack) {
        Snapshot snapshot = readStored(stack);
        // The stack count must be 1, so a stack of several buckets can never be drunk from.
        return snapshot.valid() && snapshot.stackCount() == 1 && snapshot.status() == BucketMode.MILK && snapshot.size() > 0;
    }

    public static boolean consumeOneMilkUnit(ItemStack stack) {
        Snapshot snapshot = readStored(stack);
        if (!hasMilkUnit(stack)) return false;
        List<ItemStack> stored = snapshot.mutableCopy();
        // Drops the last entry, which is the newest milk unit.
        stored.remove(stored.size() - 1);
        DiamondBucketStorage.Update update = DiamondBucketStorage.prepare(stored);
        // Short-circuit order matters: nothing is written if prepare gives null or if the stack no
        // longer matches the snapshot read above.
        return update != null && DiamondBucketStorage.sameStorage(stack, snapshot) && update.commit(stack);
    }

    @Override
    public InteractionResult onItemUseFirst(
            ItemStack bucket,
            UseOnContext context
    ) {
        // UseOnContext can carry no player; such uses are passed on untouched.
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;

        Snapshot snapshot = readStored(bucket);
        // Rebuilds a hit result from the click context because the cauldron compat helper takes a
        // BlockHitResult rather than the context.
        BlockHitResult hit = new BlockHitResult(
                context.getClickLocation(),
                context.getClickedFace(),
                context.getClickedPos(),
                context.isInside()
        );
        var compat = DiamondBucketIronsCompat.tryUseAlchemistCauldron(
                context.getLevel(),
                player,
                context.getHand(),
                bucket,
                snapshot,
                hit
        );
        // A null result means the compat helper did not handle this block, so PASS lets the normal
        // block and item use go on.
        if (compat == null) return InteractionResult.PASS;

        // Only the server swaps the held stack, and only when the helper returned a different
        // instance; the client just reports the result.
        if (!context.getLevel().isClientSide()) {
            ItemStack resultStack = compat.getObject();
            if (resultStack != player.getItemInHand(context.getHand())) {
                player.setItemInHand(context.getHand(), resultStack);
            }
        }
        return compat.getResult();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(
            Level level,
            Player player,
            InteractionHand hand
    ) {
        // Decision order: milk drinks or fills a cauldron; an empty bucket collects from a source;
        // a sneaking player or a full bucket releases; otherwise it collects from a same-mode
        // source, else releases. For example, three waters aimed at a water source collect, while
        // three waters aimed at lava release.
        ItemStack bucket = player.getItemInHand(hand);
        Snapshot snapshot = readStored(bucket);
        if (!snapshot.valid()) return InteractionResultHolder.fail(bucket);

        if (snapshot.status() == BucketMode.MILK) {
            // Fluid.NONE lets the ray pass through fluids to the block behind, where a cauldron
            // would be.
            BlockHitResult placementHit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
            var compat = DiamondBucketAmendmentsCompat.tryUseMilkCauldron(level, player, hand, bucket, snapshot, placementHit);
            if (compat.getResult().consumesAction()) return compat;

            // Starts the drinking animation; finishUsingItem runs after getUseDuration ticks.
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(bucket);
        }

        if (snapshot.size() == 0) {
            // SOURCE_ONLY stops the ray at fluid source blocks, so flowing fluid is not picked up.
            BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
            // EMPTY from pickupMode means there is nothing collectable at the hit.
            if (DiamondBucketWorldActions.pickupMode(level, hit) == BucketMode.EMPTY) {
                return InteractionResultHolder.pass(bucket);
            }
            return DiamondBucketWorldActions.collect(level, player, hand, bucket, snapshot, hit);
        }

        // A full bucket cannot collect, so it always tries to release.
        if (player.isShiftKeyDown() || snapshot.size() >= CAPACITY) {
            BlockHitResult placementHit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
            return DiamondBucketWorldActions.release(level, player, hand, bucket, snapshot, placementHit);
        }

        BlockHitResult sourceHit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        BucketMode source = DiamondBucketWorldActions.pickupMode(level, sourceHit);
        if (source != BucketMode.EMPTY && snapshot.status() == source) {
            return DiamondBucketWorldActions.collect(level, player, hand, bucket, snapshot, sourceHit);
        }

        BlockHitResult placementHit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        return DiamondBucketWorldActions.release(level, player, hand, bucket, snapshot, placementHit);
    }

    @Override
    public InteractionResult interactLivingEntity(
            ItemStack bucket,
            Player player,
            LivingEntity target,
            InteractionHand hand
    ) {
        Snapshot snapshot = readStored(bucket);
        if (!snapshot.valid()) return InteractionResult.FAIL;

        // Checked before the Bucketable branch because axolotls are Bucketable; a water-mode
        // bucket therefore feeds an axolotl instead of capturing it.
        if (target instanceof Axolotl axolotl && snapshot.status() == BucketMode.WATER) {
            return DiamondBucketParity.feedAxolotl(bucket, player, axolotl, hand, snapshot);
        }

        // Capture needs the newest stored entry to be a plain water bucket, so a bucket whose top
        // entry is a mob bucket cannot capture.
        if (target instanceof Bucketable bucketable
                && snapshot.status() == BucketMode.WATER
                && snapshot.size() > 0
                && isPlainWater(snapshot.entries().get(snapshot.size() - 1))) {
            return DiamondBucketWorldActions.capture(bucket, player, target, bucketable, hand, snapshot);
        }
        // Cows and goats are tried in every mode; the milking helper decides whether this bucket
        // can take milk.
        if (target instanceof Cow || target instanceof Goat) {
            return DiamondBucketParity.milk(bucket, player, target, hand, snapshot);
        }
        return InteractionResult.PASS;
    }

    @Override
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        // Any lava-mode bucket burns for 20000 ticks, one vanilla lava bucket's worth, however
        // many units it holds.
        return readStored(stack).status() == BucketMode.LAVA ? 20000 : 0;
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        Snapshot snapshot = readStored(stack);
        // A remainder exists only while lava entries remain, which matches the check in
        // getCraftingRemainingItem.
        return snapshot.status() == BucketMode.LAVA && snapshot.size() > 0;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        Snapshot snapshot = readStored(stack);
        List<ItemStack> stored = snapshot.mutableCopy();
        if (snapshot.status() != BucketMode.LAVA || stored.isEmpty()) return ItemStack.EMPTY;

        // The remainder is a one-item copy holding one fewer lava entry; for example, three lavas
        // leave a bucket with two, and one lava leaves a copy with an empty list. If the write
        // fails, nothing is returned.
        ItemStack remainder = stack.copy();
        stored.remove(stored.size() - 1);
        if (!setStored(remainder, stored)) return ItemStack.EMPTY;
        remainder.setCount(1);
        return remainder;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Copies the vanilla milk bucket's duration so drinking takes the same time; 0 for any
        // other mode means no timed use.
        return readStored(stack).status() == BucketMode.MILK
                ? Items.MILK_BUCKET.getUseDuration(Items.MILK_BUCKET.getDefaultInstance(), entity)
                : 0;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return readStored(stack).status() == BucketMode.MILK
                ? Items.MILK_BUCKET.getUseAnimation(Items.MILK_BUCKET.getDefaultInstance())
                : UseAnim.NONE;
    }

    @Override
    public ItemStack finishUsingItem(
            ItemStack stack,
            Level level,
            LivingEntity livingEntity
    ) {
        return DiamondBucketParity.drink(stack, level, livingEntity);
    }

    @Override
    public Component getName(ItemStack stack) {
        Snapshot snapshot = readStored(stack);
        List<ItemStack> stored = snapshot.mutableCopy();
        BucketMode mode = snapshot.status();
        // Fluid modes have fixed names; water mode names a uniform payload or reports a mix, and
        // any other mode falls back to the default item name.
        if (mode == BucketMode.LAVA) return Component.translatable("item.ofonsdelight.diamond_bucket.lava");
        if (mode == BucketMode.MILK) return Component.translatable("item.ofonsdelight.diamond_bucket.milk");
        if (mode == BucketMode.POWDER_SNOW) return Component.translatable("item.ofonsdelight.diamond_bucket.powder_snow");
        if (mode == BucketMode.WATER) {
            if (allSamePayload(stored)) {
                // The marker is stripped first so the hover name is the contained item's own name.
                ItemStack payload = cleanPayloadForExternalUse(stored.get(0));
                if (isPlainWater(payload)) return Component.translatable("item.ofonsdelight.diamond_bucket.water");
                return Component.translatable("item.ofonsdelight.diamond_bucket.payload", payload.getHoverName());
            }
            return Component.translatable("item.ofonsdelight.diamond_bucket.water_mixed");
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        Snapshot snapshot = readStored(stack);
        List<ItemStack> stored = snapshot.mutableCopy();
        BucketMode mode = snapshot.status();
        tooltip.add(Component.translatable(
                "tooltip.ofonsdelight.diamond_bucket.capacity",
                snapshot.valid() ? snapshot.size() : snapshot.rawSlots() < 0 ? "?" : snapshot.rawSlots(),
                CAPACITY
        ).withStyle(ChatFormatting.AQUA));

        if (mode == BucketMode.INVALID) {
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.invalid").withStyle(ChatFormatting.RED));
        } else if (stored.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.empty").withStyle(ChatFormatting.GRAY));
        } else if (allSamePayload(stored)) {
            ItemStack clean = cleanPayloadForExternalUse(stored.get(0));
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.contents_named", clean.getHoverName(), stored.size())
                    .withStyle(colorForMode(mode)));
            // The list is uniform here, so the first entry's nested tooltip stands for all of
            // them.
            appendNestedPayloadTooltip(stored.get(0), context, tooltip, flag);
        } else {
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.contents").withStyle(ChatFormatting.GRAY));
            appendPayloadLines(stored, context, tooltip, flag);
        }

        // Mixed water contents also name the last stored entry as the next one out.
        if (mode == BucketMode.WATER && !stored.isEmpty() && !allSamePayload(stored)) {
            ItemStack next = cleanPayloadForExternalUse(stored.get(stored.size() - 1));
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.next_out", next.getHoverName())
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        if (mode == BucketMode.MILK) {
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.drink").withStyle(ChatFormatting.DARK_GRAY));
        } else if (mode != BucketMode.INVALID) {
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.shift_empty").withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.no_mix").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * BLUE covers WATER and every mode not listed above.
     */
    private static ChatFormatting colorForMode(BucketMode mode) {
        if (mode == BucketMode.LAVA) return ChatFormatting.GOLD;
        if (mode == BucketMode.MILK) return ChatFormatting.WHITE;
        if (mode == BucketMode.POWDER_SNOW) return ChatFormatting.AQUA;
        return ChatFormatting.BLUE;
    }

    private static void appendPayloadLines(
            List<ItemStack> stored,
            TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        // Groups equal stacks in order of first appearance, using counted to skip entries already
        // tallied; [A, B, A] gives the lines "A, 2" and "B, 1".
        boolean[] counted = new boolean[stored.size()];
        for (int i = 0; i < stored.size(); i++) {
            if (counted[i]) continue;
            ItemStack sample = stored.get(i);
            int count = 1;
            counted[i] = true;
            for (int j = i + 1; j < stored.size(); j++) {
                if (!counted[j] && ItemStack.isSameItemSameComponents(sample, stored.get(j))) {
                    counted[j] = true;
                    count++;
                }
            }
            ItemStack clean = cleanPayloadForExternalUse(sample);
            tooltip.add(Component.translatable("tooltip.ofonsdelight.diamond_bucket.entry", clean.getHoverName(), count)
                    .withStyle(ChatFormatting.GRAY));
            appendNestedPayloadTooltip(sample, context, tooltip, flag);
        }
    }

    private static void appendNestedPayloadTooltip(
            ItemStack storedPayload,
            TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        // Nested lines are shown only for mob buckets and marked containers.
        if (!isBucketablePayload(storedPayload)) return;

        ItemStack clean = cleanPayloadForExternalUse(storedPayload);
        List<Component> nested = new ArrayList<>();
        try {
            // The contained item's own tooltip code runs on the unmarked copy; any
            // RuntimeException it throws drops the nested lines, and each line that is kept is
            // indented by four spaces.
            clean.getItem().appendHoverText(clean, context, nested, flag);
        } catch (RuntimeException ignored) {
            return;
        }
        for (Component line : nested) {
            tooltip.add(Component.literal("    ").append(line));
        }
    }

    private static boolean allSamePayload(List<ItemStack> stored) {
        // False on an empty list, so callers never treat an empty bucket as uniform.
        if (stored.isEmpty()) return false;
        ItemStack first = stored.get(0);
        for (int i = 1; i < stored.size(); i++) {
            if (!ItemStack.isSameItemSameComponents(first, stored.get(i))) return false;
        }
        return true;
    }

    static Snapshot readStored(ItemStack stack) {
        return DiamondBucketStorage.read(stack);
    }

    static boolean setStored(ItemStack stack, List<ItemStack> stored) {
        return DiamondBucketStorage.write(stack, stored);
    }

    static BucketMode modeOf(List<ItemStack> stored) {
        return DiamondBucketStorage.classify(stored);
    }

    static BucketMode modeForPayload(ItemStack stack) {
        // Returns INVALID as its rejection value and never returns EMPTY. A payload must be a
        // single item, and diamond buckets and empty buckets are refused so buckets cannot nest.
        if (stack == null || stack.isEmpty() || stack.getCount() != 1) return BucketMode.INVALID;
        if (stack.getItem() instanceof DiamondBucketItem || stack.getItem() == Items.BUCKET) return BucketMode.INVALID;
        boolean markerPresent = containsBucketableMarker(stack);
        // A marker that fails validation, or any marker on a fluid bucket, makes the stack
        // invalid; a marked water bucket is INVALID rather than WATER.
        if (markerPresent && (!hasBucketableMarker(stack) || isPlainWater(stack) || isLava(stack) || isMilk(stack)
                || isPowderSnow(stack))) return BucketMode.INVALID;
        if (isPlainWater(stack)) return BucketMode.WATER;
        if (isLava(stack)) return BucketMode.LAVA;
        if (isMilk(stack)) return BucketMode.MILK;
        if (isPowderSnow(stack)) return BucketMode.POWDER_SNOW;
        // Mob buckets and validly marked containers are stored in water mode alongside plain
        // water.
        if (isBucketablePayload(stack)) return BucketMode.WATER;
        return BucketMode.INVALID;
    }

    static boolean canAcceptPayload(List<ItemStack> stored, ItemStack payload) {
        // The list must be valid and below capacity, and the payload must classify; for example,
        // four waters accept a mob bucket (both WATER) but reject lava, and five waters reject
        // anything.
        if (modeOf(stored) == BucketMode.INVALID || stored.size() >= CAPACITY) return false;
        BucketMode next = modeForPayload(payload);
        if (next == BucketMode.INVALID || next == BucketMode.EMPTY) return false;
        BucketMode mode = modeOf(stored);
        return mode == BucketMode.EMPTY || mode == next;
    }

    static ItemStack cleanPayloadForExternalUse(ItemStack stack) {
        // Always works on a copy; only the marker key is removed, and CUSTOM_DATA is dropped when
        // nothing else is left, so the result compares equal to an unmarked stack.
        ItemStack clean = stack.copy();
        CustomData data = clean.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.contains(BUCKETABLE_MARKER)) return clean;

        CompoundTag tag = data.copyTag();
        tag.remove(BUCKETABLE_MARKER);
        if (tag.isEmpty()) {
            clean.remove(DataComponents.CUSTOM_DATA);
        } else {
            CustomData.set(DataComponents.CUSTOM_DATA, clean, tag);
        }
        return clean;
    }

    static ItemStack markBucketablePayload(ItemStack stack) {
        // Returns EMPTY unless the stack is a single, unmarked DispensibleContainerItem that is
        // not a fluid bucket, an empty bucket or a diamond bucket.
        if (stack == null || stack.isEmpty() || stack.getCount() != 1 || containsBucketableMarker(stack)
                || isPlainWater(stack) || isLava(stack) || isMilk(stack) || isPowderSnow(stack)
                || !(stack.getItem() instanceof DispensibleContainerItem)
                || stack.getItem() instanceof DiamondBucketItem
                || stack.getItem() == Items.BUCKET) return ItemStack.EMPTY;

        ItemStack marked = stack.copy();
        CompoundTag marker = new CompoundTag();
        // The version and registry id are what hasBucketableMarker checks, so a marker copied onto
        // a different item does not validate.
        marker.putInt("version", 1);
        marker.putString("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        CustomData.update(DataComponents.CUSTOM_DATA, marked, tag -> tag.put(BUCKETABLE_MARKER, marker));
        return marked;
    }

    /**
     * Checks only that the key exists, of any tag type; hasBucketableMarker does the real
     * validation.
     */
    private static boolean containsBucketableMarker(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && data.contains(BUCKETABLE_MARKER);
    }

    private static boolean hasBucketableMarker(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return false;
        CompoundTag tag = data.copyTag();
        if (!tag.contains(BUCKETABLE_MARKER, Tag.TAG_COMPOUND)) return false;
        CompoundTag marker = tag.getCompound(BUCKETABLE_MARKER);
        // An empty marker compound is accepted for any dispensible container.
        if (marker.isEmpty()) return stack.getItem() instanceof DispensibleContainerItem;
        return marker.getInt("version") == 1
                && marker.getString("item").equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    static boolean isBucketablePayload(ItemStack stack) {
        // && binds tighter than ||, so a MobBucketItem qualifies on its own, while the marker
        // route also needs a dispensible container that is neither an empty bucket nor a diamond
        // bucket.
        return stack != null
                && !stack.isEmpty()
                && (stack.getItem() instanceof MobBucketItem
                        || hasBucketableMarker(stack)
                                && stack.getItem() instanceof DispensibleContainerItem
                                && stack.getItem() != Items.BUCKET
                                && !(stack.getItem() instanceof DiamondBucketItem));
    }

    static boolean isPlainWater(ItemStack stack) {
        // Compares the item only, so a water bucket with extra components still counts as plain
        // water.
        return stack != null && stack.getItem() == Items.WATER_BUCKET;
    }

    static boolean isLava(ItemStack stack) {
        return stack != null && stack.getItem() == Items.LAVA_BUCKET;
    }

    static boolean isMilk(ItemStack stack) {
        return stack != null && stack.getItem() == Items.MILK_BUCKET;
    }

    static boolean isPowderSnow(ItemStack stack) {
        return stack != null && stack.getItem() == Items.POWDER_SNOW_BUCKET;
    }

    enum BucketMode {
        EMPTY,
        WATER,
        LAVA,
        MILK,
        POWDER_SNOW,
        INVALID
    }
}
