/*
 * Checks the diamond bucket against cauldrons and dispensers inside one TestWorld that boot starts
 * once for the whole class, so every test works at its own BlockPos and never relies on another
 * test's blocks. Buckets are built from a list of stored bucket items, then used by a player or
 * fired from a dispenser. They are judged by the resulting block state, the stored list read back
 * as items, player stats, the last sound or a tank's fluid. Taking a fluid appends an entry to the
 * stored list and pouring removes one, and a stack of several buckets splits off one bucket to
 * fill.
 */
package com.brimetra.ofonsdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.block.alchemist_cauldron.AlchemistCauldronTile;
import net.mehvahdjukaar.amendments.Amendments;
import net.mehvahdjukaar.amendments.common.tile.LiquidCauldronBlockTile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/** Jobs 21, 22, 25 and 26: the diamond bucket in cauldrons and dispensers. */
class BucketIntegrationTest {
    /**
     * Short aliases for the filled buckets, so expected stored lists such as List.of(W, W, W, W,
     * W) fit on one line.
     */
    private static final Item W = Items.WATER_BUCKET, L = Items.LAVA_BUCKET, S = Items.POWDER_SNOW_BUCKET, M = Items.MILK_BUCKET;
    /**
     * Shared by every test and set only in boot; the helpers read level directly, so none of them
     * may run before boot.
     */
    private static TestWorld world;
    private static ServerLevel level;

    @BeforeAll
    static void boot() {
        world = TestWorld.start();
        level = world.level;
    }

    /**
     * Builds a single diamond bucket holding one stack of each given item, in the given order;
     * with no arguments it is empty. The assertTrue makes a list that setStored refuses fail the
     * test at once, rather than later through a confusing stored list.
     */
    private static ItemStack bucket(Item... entries) {
        ItemStack bucket = ModBlocks.DIAMOND_BUCKET.get().getDefaultInstance();
        assertTrue(DiamondBucketItem.setStored(bucket, List.of(entries).stream().map(ItemStack::new).toList()));
        return bucket;
    }

    /**
     * Reads the entries back as their items in stored order, so a result compares directly with
     * List.of(...); an empty bucket gives List.of().
     */
    private static List<Item> stored(ItemStack bucket) {
        return DiamondBucketItem.readStored(bucket).entries().stream().map(ItemStack::getItem).toList();
    }

    /**
     * setItemInHand keeps the passed stack object, so a test can keep reading its own variable
     * after the player has used it.
     */
    private static ServerPlayer holding(ItemStack stack) {
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    /**
     * Gives a water or powder snow cauldron state with LEVEL set, where 3 is full and 1 is the
     * lowest.
     */
    private static BlockState layered(Block block, int fill) {
        return block.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, fill);
    }

    /**
     * Sets the block first, so whatever an earlier step left at pos is replaced before the click.
     */
    private static InteractionResult use(ServerPlayer player, BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
        return use(player, pos);
    }

    /**
     * Clicks the top face of pos through world.useOn.
     */
    private static InteractionResult use(ServerPlayer player, BlockPos pos) {
        return world.useOn(player, pos, Direction.UP);
    }

    @Test
    void cauldronsAreTakenInAndFilled() {
        BlockPos pos = new BlockPos(0, 64, 0);
        ServerPlayer player = holding(bucket());
        // A full water cauldron at level 3 gives one entry, becomes a plain cauldron and plays the
        // bucket fill sound, which is the last sound recorded.
        assertEquals(InteractionResult.SUCCESS, use(player, pos, layered(Blocks.WATER_CAULDRON, 3)));
        assertEquals(Blocks.CAULDRON.defaultBlockState(), level.getBlockState(pos));
        assertEquals(List.of(W), stored(player.getMainHandItem()));
        assertEquals(SoundEvents.BUCKET_FILL, level.sounds.get(level.sounds.size() - 1).sound());
        // The same click on the now empty cauldron pours the entry back, restoring level 3 and
        // leaving the bucket empty; the take counts once in USE_CAULDRON and the pour once in
        // FILL_CAULDRON.
        use(player, pos);
        assertEquals(layered(Blocks.WATER_CAULDRON, 3), level.getBlockState(pos));
        assertEquals(List.of(), stored(player.getMainHandItem()));
        var stats = player.getStats();
        assertEquals(List.of(1, 1), List.of(stats.getValue(Stats.CUSTOM.get(Stats.USE_CAULDRON)), stats.getValue(Stats.CUSTOM.get(Stats.FILL_CAULDRON))));

        // A lava cauldron adds a second lava entry after the first; two powder snow entries then
        // raise a level-1 snow cauldron to level 3 with one entry spent.
        use(player = holding(bucket(L)), pos, Blocks.LAVA_CAULDRON.defaultBlockState());
        assertEquals(List.of(L, L), stored(player.getMainHandItem()));
        use(player = holding(bucket(S, S)), pos, layered(Blocks.POWDER_SNOW_CAULDRON, 1));
        assertEquals(layered(Blocks.POWDER_SNOW_CAULDRON, 3), level.getBlockState(pos));
        assertEquals(List.of(S), stored(player.getMainHandItem()));
    }

    /**
     * Four buckets that must each be refused: milk, a bucket already holding five waters, a
     * sneaking player (PASS), and lava offered to a water cauldron. All four stored lists end
     * unchanged.
     */
    @Test
    void cauldronsRefuseWhatTheyCannotTake() {
        BlockPos pos = new BlockPos(2, 64, 0);
        BlockState full = layered(Blocks.WATER_CAULDRON, 3);
        ItemStack milk = bucket(M), five = bucket(W, W, W, W, W), water = bucket(W), lava = bucket(L);
        use(holding(milk), pos, full);
        use(holding(five), pos, full);
        ServerPlayer sneaking = holding(water);
        sneaking.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, use(sneaking, pos, full));
        use(holding(lava), pos, layered(Blocks.WATER_CAULDRON, 1));
        assertEquals(List.of(List.of(M), List.of(W, W, W, W, W), List.of(W), List.of(L)),
                List.of(stored(milk), stored(five), stored(water), stored(lava)));

        // A stack of three empty buckets: one is split off and filled, so the held stack drops to
        // 2 and the water bucket turns up in inventory slot 1.
        ItemStack stack = bucket().copyWithCount(3);
        ServerPlayer stacked = holding(stack);
        use(stacked, pos, full);
        assertEquals(2, stack.getCount());
        assertEquals(List.of(W), stored(stacked.getInventory().items.get(1)));
        // With instabuild set, pouring into an empty cauldron fills it to level 3, yet the bucket
        // keeps its water.
        ServerPlayer creative = holding(water);
        creative.getAbilities().instabuild = true;
        use(creative, pos, Blocks.CAULDRON.defaultBlockState());
        assertEquals(full, level.getBlockState(pos));
        assertEquals(List.of(W), stored(water));
    }

    /**
     * Places a dispenser facing east, so its target is the block at pos.relative(Direction.EAST),
     * and puts the stack in slot 0, the slot these tests read.
     */
    private static DispenserBlockEntity dispenser(BlockPos pos, ItemStack stack) {
        level.setBlockAndUpdate(pos, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST));
        DispenserBlockEntity dispenser = (DispenserBlockEntity) level.getBlockEntity(pos);
        dispenser.setItem(0, stack);
        return dispenser;
    }

    /**
     * Calls dispenseFrom directly, running the dispense behaviour once with no redstone signal or
     * scheduled tick.
     */
    private static void dispense(BlockPos pos) {
        ((DispenserBlock) Blocks.DISPENSER).dispenseFrom(level, level.getBlockState(pos), pos);
    }

    /**
     * An empty bucket collects the water source in front and leaves air; the next firing places
     * that entry back as a water source.
     */
    @Test
    void dispenserPicksUpAndPlaces() {
        BlockPos pos = new BlockPos(0, 64, 4), front = pos.relative(Direction.EAST);
        DispenserBlockEntity dispenser = dispenser(pos, bucket());
        level.setBlockAndUpdate(front, Blocks.WATER.defaultBlockState());
        dispense(pos);
        assertTrue(level.getBlockState(front).isAir());
        assertEquals(List.of(W), stored(dispenser.getItem(0)));
        dispense(pos);
        assertEquals(Fluids.WATER, level.getFluidState(front).getType());
        assertEquals(List.of(), stored(dispenser.getItem(0)));
    }

    /**
     * Milk and an empty bucket each leave the dispenser whole: slot 0 ends empty and two dropped
     * items appear, counted from before so items dropped by earlier tests do not matter.
     */
    @Test
    void dispenserDropsWhatItCannotHandle() {
        BlockPos pos = new BlockPos(0, 64, 6);
        int before = world.droppedItems().size();
        for (ItemStack stack : List.of(bucket(M), bucket())) {
            DispenserBlockEntity dispenser = dispenser(pos, stack);
            dispense(pos);
            assertTrue(dispenser.getItem(0).isEmpty());
        }
        assertEquals(before + 2, world.droppedItems().size());

        // A cauldron is solid: lava is not poured into it, the bucket is dropped with its lava. Into air it is poured.
        BlockPos front = pos.relative(Direction.EAST);
        level.setBlockAndUpdate(front, Blocks.CAULDRON.defaultBlockState());
        dispenser(pos, bucket(L));
        dispense(pos);
        assertEquals(Blocks.CAULDRON.defaultBlockState(), level.getBlockState(front));
        // The third dropped item, at index before + 2, is that lava bucket, still holding its one
        // entry.
        assertEquals(List.of(L), stored(world.droppedItems().get(before + 2)));
        level.setBlockAndUpdate(front, Blocks.AIR.defaultBlockState());
        dispenser(pos, bucket(L));
        dispense(pos);
        assertEquals(Fluids.LAVA, level.getFluidState(front).getType());

        // A stack of two empty buckets facing a lava source: one is split off to collect it, so
        // slot 0 keeps 1 and the filled bucket goes to slot 1.
        DispenserBlockEntity stacked = dispenser(pos, bucket().copyWithCount(2));
        level.setBlockAndUpdate(front, Blocks.LAVA.defaultBlockState());
        dispense(pos);
        assertEquals(1, stacked.getItem(0).getCount());
        assertEquals(List.of(L), stored(stacked.getItem(1)));

        // A stack of filled buckets reads as invalid: nothing is poured, and both keep their water.
        level.setBlockAndUpdate(front, Blocks.AIR.defaultBlockState());
        DispenserBlockEntity filled = dispenser(pos, bucket(W, W).copyWithCount(2));
        dispense(pos);
        assertTrue(level.getBlockState(front).isAir());
        assertEquals(2, filled.getItem(0).getCount());
        // The stored list is read from a single copy, since a stack of two reads as invalid; the
        // copy shows both waters are still there.
        assertEquals(List.of(W, W), stored(filled.getItem(0).copyWithCount(1)));
    }

    /**
     * The right-click-in-air path, used where the test wants the item's own use rather than a
     * click on the block.
     */
    private static InteractionResult useItem(ServerPlayer player) {
        return player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /**
     * removeBlock comes first because setting the same state again would keep the old block entity
     * and its tank; this way each call returns a new, empty one.
     */
    private static LiquidCauldronBlockTile liquidCauldron(BlockPos pos) {
        level.removeBlock(pos, false);
        level.setBlockAndUpdate(pos, Amendments.LIQUID_CAULDRON.get().defaultBlockState());
        return (LiquidCauldronBlockTile) level.getBlockEntity(pos);
    }

    /**
     * The player stands above the cauldron looking down. The click on the block itself passes, and
     * the item use pours one milk entry, so the tank holds milk and the bucket drops from [M, M]
     * to [M]. A second use leaves that last entry in place.
     */
    @Test
    void amendmentsCauldronTakesMilk() {
        BlockPos pos = new BlockPos(0, 64, 8);
        LiquidCauldronBlockTile tile = liquidCauldron(pos);
        ItemStack milk = bucket(M, M);
        ServerPlayer player = holding(milk);
        player.setPos(0.5, 65, 8.5);
        player.setXRot(90);
        assertEquals(InteractionResult.PASS, use(player, pos));
        assertEquals(InteractionResult.CONSUME, useItem(player));
        assertEquals("milk", tile.getSoftFluidTank().getFluid().fluid());
        assertEquals(List.of(M), stored(milk));
        useItem(player);
        assertEquals(List.of(M), stored(milk));

        // In creative mode a fresh cauldron receives a whole bucket, a count of 3 in its tank,
        // while the bucket keeps its entry.
        tile = liquidCauldron(pos);
        player.getAbilities().instabuild = true;
        useItem(player);
        assertEquals(3, tile.getSoftFluidTank().getFluid().count());
        assertEquals(List.of(M), stored(milk));
    }

    /**
     * Uses the same remove-first step as liquidCauldron, then sets the water amount, in
     * millibuckets, straight into fluidInventory.
     */
    private static AlchemistCauldronTile alchemist(BlockPos pos, int water) {
        level.removeBlock(pos, false);
        level.setBlockAndUpdate(pos, IronsSpellbooks.ALCHEMIST_CAULDRON.get().defaultBlockState());
        AlchemistCauldronTile tile = (AlchemistCauldronTile) level.getBlockEntity(pos);
        tile.fluidInventory.setFluid(new FluidStack(Fluids.WATER, water));
        return tile;
    }

    /**
     * 1000 mB is one whole bucket: the bucket takes it all and gains a water entry, then pours one
     * entry back as exactly 1000. With 250 or 750 in the tank, the click leaves the tank empty and
     * the stored list still [W], so neither partial amount becomes an entry.
     */
    @Test
    void alchemistCauldronTradesWholeBuckets() {
        BlockPos pos = new BlockPos(0, 64, 10);
        AlchemistCauldronTile tile = alchemist(pos, 1000);
        ItemStack bucket = bucket(W);
        ServerPlayer player = holding(bucket);
        use(player, pos);
        assertTrue(tile.fluidInventory.getFluid().isEmpty());
        assertEquals(List.of(W, W), stored(bucket));
        use(player, pos);
        assertEquals(1000, tile.fluidInventory.getFluid().getAmount());
        assertEquals(List.of(W), stored(bucket));
        for (int partial : new int[] {250, 750}) {
            tile.fluidInventory.setFluid(new FluidStack(Fluids.WATER, partial));
            use(player, pos);
            assertTrue(tile.fluidInventory.getFluid().isEmpty());
            assertEquals(List.of(W), stored(bucket));
        }
    }

    /**
     * Three cauldrons the bucket must leave alone: one with an item in slot 0, one with 300 mB and
     * one with lava. All three amounts stay the same and the bucket still holds its single water.
     */
    @Test
    void alchemistCauldronLeavesUnsafeStatesAndRollsBack() {
        BlockPos pos = new BlockPos(2, 64, 10);
        ItemStack bucket = bucket(W);
        ServerPlayer player = holding(bucket);
        AlchemistCauldronTile items = alchemist(pos.above(), 1000), odd = alchemist(pos.below(), 300), lava = alchemist(pos.offset(1, 0, 0), 0);
        items.setItem(0, new ItemStack(M));
        lava.fluidInventory.setFluid(new FluidStack(Fluids.LAVA, 1000));
        var tiles = List.of(items, odd, lava);
        tiles.forEach(tile -> use(player, tile.getBlockPos()));
        assertEquals(List.of(1000, 300, 1000), tiles.stream().map(tile -> tile.fluidInventory.getFluid().getAmount()).toList());
        assertEquals(List.of(W), stored(bucket));

        // Simulated fills and drains go through to the real tank, but executed ones move nothing,
        // so a transfer that checks first and then commits passes the check and fails the commit.
        FluidTank refusing = new FluidTank(1000) {
            public int fill(FluidStack fluid, FluidAction action) {
                return action.execute() ? 0 : super.fill(fluid, action);
            }

            public FluidStack drain(FluidStack fluid, FluidAction action) {
                return action.execute() ? FluidStack.EMPTY : super.drain(fluid, action);
            }
        };
        // Routes the alchemist cauldron's block fluid capability to refusing for this test; the
        // finally block registers tile.fluidInventory again, so later tests get the normal tank
        // even after a failed assertion.
        var event = new RegisterCapabilitiesEvent();
        var type = IronsSpellbooks.ALCHEMIST_CAULDRON_TILE.get();
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, type, (tile, side) -> refusing);
        try {
            alchemist(pos, 0);
            // With refusing empty, the executed fill fails and the click returns FAIL; with
            // refusing full, the executed drain fails too. Either way the bucket keeps its one
            // water entry, so nothing is lost or gained.
            assertEquals(InteractionResult.FAIL, use(player, pos));
            refusing.setFluid(new FluidStack(Fluids.WATER, 1000));
            assertEquals(InteractionResult.FAIL, use(player, pos));
            assertEquals(List.of(W), stored(bucket));
        } finally {
            event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, type, (tile, side) -> tile.fluidInventory);
        }
    }
}
