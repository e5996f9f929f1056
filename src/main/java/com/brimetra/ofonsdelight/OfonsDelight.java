/*
 * Serves as the mod entry point. The constructor attaches the deferred registers for sounds,
 * blocks, items, block entities and effects to the mod bus, then adds listeners for creative-tab
 * building and common setup. addCreativeTabContents places the board items in the functional
 * blocks tab and both flesh items in the food and ingredients tabs. It also adds Culinary Mastery
 * books for levels one to six to the ingredients tab. Every insertion goes through addIfMissing,
 * so an entry is never added twice.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(OfonsDelight.MOD_ID)
public final class OfonsDelight {
    public static final String MOD_ID = "ofonsdelight";
    /**
     * Only a key. The enchantment itself is resolved from the event's registry lookup when the
     * ingredients tab is built.
     */
    public static final ResourceKey<Enchantment> CULINARY_MASTERY =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(MOD_ID, "culinary_mastery"));

    public OfonsDelight(IEventBus modBus) {
        OfonsDelightSounds.SOUND_EVENTS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        modBus.addListener(this::addCreativeTabContents);
        // enqueueWork defers configureOptionalIntegrations to the main thread after common setup,
        // instead of running it on the parallel setup thread.
        modBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(ModEffects::configureOptionalIntegrations));
    }

    private void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (CreativeModeTabs.FUNCTIONAL_BLOCKS.equals(event.getTabKey())) {
            ModBlocks.creativeBoardItems().forEach(item -> addIfMissing(event, item.get().getDefaultInstance()));
        }

        if (CreativeModeTabs.FOOD_AND_DRINKS.equals(event.getTabKey())) {
            addIfMissing(event, ModBlocks.OFONS_FLESH.get().getDefaultInstance());
            addIfMissing(event, ModBlocks.CHOPPED_OFONS_FLESH.get().getDefaultInstance());
        }

        if (CreativeModeTabs.INGREDIENTS.equals(event.getTabKey())) {
            addIfMissing(event, ModBlocks.OFONS_FLESH.get().getDefaultInstance());
            addIfMissing(event, ModBlocks.CHOPPED_OFONS_FLESH.get().getDefaultInstance());

            // Throws if the enchantment registry, or the culinary_mastery entry, is absent from
            // the lookup the event provides.
            Holder<Enchantment> enchantment = event.getParameters()
                    .holders()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(CULINARY_MASTERY);
            // Produces one separate book stack per level, from 1 to 6 inclusive.
            for (int level = 1; level <= 6; level++) {
                ItemStack book = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, level));
                addIfMissing(event, book);
            }
        }
    }

    /**
     * Checks the parent tab and the search tab separately and requests only the missing
     * visibility. For example, a stack already in search but not in the parent gets
     * PARENT_TAB_ONLY. A stack present in both is skipped.
     */
    private static void addIfMissing(BuildCreativeModeTabContentsEvent event, ItemStack stack) {
        boolean inParent = event.getParentEntries().contains(stack);
        boolean inSearch = event.getSearchEntries().contains(stack);
        if (!inParent && !inSearch) {
            event.accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        } else if (!inParent) {
            event.accept(stack, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
        } else if (!inSearch) {
            event.accept(stack, CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY);
        }
    }
}
