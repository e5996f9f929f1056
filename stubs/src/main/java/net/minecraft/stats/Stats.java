// Stand-in for Minecraft: the statistic types and custom statistics.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final StatType<Block> BLOCK_MINED = new StatType<>("mined");
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("custom");
    /**
     * These are plain ids, not registered as custom stats as in Minecraft.
     */
    public static final ResourceLocation FILL_CAULDRON = ResourceLocation.withDefaultNamespace("fill_cauldron");
    public static final ResourceLocation USE_CAULDRON = ResourceLocation.withDefaultNamespace("use_cauldron");

    private Stats() {
    }
}
