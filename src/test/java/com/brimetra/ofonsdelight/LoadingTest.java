/*
 * Verifies that booting the world registers the mod's blocks, items, block entity type, effects
 * and sounds, and that the creative tabs list the mod's items in a fixed order. Registry entries
 * are looked up by ids built with TestWorld.id. Tab contents are read from CreativeModeTabs as the
 * booted server left them. One test rebuilds the ingredients tab and checks that the rebuild gives
 * the same list.
 */
package com.brimetra.ofonsdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Jobs 1 and 2: the mod loads into the registries and fills the creative tabs. */
class LoadingTest {
    private static TestWorld world;

    @BeforeAll
    static void boot() {
        world = TestWorld.start();
    }

    @Test
    void registriesHoldEveryEntry() {
        // For each tier, the block under the tier's id must be a tiered board reporting that tier,
        // and the item under the same id must be the BlockItem for that block.
        for (CuttingBoardTier tier : CuttingBoardTier.values()) {
            TieredCuttingBoardBlock block = assertInstanceOf(TieredCuttingBoardBlock.class, BuiltInRegistries.BLOCK.get(TestWorld.id(tier.id())));
            assertEquals(tier, block.getTier());
            assertEquals(block, assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(TestWorld.id(tier.id()))).getBlock());
        }
        assertInstanceOf(OfonsFleshItem.class, BuiltInRegistries.ITEM.get(TestWorld.id("ofons_flesh")));
        assertInstanceOf(OfonsFleshItem.class, BuiltInRegistries.ITEM.get(TestWorld.id("chopped_ofons_flesh")));
        assertInstanceOf(DiamondBucketItem.class, BuiltInRegistries.ITEM.get(TestWorld.id("diamond_bucket")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(TestWorld.id("tiered_cutting_board")));
        assertInstanceOf(UnderwaterClarityEffect.class, BuiltInRegistries.MOB_EFFECT.get(TestWorld.id("underwater_clarity")));
        assertInstanceOf(ArcaneNourishmentEffect.class, BuiltInRegistries.MOB_EFFECT.get(TestWorld.id("arcane_nourishment")));
        for (String sound : List.of("metal_chop", "ofon_carve", "metal_board_place")) {
            assertNotNull(BuiltInRegistries.SOUND_EVENT.get(TestWorld.id(sound)), sound);
        }
        // Fire resistance is checked on the netherite large board alone, through the component on
        // its default stack.
        assertTrue(BuiltInRegistries.ITEM.get(TestWorld.id("bpa_free_large_netherite_cutting_board")).getDefaultInstance().has(DataComponents.FIRE_RESISTANT));
    }

    @Test
    void creativeTabsListTheModsItemsOnceEach() {
        // Each tab's whole list is compared rather than searched, so any extra or repeated entry
        // fails the test, and the boards must appear in creativeBoardItems order.
        List<Item> boards = ModBlocks.creativeBoardItems().stream().map(h -> (Item) h.get()).toList();
        assertEquals(boards, items(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        Item raw = ModBlocks.OFONS_FLESH.get();
        Item chopped = ModBlocks.CHOPPED_OFONS_FLESH.get();
        assertEquals(List.of(raw, chopped), items(CreativeModeTabs.FOOD_AND_DRINKS));
        assertEquals(List.of(ModBlocks.DIAMOND_BUCKET.get()), items(CreativeModeTabs.TOOLS_AND_UTILITIES));

        // The ingredients tab holds eight entries: the two flesh items at indexes 0 and 1, then
        // six enchanted books.
        List<ItemStack> ingredients = new ArrayList<>(CreativeModeTabs.tab(CreativeModeTabs.INGREDIENTS).getDisplayItems());
        assertEquals(8, ingredients.size());
        assertEquals(List.of(raw, chopped), ingredients.subList(0, 2).stream().map(ItemStack::getItem).toList());
        var mastery = world.server.registryAccess().holder(OfonsDelight.CULINARY_MASTERY).orElseThrow();
        // The book for level n sits at index n + 1, so level 1 is at index 2 and level 6 at index
        // 7, each storing Culinary Mastery at that level.
        for (int level = 1; level <= 6; level++) {
            ItemStack book = ingredients.get(level + 1);
            assertEquals(Items.ENCHANTED_BOOK, book.getItem());
            assertEquals(level, book.get(DataComponents.STORED_ENCHANTMENTS).getLevel(mastery));
        }
        // The search list must hold the same count of eight.
        assertEquals(8, CreativeModeTabs.tab(CreativeModeTabs.INGREDIENTS).getSearchTabDisplayItems().size());
    }

    @Test
    void buildingATabAgainAddsNothingTwice() {
        CreativeModeTab ingredients = CreativeModeTabs.tab(CreativeModeTabs.INGREDIENTS);
        List<ItemStack> before = new ArrayList<>(ingredients.getDisplayItems());
        // Rebuilds the tab with the server's registries; the count and, index by index, the item
        // and components must match the earlier list, so a rebuild must not append a second copy.
        ingredients.buildContents(new CreativeModeTab.ItemDisplayParameters(true, world.server.registryAccess()));
        List<ItemStack> after = new ArrayList<>(ingredients.getDisplayItems());
        assertEquals(before.size(), after.size());
        for (int i = 0; i < before.size(); i++) {
            assertTrue(ItemStack.isSameItemSameComponents(before.get(i), after.get(i)));
        }
    }

    /**
     * Maps a tab's display stacks to their items, keeping order and duplicates so callers can
     * compare whole lists.
     */
    private static List<Item> items(net.minecraft.resources.ResourceKey<CreativeModeTab> tab) {
        return CreativeModeTabs.tab(tab).getDisplayItems().stream().map(ItemStack::getItem).toList();
    }
}
