/*
 * Uses the diamond bucket through real world actions in one TestWorld, started when the class
 * loads, with each test at its own coordinates. The tests cover collecting and releasing sources,
 * milking and drinking, catching fish, fuel use, which stacks are allowed, client models and the
 * DiamondBucketStorage rules. Contents are mostly checked through CUSTOM_MODEL_DATA. In the values
 * these tests expect, the hundreds digit follows the fluid (1 water, 2 lava, 3 milk, 4 powder
 * snow) and the last digit the entry count, so 103 is three waters and 0 is an empty bucket.
 */
package com.brimetra.ofonsdelight;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.brimetra.ofonsdelight.DiamondBucketItem.BucketMode;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/** Jobs 18-20, 23, 24, 27: the diamond bucket in the world. */
class DiamondBucketTest {
    /**
     * Started by the static initializer, so every test shares this level and its recorded sounds
     * and entities.
     */
    private static final TestWorld world = TestWorld.start();

    /**
     * Plain empty buckets; a count above 1 makes a stack.
     */
    private static ItemStack bucket(int count) {
        return new ItemStack(ModBlocks.DIAMOND_BUCKET.get(), count);
    }

    /**
     * Writes one stack of each payload, in order, straight into a single bucket through
     * DiamondBucketStorage.write, without picking anything up.
     */
    private static ItemStack filled(Item... payloads) {
        ItemStack stack = bucket(1);
        DiamondBucketStorage.write(stack, List.of(payloads).stream().map(ItemStack::new).toList());
        return stack;
    }

    /** A fresh player looking down at stone at x 63 z. */
    private static ServerPlayer over(int x, int z, ItemStack held) {
        // Stone at y 63 and the player at y 65 looking straight down (XRot 90), so item use aims
        // at the column at x, z; a source placed at y 64 sits between them.
        world.stone(new BlockPos(x, 63, z));
        ServerPlayer player = world.player();
        player.setPos(x + 0.5, 65, z + 0.5);
        player.setXRot(90);
        player.setItemInHand(MAIN_HAND, held);
        return player;
    }

    /**
     * Right-click in air, the path that collects and releases sources, as opposed to world.useOn
     * on a block.
     */
    private static InteractionResult use(ServerPlayer player) {
        return player.gameMode.useItem(player, world.level, player.getMainHandItem(), MAIN_HAND);
    }

    /**
     * A missing CUSTOM_MODEL_DATA reads as 0, the value an empty bucket shows.
     */
    private static int model(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(0)).value();
    }

    /**
     * Joins the hover name and tooltip lines with "|", so one string can be checked with
     * startsWith or contains.
     */
    private static String text(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return String.join("|", lines.stream().map(Component::getString).toList());
    }

    private static Block at(int x, int y, int z) {
        return world.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    private static void set(int x, int y, int z, Block block) {
        world.level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    /**
     * The sound event of the most recently recorded sound.
     */
    private static Object sound() {
        return world.level.sounds.get(world.level.sounds.size() - 1).sound();
    }

    /**
     * Every entity is spawned at the same point, 30.5, 64, 30.5.
     */
    private static <T extends Entity> T spawn(EntityType<T> type) {
        T entity = type.create(world.level);
        entity.setPos(30.5, 64, 30.5);
        world.level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void collectsSourcesInViewAndReleasesTheNewest() {
        set(0, 64, 0, Blocks.WATER);
        // From a stack of three, one bucket is split off to hold the water, the held stack drops
        // to 2, and the filled bucket is found in the inventory by its model, 101.
        ServerPlayer player = over(0, 0, bucket(3));
        assertEquals(CONSUME, use(player));
        assertEquals(Blocks.AIR, at(0, 64, 0));
        assertEquals(2, player.getMainHandItem().getCount());
        ItemStack water = player.getInventory().items.stream().filter(s -> model(s) == 101).findFirst().orElseThrow();
        assertTrue(text(water).startsWith("Diamond Bucket of Water|Stored: 1 / 5|Water Bucket x1|"));

        player.setItemInHand(MAIN_HAND, water);
        // Four more sources raise the model from 102 to 105, that is to five entries, the most a
        // bucket holds.
        for (int i = 2; i <= 5; i++) {
            set(0, 64, 0, Blocks.WATER);
            use(player);
            assertEquals(100 + i, model(water));
        }
        set(0, 64, 0, Blocks.WATER);
        // At five entries the bucket does not take the sixth source; the click releases one entry
        // instead, so the water stays and the model falls to 104.
        use(player);
        assertEquals(Blocks.WATER, at(0, 64, 0));
        assertEquals(104, model(water));

        // Lava is not taken into water; with nothing under it the release misses.
        set(0, 63, 0, Blocks.AIR);
        set(0, 64, 0, Blocks.LAVA);
        assertEquals(FAIL, use(player));
        assertEquals(104, model(water));

        // Sneaking releases, past a source in view.
        set(3, 65, 0, Blocks.WATER);
        // Sneaking releases even with a source at y 65 in view: 104 becomes 103 and water appears
        // at y 64, above the stone.
        player = over(3, 0, water);
        player.setShiftKeyDown(true);
        use(player);
        assertEquals(103, model(water));
        assertEquals(Blocks.WATER, at(3, 64, 0));

        set(6, 64, 0, Blocks.POWDER_SNOW);
        // Powder snow has its own model, 401, and its own name; releasing the single entry puts
        // the block back and returns the model to 0.
        ItemStack snow = bucket(1);
        use(over(6, 0, snow));
        assertEquals(Blocks.AIR, at(6, 64, 0));
        assertEquals("Diamond Bucket of Powder Snow", snow.getHoverName().getString());
        assertEquals(401, model(snow));
        use(over(6, 0, snow));
        assertEquals(Blocks.POWDER_SNOW, at(6, 64, 0));
        assertEquals(0, model(snow));

        // Moved up to y 70 over the same stone, an empty bucket returns PASS, not the FAIL of a
        // filled bucket whose release misses.
        player = over(9, 0, bucket(1));
        player.setPos(9.5, 70, 0.5);
        assertEquals(PASS, use(player));

        // A waterlogged block gives and takes water.
        player = over(10, 10, new ItemStack(ModBlocks.IRON_CUTTING_BOARD_ITEM.get()));
        // Stone goes around the floor block before the iron cutting board is placed on it. The
        // first use waterlogs the board and the second takes the water back, one entry out and
        // back in, so the model ends at 103 again.
        world.stone(new BlockPos(9, 63, 10), new BlockPos(11, 63, 10), new BlockPos(10, 63, 9), new BlockPos(10, 63, 11));
        world.useOn(player, new BlockPos(10, 63, 10), Direction.UP);
        player.setItemInHand(MAIN_HAND, water);
        use(player);
        var board = new BlockPos(10, 64, 10);
        assertTrue(world.level.getBlockState(board).getValue(BlockStateProperties.WATERLOGGED));
        use(player);
        assertFalse(world.level.getBlockState(board).getValue(BlockStateProperties.WATERLOGGED));
        assertEquals(103, model(water));
    }

    @Test
    void milksAdultsAndDrinksOneUnit() {
        ItemStack held = bucket(1);
        ServerPlayer player = over(30, 30, held);
        var baby = spawn(COW);
        baby.setAge(-24000);
        // A baby cow passes. Each adult milked plays its own sound (cow, mooshroom, screaming
        // goat), and three milkings give 303.
        assertEquals(PASS, player.interactOn(baby, MAIN_HAND));
        assertEquals(CONSUME, player.interactOn(spawn(COW), MAIN_HAND));
        assertEquals(SoundEvents.COW_MILK, sound());
        player.interactOn(spawn(MOOSHROOM), MAIN_HAND);
        assertEquals(SoundEvents.MOOSHROOM_MILK, sound());
        var goat = spawn(GOAT);
        goat.setScreamingGoat(true);
        player.interactOn(goat, MAIN_HAND);
        assertEquals(SoundEvents.GOAT_SCREAMING_MILK, sound());
        assertEquals(303, model(held));

        player.addEffect(new MobEffectInstance(ModEffects.UNDERWATER_CLARITY, 600));
        // Drinking takes 32 ticks: after 31 the bucket still reads 303. On the 32nd tick one milk
        // entry is used, giving 302, and the effect is removed.
        use(player);
        world.tick(31);
        assertEquals(303, model(held));
        world.tick(1);
        assertEquals(302, model(held));
        assertTrue(player.getActiveEffects().isEmpty());

        // In creative mode a full drink leaves the count at 302.
        player.getAbilities().instabuild = true;
        use(player);
        world.tick(32);
        assertEquals(302, model(held));

        // A bucket with five milk entries is full, so the cow passes.
        player.setItemInHand(MAIN_HAND, filled(MILK_BUCKET, MILK_BUCKET, MILK_BUCKET, MILK_BUCKET, MILK_BUCKET));
        assertEquals(PASS, player.interactOn(spawn(COW), MAIN_HAND));
    }

    @Test
    void capturesFishIntoWaterAndFeedsAxolotls() {
        // A water bucket passes on an axolotl. A tropical fish is caught as a new entry after the
        // waters, at index 1, with its variant 7 kept in BUCKET_ENTITY_DATA, and the tooltip names
        // it as the next one out.
        ItemStack held = filled(WATER_BUCKET, WATER_BUCKET);
        ServerPlayer player = over(40, 40, held);
        var axolotl = spawn(AXOLOTL);
        assertEquals(PASS, player.interactOn(axolotl, MAIN_HAND));
        var fish = spawn(TROPICAL_FISH);
        fish.setPackedVariant(7);
        assertEquals(CONSUME, player.interactOn(fish, MAIN_HAND));
        assertTrue(fish.isRemoved());
        assertEquals(7, DiamondBucketStorage.read(held).entries().get(1).get(DataComponents.BUCKET_ENTITY_DATA).copyTag().getInt("BucketVariantTag"));
        assertTrue(text(held).contains("Next out: Bucket of Tropical Fish"));

        // Feeding a baby axolotl moves its age from -24000 to -21600, 2400 ticks nearer to
        // adulthood.
        axolotl.setAge(-24000);
        assertEquals(CONSUME, player.interactOn(axolotl, MAIN_HAND));
        assertEquals(-21600, axolotl.getAge());
        var adult = spawn(AXOLOTL);
        // An adult fed from a bucket holding only the fish goes into love mode, and the fish entry
        // leaves a plain water entry behind at index 0.
        player.setItemInHand(MAIN_HAND, filled(TROPICAL_FISH_BUCKET));
        player.interactOn(adult, MAIN_HAND);
        assertTrue(adult.isInLove());
        assertEquals(WATER_BUCKET, DiamondBucketStorage.read(player.getMainHandItem()).entries().get(0).getItem());

        // A cod caught into that water shows in the name; releasing it places water at y 64 and
        // spawns exactly one cod.
        player.interactOn(spawn(COD), MAIN_HAND);
        assertEquals("Diamond Bucket of Bucket of Cod", player.getMainHandItem().getHoverName().getString());
        use(player);
        assertEquals(Blocks.WATER, at(40, 64, 40));
        assertEquals(1, world.level.getEntities().stream().filter(e -> e.getType() == COD).count());
    }

    @Test
    void lavaBurnsAndLeavesOneFewer() {
        // Two lava sources are collected, so the bucket holds two lava entries.
        ItemStack lava = bucket(1);
        for (int i = 0; i < 2; i++) {
            set(50, 64, 50, Blocks.LAVA);
            use(over(50, 50, lava));
        }
        // Burns for 20000 ticks, one lava bucket's worth, and its remainder is the same bucket
        // with one entry fewer (201), whose own remainder is empty (0). Water gives no fuel, and a
        // plain bucket has no remainder.
        assertEquals(20000, lava.getBurnTime(RecipeType.SMELTING));
        assertTrue(lava.hasCraftingRemainingItem());
        ItemStack rest = lava.getCraftingRemainingItem();
        assertEquals(201, model(rest));
        assertEquals(0, model(rest.getCraftingRemainingItem()));
        assertEquals(0, filled(WATER_BUCKET).getBurnTime(RecipeType.SMELTING));
        assertFalse(bucket(1).hasCraftingRemainingItem());
    }

    @Test
    void onlyPlainEmptyBucketsStack() {
        // A stack of empty buckets filled twice: the filled ones stay apart, one bucket each.
        ServerPlayer player = over(60, 60, bucket(3));
        // Each of the two lava pickups splits a fresh bucket off the stack of three, so two lava
        // buckets of count 1 appear apart and the held stack keeps 1.
        for (int i = 0; i < 2; i++) {
            set(60, 64, 60, Blocks.LAVA);
            assertEquals(CONSUME, use(player));
        }
        assertEquals(List.of(1, 1), player.getInventory().items.stream().filter(s -> model(s) == 201).map(ItemStack::getCount).toList());
        player.getInventory().add(bucket(15));
        // Fifteen more plain buckets merge into the held one: 1 + 15 = 16.
        assertEquals(16, player.getMainHandItem().getCount());
        // A stack of filled buckets handed over from elsewhere is refused.
        ItemStack named = bucket(2);
        // A named stack of two is refused just like a stack of two filled buckets: its tooltip
        // says "Invalid contents", use fails, and the stack is left exactly as it was.
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Pail"));
        for (ItemStack bad : List.of(filled(LAVA_BUCKET).copyWithCount(2), named)) {
            ItemStack before = bad.copy();
            assertTrue(text(bad).contains("Invalid contents"));
            assertEquals(FAIL, use(over(60, 60, bad)));
            assertTrue(ItemStack.matches(before, bad));
        }
        // Nor does a stack of filled buckets capture: the cod stays and both buckets keep their water.
        ItemStack water = filled(WATER_BUCKET).copyWithCount(2);
        // interactOn with a stack of two water buckets passes, the cod stays, and the stack still
        // matches a fresh copy.
        var cod = spawn(COD);
        assertEquals(PASS, over(60, 60, water).interactOn(cod, MAIN_HAND));
        assertFalse(cod.isRemoved());
        assertTrue(ItemStack.matches(filled(WATER_BUCKET).copyWithCount(2), water));
        cod.discard();
        // The anvil refuses to rename a stack of two but allows a single bucket, so such named
        // stacks cannot be made there.
        assertTrue(NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(bucket(2), "Pail")).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(bucket(1), "Pail")).isCanceled());
    }

    @Test
    void clientRegistersTheExtraModels() {
        // Counts the extra item models the client registers under the diamond_bucket_ prefix; the
        // expected number must change whenever such models are added or removed.
        assertEquals(21, Minecraft.getInstance().additionalModels.stream()
                .filter(m -> m.id().toString().startsWith("ofonsdelight:item/diamond_bucket_")).count());
    }

    @Test
    void storageRules() {
        ItemStack water = new ItemStack(WATER_BUCKET);
        // A cod bucket counts as water, so water plus cod classifies as WATER.
        assertEquals(BucketMode.WATER, DiamondBucketStorage.classify(List.of(water, new ItemStack(COD_BUCKET))));
        ItemStack marked = water.copy();
        CustomData.update(DataComponents.CUSTOM_DATA, marked, t -> t.put("ofonsdelight_bucketable_payload", new CompoundTag()));
        // Each list must be INVALID: water mixed with lava, six waters (one over five), a plain
        // bucket, a diamond bucket inside, a lava bucket stack of two, and a water bucket carrying
        // the ofonsdelight_bucketable_payload tag.
        for (List<ItemStack> bad : List.of(List.of(water, new ItemStack(LAVA_BUCKET)), List.of(water, water, water, water, water, water),
                List.of(new ItemStack(BUCKET)), List.of(bucket(1)), List.of(new ItemStack(LAVA_BUCKET, 2)), List.of(marked))) {
            assertEquals(BucketMode.INVALID, DiamondBucketStorage.classify(bad));
        }
        // A stack of 17 plain buckets does not read as valid.
        assertFalse(DiamondBucketStorage.read(bucket(17)).valid());
        ItemStack mixed = bucket(1);
        // Water and lava set straight into the CONTAINER component: the tooltip still counts 2 of
        // 5 but marks them Invalid, and use fails.
        mixed.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(water, new ItemStack(LAVA_BUCKET))));
        assertTrue(text(mixed).startsWith("Diamond Bucket|Stored: 2 / 5|Invalid"));
        assertEquals(FAIL, use(over(70, 70, mixed)));
    }
}
