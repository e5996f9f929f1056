package com.brimetra.ofonsdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import vectorwing.farmersdelight.FarmersDelight;
import vectorwing.farmersdelight.common.block.entity.CuttingBoardBlockEntity;
import vectorwing.farmersdelight.common.registry.ModAdvancements;
import vectorwing.farmersdelight.common.registry.ModSounds;

/** Job 9: a Culinary Mastery knife on the Farmer's Delight cutting board. */
class CulinaryMasteryTest {
    private static TestWorld world;
    private static int nextX;

    @BeforeAll
    static void boot() {
        world = TestWorld.start();
    }

    /** A fresh player beside a new FD board (placed with its item on stone) holding count of the item, the knife in hand. */
    private static BlockPos board(ServerPlayer player, Item item, int count, Item knife, int mastery) {
        BlockPos floor = new BlockPos(nextX += 20, 0, 0);
        world.stone(floor);
        player.setPos(floor.getX() + 0.5, 1, floor.getZ() + 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FarmersDelight.CUTTING_BOARD_ITEM.get()));
        world.useOn(player, floor, Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        world.useOn(player, floor.above(), Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(knife));
        if (mastery > 0) {
            assertEquals(1, world.command(player, "/ofonsdelight test mastery " + mastery));
        }
        return floor.above();
    }

    private static int stored(BlockPos pos) {
        return ((CuttingBoardBlockEntity) world.level.getBlockEntity(pos)).getStoredItem().getCount();
    }

    private static long chopped(BlockPos pos) {
        return world.level.getEntities().stream().filter(e -> e instanceof ItemEntity && e.blockPosition().equals(pos)).count();
    }

    @Test
    void masteryKnifeCutsOneItemAtOnceAndTheRestOnePerTick() {
        ServerPlayer player = world.player();
        BlockPos pos = board(player, ModBlocks.OFONS_FLESH.get(), 6, FarmersDelight.DIAMOND_KNIFE.get(), 3);
        assertEquals(6, stored(pos));
        int triggers = ModAdvancements.USE_CUTTING_BOARD.get().fired.size();
        int sounds = world.level.sounds.size();
        int particles = world.level.particles.size();

        assertEquals(InteractionResult.SUCCESS, world.useOn(player, pos, Direction.UP));
        assertEquals(5, stored(pos));
        ItemEntity result = (ItemEntity) world.level.getEntities().stream()
                .filter(e -> e instanceof ItemEntity && e.blockPosition().equals(pos)).findFirst().orElseThrow();
        assertEquals(ModBlocks.CHOPPED_OFONS_FLESH.get(), result.getItem().getItem());
        assertEquals(2, result.getItem().getCount());
        // The board faces north (the player stands south of it), so results fly west.
        assertEquals(-0.2, result.getDeltaMovement().x(), 1e-6);
        assertEquals(1, player.getMainHandItem().getDamageValue());
        assertEquals(1, player.getStats().getValue(Stats.ITEM_USED.get(FarmersDelight.DIAMOND_KNIFE.get())));
        assertEquals(triggers + 1, ModAdvancements.USE_CUTTING_BOARD.get().fired.size());
        assertEquals(ModSounds.BLOCK_CUTTING_BOARD_KNIFE.get(), world.level.sounds.get(sounds).sound());
        ItemParticleOption crumbs = assertInstanceOf(ItemParticleOption.class, world.level.particles.get(particles).type());
        assertEquals(ModBlocks.OFONS_FLESH.get(), crumbs.item().getItem());

        // A second click while the sequence runs is taken but starts nothing.
        assertEquals(InteractionResult.SUCCESS, world.useOn(player, pos, Direction.UP));
        assertEquals(5, stored(pos));

        world.tick(1);
        assertEquals(4, stored(pos));
        world.tick(5);
        assertEquals(2, stored(pos));
        assertEquals(4, chopped(pos));
        assertEquals(4, player.getMainHandItem().getDamageValue());
        assertEquals(triggers + 1, ModAdvancements.USE_CUTTING_BOARD.get().fired.size());
        assertTrue(player.messages.get(player.messages.size() - 1).actionBar());
        assertEquals("Items left on the board: 2", TestWorld.lastMessage(player));
    }

    @Test
    void sneakingOffHandNoMasteryNoKnifeOrNoRecipeLeaveTheBoardsOwnHandling() {
        // Without mastery the board's own handling cuts one item, and nothing follows.
        ServerPlayer plain = world.player();
        BlockPos pos = board(plain, ModBlocks.OFONS_FLESH.get(), 4, FarmersDelight.IRON_KNIFE.get(), 0);
        assertEquals(InteractionResult.SUCCESS, world.useOn(plain, pos, Direction.UP));
        world.tick(3);
        assertEquals(3, stored(pos));

        // The off-hand click, a mastery knife in the main hand: the board cuts one with the off-hand knife.
        ServerPlayer offHand = world.player();
        pos = board(offHand, ModBlocks.OFONS_FLESH.get(), 4, FarmersDelight.IRON_KNIFE.get(), 1);
        offHand.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(FarmersDelight.FLINT_KNIFE.get()));
        assertEquals(InteractionResult.SUCCESS, world.useOn(offHand, InteractionHand.OFF_HAND, pos, Direction.UP));
        world.tick(3);
        assertEquals(3, stored(pos));

        // Sneaking with a mastery knife: the game skips the board, and the knife has no use of its own.
        ServerPlayer sneaking = world.player();
        pos = board(sneaking, ModBlocks.OFONS_FLESH.get(), 4, FarmersDelight.IRON_KNIFE.get(), 2);
        sneaking.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, world.useOn(sneaking, pos, Direction.UP));
        world.tick(3);
        assertEquals(4, stored(pos));

        // Mastery on a tool that is no knife, and a mastery knife on an item with no cutting recipe.
        ServerPlayer other = world.player();
        pos = board(other, ModBlocks.OFONS_FLESH.get(), 4, Items.SHIELD, 0);
        other.getMainHandItem().enchant(world.server.registryAccess().holder(OfonsDelight.CULINARY_MASTERY).orElseThrow(), 3);
        assertEquals(InteractionResult.CONSUME, world.useOn(other, pos, Direction.UP));
        BlockPos apples = board(other, Items.APPLE, 4, FarmersDelight.FLINT_KNIFE.get(), 3);
        assertEquals(InteractionResult.CONSUME, world.useOn(other, apples, Direction.UP));
        world.tick(3);
        assertEquals(4, stored(pos));
        assertEquals(4, stored(apples));
    }

    @Test
    void sequenceEndsOnSwitchedKnifeDistanceOrEmptyBoard() {
        // Another knife, even with mastery, ends the sequence; level 1 then cuts 2.
        ServerPlayer switcher = world.player();
        BlockPos pos = board(switcher, ModBlocks.OFONS_FLESH.get(), 8, FarmersDelight.DIAMOND_KNIFE.get(), 3);
        world.useOn(switcher, pos, Direction.UP);
        world.tick(1);
        switcher.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FarmersDelight.IRON_KNIFE.get()));
        world.command(switcher, "/ofonsdelight test mastery 1");
        world.tick(3);
        assertEquals(6, stored(pos));
        world.useOn(switcher, pos, Direction.UP);
        world.tick(4);
        assertEquals(4, stored(pos));
        assertEquals("Items left on the board: 4", TestWorld.lastMessage(switcher));

        // Farther than 8 blocks from the board's centre ends it; exactly 8 does not.
        ServerPlayer walker = world.player();
        pos = board(walker, ModBlocks.OFONS_FLESH.get(), 8, FarmersDelight.DIAMOND_KNIFE.get(), 3);
        world.useOn(walker, pos, Direction.UP);
        walker.setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 8.5);
        world.tick(1);
        assertEquals(6, stored(pos));
        walker.setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 8.6);
        world.tick(3);
        assertEquals(6, stored(pos));

        // Level 3 asks for 4 cuts; a board of 2 ends after both and clears the action bar.
        ServerPlayer emptier = world.player();
        pos = board(emptier, ModBlocks.OFONS_FLESH.get(), 2, FarmersDelight.DIAMOND_KNIFE.get(), 3);
        world.useOn(emptier, pos, Direction.UP);
        world.tick(3);
        assertEquals(0, stored(pos));
        assertEquals(2, emptier.getMainHandItem().getDamageValue());
        assertEquals("", TestWorld.lastMessage(emptier));
        assertTrue(emptier.messages.get(emptier.messages.size() - 1).actionBar());
    }
}
