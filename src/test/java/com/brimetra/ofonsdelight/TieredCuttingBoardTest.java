/*
 * Plays the tiered cutting boards through a TestWorld as a player would. boot lays a stone floor
 * and stands a player on it, place uses a board item on that floor, and fill, use and the other
 * helpers each wrap one action or one query on the world. Tests then compare part indices, stored
 * counts, drops, sounds, messages, comparator signals and drawn models against fixed numbers for
 * each tier. Drops are counted by take, which also removes them, so counts within one test are
 * never added twice.
 */
package com.brimetra.ofonsdelight;

import static com.brimetra.ofonsdelight.CuttingBoardTier.*;
import static com.brimetra.ofonsdelight.TieredCuttingBoardBlock.WATERLOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import vectorwing.farmersdelight.FarmersDelight;
import vectorwing.farmersdelight.common.registry.ModAdvancements;
import vectorwing.farmersdelight.common.registry.ModSounds;

/** Jobs 3-8: the tiered boards, through the game's own paths. */
class TieredCuttingBoardTest {
    /**
     * A and B lie four blocks apart along z on the floor's top face, so two boards laid out along
     * x, as most tests place them, never touch.
     */
    private static final BlockPos A = at(0, 0);
    private static final BlockPos B = at(0, 4);
    private TestWorld world;
    private ServerPlayer p;
    private Item flesh;

    @BeforeEach
    void boot() {
        // A new world for each test, so boards, drops, recorded sounds and messages never carry
        // over between tests.
        world = TestWorld.start();
        // Stone at y 64 from -8 to 8 on both axes, 17 by 17 blocks, is the floor every part needs
        // beneath it; tests punch holes in it with air to take that support away.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.stone(new BlockPos(x, 64, z));
            }
        }
        p = world.player();
        // Two and a half blocks south of A, near enough to use boards at A and B; the mastery test
        // moves the player to x 9.5 to end a sequence and then back here.
        p.setPos(0.5, 65, 2.5);
        flesh = ModBlocks.OFONS_FLESH.get();
    }

    /**
     * Every test position is at y 65, directly on top of the floor.
     */
    private static BlockPos at(int x, int z) {
        return new BlockPos(x, 65, z);
    }

    private static Item item(CuttingBoardTier tier) {
        // Looks the board item up by the tier's ordinal, so this holds only while
        // creativeBoardItems lists one item per tier in the enum's order.
        return ModBlocks.creativeBoardItems().get(tier.ordinal()).get();
    }

    /** Yaw 0 looks south, 90 west. */
    private InteractionResult place(CuttingBoardTier tier, BlockPos pos, float yaw) {
        // Each placement hands over a fresh single board item and uses it on the top of the block
        // under pos, so part 0 lands at pos; the returned result is what the tests check for FAIL.
        p.setYRot(yaw);
        hold(new ItemStack(item(tier)));
        return world.useOn(p, pos.below(), Direction.UP);
    }

    private void hold(ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    private void use(BlockPos pos) {
        world.useOn(p, pos, Direction.UP);
    }

    private void fill(BlockPos pos, int count) {
        // Hands the count over in fresh stacks of at most 64, so 69 goes in as 64 then 5; whatever
        // the board refused from one stack is replaced by the next hold, and only the last
        // leftover stays in hand.
        for (int n = count; n > 0; n -= 64) {
            hold(new ItemStack(flesh, Math.min(64, n)));
            use(pos);
        }
    }

    private void air(BlockPos pos) {
        world.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    private BlockState state(BlockPos pos) {
        return world.level.getBlockState(pos);
    }

    private int signal(BlockPos pos) {
        return state(pos).getAnalogOutputSignal(world.level, pos);
    }

    private List<Integer> parts(BlockPos... positions) {
        // Part index at each position, or -1 where no board block stands, so one list comparison
        // checks a whole footprint and also that removed parts are gone.
        return List.of(positions).stream().map(this::state)
                .map(s -> s.getBlock() instanceof TieredCuttingBoardBlock ? s.getValue(TieredCuttingBoardBlock.PART) : -1).toList();
    }

    private TieredCuttingBoardBlockEntity board(BlockPos pos) {
        return (TieredCuttingBoardBlockEntity) world.level.getBlockEntity(pos);
    }

    /**
     * Sums the dropped stacks of the item and discards them, so a later call in the same test
     * counts only new drops.
     */
    private int take(Item item) {
        int n = 0;
        for (Entity e : world.level.getEntities()) {
            if (e instanceof ItemEntity drop && drop.getItem().is(item)) {
                n += drop.getItem().getCount();
                e.discard();
            }
        }
        return n;
    }

    private boolean played(SoundEvent sound) {
        return world.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    private String msg() {
        return TestWorld.lastMessage(p);
    }

    @Test
    void placingLaysOutEachTiersFootprint() {
        // Facing south the two GOLD parts run east, part 0 at A and part 1 at x 1, and gold plays
        // the metal placing sound.
        place(GOLD, A, 0);
        assertEquals(List.of(0, 1), parts(A, at(1, 0)));
        assertTrue(played(OfonsDelightSounds.METAL_BOARD_PLACE.get()));
        // Cleared so the next check sees only the DIAMOND board's sounds, which must not include
        // the metal one.
        world.level.sounds.clear();
        // Facing west the three parts run south, from z -6 to z -4.
        place(DIAMOND, at(-6, -6), 90);
        assertEquals(List.of(0, 1, 2), parts(at(-6, -6), at(-6, -5), at(-6, -4)));
        assertTrue(!played(OfonsDelightSounds.METAL_BOARD_PLACE.get()));
        // A NETHERITE board covers two by two: parts 0 and 1 along x at z 4, parts 2 and 3 at z 3.
        place(NETHERITE, B, 90);
        assertEquals(List.of(0, 1, 2, 3), parts(B, at(1, 4), at(0, 3), at(1, 3)));
    }

    @Test
    void placementNeedsFreeSupportedPartsAndWaterlogsEachPart() {
        // Stone on the spot part 1 needs makes the first placement fail; at B the part 1 spot has
        // no floor beneath it, so that fails too.
        world.stone(at(1, 0));
        assertEquals(InteractionResult.FAIL, place(IRON, A, 0));
        air(at(1, 4).below());
        assertEquals(InteractionResult.FAIL, place(IRON, B, 0));
        assertEquals(List.of(-1, -1), parts(A, B));
        // Both failures leave the one board item in hand and no part in the world.
        assertEquals(1, p.getMainHandItem().getCount());
        // Water on the part 1 spot: only that part comes out waterlogged, part 0 on dry ground
        // does not.
        world.level.setBlockAndUpdate(at(5, 0), Blocks.WATER.defaultBlockState());
        place(IRON, at(4, 0), 0);
        assertEquals(List.of(0, 1), parts(at(4, 0), at(5, 0)));
        assertTrue(state(at(5, 0)).getValue(WATERLOGGED) && !state(at(4, 0)).getValue(WATERLOGGED));
    }

    @Test
    void storingFillsToCapacityAndAnEmptyHandTakesAStackBack() {
        place(IRON, A, 0);
        // An empty board gives signal 0, 64 of 128 gives 8, and a full board 15.
        assertEquals(0, signal(A));
        fill(at(1, 0), 64);
        assertEquals("Stored: 64 / 128", msg());
        assertEquals(8, signal(A));
        // With 64 of 128 stored, the 64 stack fits whole, then the 5 stack finds no room and stays
        // in hand.
        fill(A, 69);
        assertEquals(5, p.getMainHandItem().getCount());
        assertEquals(15, signal(at(1, 0)));
        hold(ItemStack.EMPTY);
        // An empty hand on either part takes back one full stack of 64.
        use(at(1, 0));
        assertEquals(64, p.getMainHandItem().getCount());
        // In creative the held 30 are not used up while the board still gains 30.
        p.getAbilities().instabuild = true;
        place(LAPIS, B, 0);
        fill(B, 30);
        assertEquals(30, p.getMainHandItem().getCount());
        assertEquals("Stored: 30 / 196", msg());
    }

    @Test
    void sneakingWithAnEmptyHandTurnsTheBoardWhereItIsFree() {
        place(COPPER, A, 0);
        fill(A, 5);
        // fill stored all five, so the hand is empty for this sneaking use.
        p.setShiftKeyDown(true);
        use(at(1, 0));
        assertEquals("Board rotated", msg());
        // The turn swings part 1 from x 1 to z 1 about A, and the five stored items stay in the
        // block entity at A.
        assertEquals(List.of(0, 1, -1), parts(A, at(0, 1), at(1, 0)));
        assertEquals(5, board(A).getStoredCount());
        // Stone at x -1 blocks the next layout, so this turn is refused and the board stays put.
        world.stone(at(-1, 0));
        use(A);
        assertTrue(msg().startsWith("The board can't turn"));
        assertEquals(List.of(0, 1), parts(A, at(0, 1)));
        place(QUARTZ, B, 0);
        // With no floor under (0, 6) the turn that would lay the QUARTZ parts along z is refused
        // and the board keeps its x layout; once the floor is back, using part 2 at x 2 turns the
        // whole board about B.
        air(at(0, 6).below());
        use(B);
        assertEquals(List.of(2, -1), parts(at(2, 4), at(0, 5)));
        world.stone(at(0, 6).below());
        use(at(2, 4));
        assertEquals(List.of(0, 1, 2, -1, -1), parts(B, at(0, 5), at(0, 6), at(1, 4), at(2, 4)));
    }

    @Test
    void aPlayersBreakDropsContentsAndOneBoardOutsideCreative() {
        place(DIAMOND, A, 0);
        fill(A, 100);
        // Breaking the far part 2 as a player removes all three parts and drops all 100 stored
        // items plus one board.
        assertTrue(p.gameMode.destroyBlock(at(2, 0)));
        assertEquals(100, take(flesh));
        assertEquals(1, take(item(DIAMOND)));
        assertEquals(List.of(-1, -1, -1), parts(A, at(1, 0), at(2, 0)));
        // In creative the contents still drop but the board item does not.
        p.getAbilities().instabuild = true;
        place(EMERALD, A, 0);
        fill(A, 10);
        p.gameMode.destroyBlock(A);
        assertEquals(10, take(flesh));
        assertEquals(0, take(item(EMERALD)));
    }

    @Test
    void anOutsideRemovalTearsTheBoardDownOnce() {
        place(NETHERITE, A, 0);
        fill(A, 20);
        // Taking the floor from under part 3 alone tears down all four parts, dropping the
        // contents and exactly one board.
        air(at(1, -1).below());
        assertEquals(20, take(flesh));
        assertEquals(1, take(item(NETHERITE)));
        assertEquals(List.of(-1, -1, -1, -1), parts(A, at(1, 0), at(0, -1), at(1, -1)));
        place(GOLD, B, 0);
        fill(B, 3);
        // What /setblock does: replace the block without dropping it.
        world.level.setBlock(at(1, 4), Blocks.STONE.defaultBlockState(), 2);
        assertEquals(3, take(flesh));
        assertEquals(1, take(item(GOLD)));
        assertEquals(List.of(-1), parts(B));
        // A creative break leaves nothing behind that keeps a later board there from tearing down.
        p.getAbilities().instabuild = true;
        place(GOLD, A, 0);
        p.gameMode.destroyBlock(A);
        p.getAbilities().instabuild = false;
        // After the creative break, a survival board on the same spot must still tear down and
        // drop exactly once when its floor goes.
        place(GOLD, A, 0);
        air(A.below());
        assertEquals(List.of(-1, -1), parts(A, at(1, 0)));
        assertEquals(1, take(item(GOLD)));
    }

    @Test
    void aKnifeChopsOneStoredItem() {
        place(GOLD, A, 0);
        fill(A, 3);
        // The test keeps this stack and reads its damage through this reference, which works while
        // the hand holds this same instance.
        ItemStack knife = new ItemStack(FarmersDelight.IRON_KNIFE.get());
        hold(knife);
        // One chop through part 1: one stored flesh becomes two chopped flesh on the ground, the
        // knife takes one damage, and the stat, advancement, particles, metal sound and message
        // follow.
        use(at(1, 0));
        assertEquals(2, board(A).getStoredCount());
        assertEquals(2, take(ModBlocks.CHOPPED_OFONS_FLESH.get()));
        assertEquals(1, knife.getDamageValue());
        assertEquals(1, p.getStats().getValue(Stats.ITEM_USED.get(knife.getItem())));
        assertTrue(ModAdvancements.USE_CUTTING_BOARD.get().fired.contains(p));
        assertTrue(!world.level.particles.isEmpty());
        assertTrue(played(OfonsDelightSounds.METAL_CHOP.get()));
        assertEquals("Stored: 2 / 128", msg());
        place(PRISMARINE, B, 0);
        fill(B, 1);
        // A PRISMARINE board with a flint knife plays Farmer's Delight's own cutting board sound,
        // not the metal one.
        hold(knife = new ItemStack(FarmersDelight.FLINT_KNIFE.get()));
        use(B);
        assertTrue(played(ModSounds.BLOCK_CUTTING_BOARD_KNIFE.get()));
        // A knife on the empty board and a tool no recipe takes change nothing.
        use(B);
        // Damage still 1 shows the use on the now empty board did not wear the knife.
        assertEquals(1, knife.getDamageValue());
        assertTrue(board(B).isEmpty());
        fill(B, 1);
        hold(new ItemStack(Items.SHIELD));
        // A shield matches no recipe, so the single item stays stored.
        use(B);
        assertEquals(1, board(B).getStoredCount());
    }

    @Test
    void masteryChopsOnePerTickUntilTheSequenceEnds() {
        place(REDSTONE, A, 0);
        fill(A, 12);
        ItemStack knife = new ItemStack(FarmersDelight.DIAMOND_KNIFE.get());
        hold(knife);
        world.command(p, "/ofonsdelight test mastery 2");
        use(A);
        // The second click lands while the first sequence runs and adds nothing: the loop still
        // finds only one item gone before its first tick.
        use(A);
        int chops = CulinaryMasteryHandler.chopsPerClick(2);
        // One chop lands on the click and one on each tick after it, so before tick number done
        // the board holds 12 - done; if chopsPerClick were 3 that reads 11, then 10, then 9 after
        // the last tick.
        for (int done = 1; done < chops; done++) {
            assertEquals(12 - done, board(A).getStoredCount());
            world.tick(1);
        }
        // Three spare ticks chop nothing more, as the sequence stops after chopsPerClick items.
        world.tick(3);
        int left = 12 - chops;
        assertEquals(left, board(A).getStoredCount());
        assertEquals("Stored: " + left + " / 196", msg());
        world.command(p, "/ofonsdelight test mastery 6");
        // Three ways to end a level 6 sequence: switching to a shield, moving the player to x 9.5,
        // or stripping the knife's enchantments. Each round gets the click's chop and one tick's
        // chop before the end, so exactly two items go.
        List<Runnable> ends = List.of(() -> hold(new ItemStack(Items.SHIELD)), () -> p.setPos(9.5, 65, 0.5),
                () -> knife.remove(DataComponents.ENCHANTMENTS));
        for (Runnable end : ends) {
            use(A);
            world.tick(1);
            end.run();
            world.tick(3);
            left -= 2;
            assertEquals(left, board(A).getStoredCount());
            assertEquals("Stored: " + left + " / 196", msg());
            // Knife and position are restored so the next round starts from the same setup.
            hold(knife);
            p.setPos(0.5, 65, 2.5);
        }
        // The board running empty ends it too; the empty board clears the action bar.
        world.command(p, "/ofonsdelight test mastery 6");
        use(A);
        // The test expects whatever is still stored to be chopped away within these five ticks.
        world.tick(5);
        assertTrue(board(A).isEmpty());
        assertEquals("", msg());
    }

    @Test
    void theRendererDrawsMoreModelsAsTheBoardFillsAndTheClientFollows() {
        place(AMETHYST, A, 0);
        // The item renderer records each draw with its stack and pose; clearing it before each
        // render makes the count cover one frame.
        var draws = Minecraft.getInstance().getItemRenderer().draws;
        int stored = 0;
        // Pairs of total stored and models expected: 1 item draws 1, 2 draw 2, 66 draw 4, 131 draw
        // 6; each fill adds only the difference, e.g. 66 - 2 = 64.
        for (int[] fill : new int[][] {{1, 1}, {2, 2}, {66, 4}, {131, 6}}) {
            fill(A, fill[0] - stored);
            stored = fill[0];
            draws.clear();
            // The client draws its own copy, kept up to date by the board's block updates.
            Minecraft.getInstance().renderBlockEntities(world.level, 0);
            assertEquals(fill[1], draws.size());
        }
        // m30 is the pose's x translation: every model sits within the board's span from x 0 to 3,
        // and some lie past x 2, over part 2.
        assertTrue(draws.stream().allMatch(d -> d.stack().is(flesh) && d.pose().m30() > 0 && d.pose().m30() < 3));
        assertTrue(draws.stream().anyMatch(d -> d.pose().m30() > 2));
        // Emptied by hand, the client's copy follows and nothing is drawn.
        for (int i = 0; i < 3; i++) {
            hold(ItemStack.EMPTY);
            use(A);
        }
        draws.clear();
        Minecraft.getInstance().renderBlockEntities(world.level, 0);
        assertEquals(0, draws.size());
    }
}
