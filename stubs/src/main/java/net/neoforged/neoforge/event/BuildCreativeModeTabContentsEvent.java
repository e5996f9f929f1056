// Stand-in for NeoForge: fired on the mod buses while a creative tab builds its contents.
package net.neoforged.neoforge.event;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final Set<ItemStack> parentEntries;
    private final Set<ItemStack> searchEntries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.ItemDisplayParameters parameters,
            Set<ItemStack> parentEntries, Set<ItemStack> searchEntries) {
        this.tabKey = tabKey;
        this.parameters = parameters;
        this.parentEntries = parentEntries;
        this.searchEntries = searchEntries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab.ItemDisplayParameters getParameters() {
        return parameters;
    }

    public Set<ItemStack> getParentEntries() {
        return parentEntries;
    }

    public Set<ItemStack> getSearchEntries() {
        return searchEntries;
    }

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY && !parentEntries.add(stack)) {
            throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a creative tab: " + tabKey);
        }
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) {
            searchEntries.add(stack);
        }
    }
}
