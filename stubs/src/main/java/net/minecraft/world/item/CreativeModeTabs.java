// Stand-in for Minecraft: the creative tabs.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = create("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = create("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = create("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = create("ingredients");

    private static ResourceKey<CreativeModeTab> create(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        TABS.put(key, new CreativeModeTab(key));
        return key;
    }

    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.get(key);
    }

    /**
     * Rebuilds every tab on each call; the game rebuilds only when the display parameters differ
     * from the last build.
     */
    public static void buildAllTabContents(CreativeModeTab.ItemDisplayParameters parameters) {
        TABS.values().forEach(tab -> tab.buildContents(parameters));
    }

    private CreativeModeTabs() {
    }
}
