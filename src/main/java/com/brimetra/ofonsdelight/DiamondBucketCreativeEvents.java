/*
 * Adds the diamond bucket's default stack to the vanilla Tools and Utilities creative tab while
 * that tab's contents are built.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@EventBusSubscriber(modid = "ofonsdelight", bus = EventBusSubscriber.Bus.MOD)
public final class DiamondBucketCreativeEvents {
    private DiamondBucketCreativeEvents() {
    }

    @SubscribeEvent
    public static void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // The event fires for every tab, so every other tab is ignored by key.
        if (CreativeModeTabs.TOOLS_AND_UTILITIES.equals(event.getTabKey())) {
            // PARENT_AND_SEARCH_TABS lists the stack both in the tab and in creative search.
            event.accept(ModBlocks.DIAMOND_BUCKET.get().getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
