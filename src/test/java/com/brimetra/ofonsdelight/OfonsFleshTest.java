/*
 * Exercises Ofon designation and the flesh mechanics end to end. Operator commands set and clear
 * the designated player, and the designation is recorded both as a player tag and in server saved
 * data. Other players eat the flesh or carve it from that player with a knife. Helpers log in
 * fresh players and designate through the real command, while the world and its saved designation
 * are shared across tests. Eating and repeated carving are checked by counting server ticks, and
 * the last two tests confirm the tag comes back on login and after a restart.
 */
package com.brimetra.ofonsdelight;

import static com.brimetra.ofonsdelight.TestWorld.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import vectorwing.farmersdelight.FarmersDelight;

/** Jobs 10-15: designating Ofon, eating and carving the flesh, the test commands, login and persistence. */
class OfonsFleshTest {
    private static TestWorld world;

    @BeforeAll
    static void boot() {
        world = TestWorld.start();
    }

    /**
     * Logs in a new player and makes them Ofon by a command run as by; the result must be 1, so by
     * has to be allowed to run it.
     */
    private static ServerPlayer ofon(ServerPlayer by) {
        ServerPlayer target = world.player();
        assertEquals(1, world.command(by, "/ofonsdelight setofon " + target.getScoreboardName()));
        return target;
    }

    /**
     * A new player holding an iron knife, the tool carving is tested with.
     */
    private static ServerPlayer withKnife() {
        ServerPlayer actor = world.player();
        actor.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FarmersDelight.IRON_KNIFE.get()));
        return actor;
    }

    /**
     * Counts only raw flesh, which is what carving yields.
     */
    private static int flesh(ServerPlayer player) {
        return player.getInventory().countItem(ModBlocks.OFONS_FLESH.get());
    }

    @Test
    void setofonAndClearofonByCommand() {
        ServerPlayer op = world.player();
        ServerPlayer other = world.player();
        ServerPlayer target = ofon(op);
        assertTrue(target.getTags().contains(OfonsFleshHelper.OFON_TAG));
        assertFalse(other.getTags().contains(OfonsFleshHelper.OFON_TAG) || op.getTags().contains(OfonsFleshHelper.OFON_TAG));
        // The designation is kept both as the player tag and in saved data keyed by UUID, and both
        // must agree.
        assertTrue(OfonIdentitySavedData.get(world.server).isDesignated(target.getUUID()));
        assertEquals(target.getScoreboardName() + " is now Ofon", lastMessage(op));

        // An unknown name fails with result 0 and leaves the current Ofon in place.
        assertEquals(0, world.command(op, "/ofonsdelight setofon Nobody"));
        assertEquals("No player was found", lastMessage(op));
        assertTrue(OfonsFleshHelper.isDesignatedOfon(target));

        // A permission level 1 source is refused both commands while level 2 is accepted; setofon
        // then moves the tag off the previous Ofon, so a single player carries it.
        var low = world.server.createCommandSourceStack(other, 1);
        assertEquals(0, world.server.getCommands().performPrefixedCommand(low, "/ofonsdelight setofon " + other.getScoreboardName()));
        assertEquals(0, world.server.getCommands().performPrefixedCommand(low, "/ofonsdelight clearofon"));
        assertTrue(OfonsFleshHelper.isDesignatedOfon(target));
        var two = world.server.createCommandSourceStack(other, 2);
        assertEquals(1, world.server.getCommands().performPrefixedCommand(two, "/ofonsdelight setofon " + other.getScoreboardName()));
        assertFalse(target.getTags().contains(OfonsFleshHelper.OFON_TAG));
        assertTrue(other.getTags().contains(OfonsFleshHelper.OFON_TAG));

        // clearofon removes the tag and empties the saved designation.
        assertEquals(1, world.command(op, "/ofonsdelight clearofon"));
        assertEquals("Nobody is Ofon anymore", lastMessage(op));
        assertFalse(other.getTags().contains(OfonsFleshHelper.OFON_TAG));
        assertEquals(null, OfonIdentitySavedData.get(world.server).getDesignatedOfon());
    }

    @Test
    void othersEatTheFleshAndOfonIsRefused() {
        ServerPlayer eater = world.player();
        ServerPlayer self = ofon(eater);
        self.getFoodData().setFoodLevel(10);
        self.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.OFONS_FLESH.get()));
        // Ofon using their own flesh fails at once; after 40 ticks the refusal is on the action
        // bar, and neither the stack nor the food level has changed.
        assertEquals(InteractionResult.FAIL, self.gameMode.useItem(self, world.level, self.getMainHandItem(), InteractionHand.MAIN_HAND));
        world.tick(40);
        assertEquals("You can't eat your own flesh", lastMessage(self));
        assertTrue(self.messages.get(self.messages.size() - 1).actionBar());
        assertEquals(1, flesh(self));
        assertEquals(10, self.getFoodData().getFoodLevel());

        eat(eater, ModBlocks.OFONS_FLESH.get(), 12, 0.4F);
        eat(eater, ModBlocks.CHOPPED_OFONS_FLESH.get(), 11, 0.7F);
    }

    /**
     * Starts from food 10 and saturation 0 with two items; food is unchanged after 31 ticks and
     * applied on the 32nd, and one item is used up. Raw flesh gives 12 food and 0.4 saturation,
     * chopped gives 11 and 0.7.
     */
    private static void eat(ServerPlayer eater, Item item, int food, float saturation) {
        eater.getFoodData().setFoodLevel(10);
        eater.getFoodData().setSaturation(0.0F);
        eater.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 2));
        // Keeps the held stack object so its count can be read after eating shrinks it.
        ItemStack stack = eater.getMainHandItem();
        eater.gameMode.useItem(eater, world.level, stack, InteractionHand.MAIN_HAND);
        world.tick(31);
        assertEquals(10, eater.getFoodData().getFoodLevel());
        world.tick(1);
        assertEquals(food, eater.getFoodData().getFoodLevel());
        assertEquals(saturation, eater.getFoodData().getSaturationLevel(), 1e-5);
        assertEquals(1, stack.getCount());
    }

    @Test
    void aKnifeCarvesOfonDownToTheFloor() {
        ServerPlayer actor = withKnife();
        ServerPlayer target = ofon(actor);
        // Netherite armor, a shield and 4 absorption do not soften the cut: health drops from 20
        // to 19 and absorption stays at 4.
        world.command(target, "/ofonsdelight test defensekit");
        target.setAbsorptionAmount(4.0F);
        // The sound list size is taken before carving so the new sound's index is known.
        int sounds = world.level.sounds.size();
        assertEquals(InteractionResult.SUCCESS, actor.interactOn(target, InteractionHand.MAIN_HAND));
        assertEquals(19.0F, target.getHealth());
        assertEquals(4.0F, target.getAbsorptionAmount());
        assertEquals(1, flesh(actor));
        // One carve costs the knife one durability point and records one use in the item stats.
        assertEquals(1, actor.getMainHandItem().getDamageValue());
        assertEquals(1, actor.getStats().getValue(Stats.ITEM_USED.get(FarmersDelight.IRON_KNIFE.get())));
        assertEquals(OfonsDelightSounds.OFON_CARVE.get(), world.level.sounds.get(sounds).sound());

        // Floorcheck sets health to 7, and one carve brings it to 6; at 6 carving is refused with
        // a message, still returns SUCCESS and gives no flesh.
        world.command(target, "/ofonsdelight test health floorcheck");
        actor.interactOn(target, InteractionHand.MAIN_HAND);
        assertEquals(6.0F, target.getHealth());
        assertEquals(InteractionResult.SUCCESS, actor.interactOn(target, InteractionHand.MAIN_HAND));
        assertEquals(6.0F, target.getHealth());
        assertEquals("Ofon is too weak to be carved", lastMessage(actor));
        assertEquals(2, flesh(actor));

        // Fills inventory slots 1 to 35 with shields so the next carve's flesh has no room and is
        // dropped into the world.
        for (int i = 1; i < 36; i++) {
            actor.getInventory().items.set(i, new ItemStack(Items.SHIELD));
        }
        world.command(target, "/ofonsdelight test health full");
        actor.interactOn(target, InteractionHand.MAIN_HAND);
        assertEquals(19.0F, target.getHealth());
        assertTrue(world.droppedItems().stream().anyMatch(s -> s.is(ModBlocks.OFONS_FLESH.get())));
    }

    @Test
    void carvingLeavesOthersAloneAndMasteryRepeats() {
        ServerPlayer actor = withKnife();
        ServerPlayer bystander = world.player();
        ServerPlayer target = ofon(actor);
        // Using a knife on a player who is not Ofon passes with no damage, and so does using a
        // non-knife item on Ofon.
        assertEquals(InteractionResult.PASS, actor.interactOn(bystander, InteractionHand.MAIN_HAND));
        assertEquals(20.0F, bystander.getHealth());
        ServerPlayer bare = world.player();
        bare.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        assertEquals(InteractionResult.PASS, bare.interactOn(target, InteractionHand.MAIN_HAND));
        assertEquals(20.0F, target.getHealth());

        // With mastery 2 the first cut lands at once, a repeat lands on the second tick after, and
        // another lands within the next ten, giving three cuts and three flesh.
        world.command(actor, "/ofonsdelight test mastery 2");
        actor.interactOn(target, InteractionHand.MAIN_HAND);
        assertEquals(19.0F, target.getHealth());
        world.tick(1);
        assertEquals(19.0F, target.getHealth());
        world.tick(1);
        assertEquals(18.0F, target.getHealth());
        world.tick(10);
        assertEquals(17.0F, target.getHealth());
        assertEquals(3, flesh(actor));

        // This carve hits at once, bringing health to 16; moving 9 blocks away stops its repeats,
        // so health stays at 16.
        actor.interactOn(target, InteractionHand.MAIN_HAND);
        actor.setPos(9.0D, 0.0D, 0.0D);
        world.tick(10);
        assertEquals(16.0F, target.getHealth());
        actor.setPos(0.0D, 0.0D, 0.0D);
        // This carve brings health to 15, and swapping the main hand to a diamond knife stops its
        // repeats.
        actor.interactOn(target, InteractionHand.MAIN_HAND);
        actor.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FarmersDelight.DIAMOND_KNIFE.get()));
        world.tick(10);
        assertEquals(15.0F, target.getHealth());
    }

    @Test
    void testCommandsPrintTheirMessages() {
        ServerPlayer player = world.player();
        world.command(player, "/ofonsdelight test status");
        // The status line shows health, absorption, food and saturation; a fresh player has food
        // 20 and saturation 5.0.
        assertEquals("Health 20.0, absorption 0.0, food 20, saturation 5.0", lastMessage(player));
        world.command(player, "/ofonsdelight test hunger low");
        assertEquals("Health 20.0, absorption 0.0, food 1, saturation 0.0", lastMessage(player));
        // Floorcheck sets health to 7, the value the carving test starts from.
        world.command(player, "/ofonsdelight test health floorcheck");
        assertEquals("Health 7.0, absorption 0.0, food 1, saturation 0.0", lastMessage(player));
        world.command(player, "/ofonsdelight test hunger full");
        world.command(player, "/ofonsdelight test health full");
        assertEquals("Health 20.0, absorption 0.0, food 20, saturation 20.0", lastMessage(player));
        world.command(player, "/ofonsdelight test defensekit");
        assertEquals("Protection IV netherite armor and a shield equipped", lastMessage(player));
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(Items.NETHERITE_CHESTPLATE));
        assertTrue(player.getOffhandItem().is(Items.SHIELD));

        // Each failure returns 0 with a message: carve needs the runner to be Ofon, and both carve
        // and mastery need a knife in the main hand.
        assertEquals(0, world.command(player, "/ofonsdelight test carve"));
        assertEquals("You are not Ofon", lastMessage(player));
        assertEquals(0, world.command(player, "/ofonsdelight test mastery 3"));
        assertEquals("Hold a knife in your main hand", lastMessage(player));
        world.command(player, "/ofonsdelight setofon " + player.getScoreboardName());
        assertEquals(0, world.command(player, "/ofonsdelight test carve"));
        assertEquals("Hold a knife in your main hand", lastMessage(player));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FarmersDelight.IRON_KNIFE.get()));
        // Level 7 is rejected, while 3 is stored on the held knife and read back through
        // CulinaryMasteryHandler.
        assertEquals(0, world.command(player, "/ofonsdelight test mastery 7"));
        assertEquals(1, world.command(player, "/ofonsdelight test mastery 3"));
        assertEquals("Culinary Mastery 3 added to your knife", lastMessage(player));
        assertEquals(3, CulinaryMasteryHandler.getCulinaryMasteryLevel(world.level, player.getMainHandItem()));
        world.command(player, "/ofonsdelight test hunger low");
        // Carving yourself works even at food 1; with mastery 3, the first cut plus three repeats
        // within 20 ticks take health from 20 to 16 and yield four flesh, and the latest message
        // is a status line.
        assertEquals(1, world.command(player, "/ofonsdelight test carve"));
        world.tick(20);
        assertEquals(16.0F, player.getHealth());
        assertEquals(4, flesh(player));
        assertEquals("Health 16.0, absorption 0.0, food 1, saturation 0.0", lastMessage(player));
    }

    @Test
    void loginResyncsTheMirrorTag() {
        ServerPlayer op = world.player();
        ServerPlayer target = ofon(op);
        // Removing the player and logging back in under the same name restores the tag from the
        // saved designation, while a new name gets none.
        world.server.getPlayerList().remove(target);
        ServerPlayer back = world.server.login(target.getScoreboardName());
        assertTrue(back.getTags().contains(OfonsFleshHelper.OFON_TAG));
        assertFalse(world.server.login(target.getScoreboardName() + "x").getTags().contains(OfonsFleshHelper.OFON_TAG));
    }

    @Test
    void theDesignationSurvivesARestart() {
        // Uses its own world so the restart leaves the shared one alone; the second server reads
        // the first one's folder.
        TestWorld first = TestWorld.start();
        ServerPlayer steve = first.server.login("Steve");
        first.command(steve, "/ofonsdelight setofon Steve");
        TestWorld second = first.restart();
        assertTrue(second.server.login("Steve").getTags().contains(OfonsFleshHelper.OFON_TAG));
        assertTrue(OfonIdentitySavedData.get(second.server).isDesignated(steve.getUUID()));
    }
}
