// Stand-in for Minecraft: a creative inventory tab, whose contents are built by posting the build event.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private Set<ItemStack> displayItems = new ItemStackLinkedSet();
    private Set<ItemStack> searchItems = new ItemStackLinkedSet();

    public CreativeModeTab(ResourceKey<CreativeModeTab> key) {
        this.key = key;
    }

    // Builds the contents afresh, as the game does each time the tab is shown.
    public void buildContents(ItemDisplayParameters parameters) {
        ItemStackLinkedSet parent = new ItemStackLinkedSet();
        ItemStackLinkedSet search = new ItemStackLinkedSet();
        ModLoader.postEvent(new BuildCreativeModeTabContentsEvent(key, parameters, parent, search));
        displayItems = parent;
        searchItems = search;
    }

    public Set<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public Set<ItemStack> getSearchTabDisplayItems() {
        return searchItems;
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {
    }
}
