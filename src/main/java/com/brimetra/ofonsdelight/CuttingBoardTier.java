/*
 * Defines twelve cutting board tiers, each with a registry id, a footprint of width by depth
 * parts, and a capacity value. Helper methods derive the part count, squareness, material family
 * and translated display name from these fields.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.network.chat.Component;

public enum CuttingBoardTier {
    GOLD("gold_cutting_board", 2, 1, 128),
    IRON("iron_cutting_board", 2, 1, 128),
    COPPER("copper_cutting_board", 2, 1, 128),
    DIAMOND("diamond_cutting_board", 3, 1, 196),
    EMERALD("emerald_cutting_board", 3, 1, 196),
    AMETHYST("amethyst_cutting_board", 3, 1, 196),
    QUARTZ("quartz_cutting_board", 3, 1, 196),
    REDSTONE("redstone_cutting_board", 3, 1, 196),
    LAPIS("lapis_cutting_board", 3, 1, 196),
    PRISMARINE("prismarine_cutting_board", 3, 1, 196),
    CRYING_OBSIDIAN("crying_obsidian_cutting_board", 3, 1, 196),
    /**
     * NETHERITE is the only tier with depth 2, giving 2×2 = 4 parts and capacity 256.
     */
    NETHERITE("bpa_free_large_netherite_cutting_board", 2, 2, 256);

    private final String id;
    private final int width;
    private final int depth;
    private final int capacity;

    CuttingBoardTier(String id, int width, int depth, int capacity) {
        this.id = id;
        this.width = width;
        this.depth = depth;
        this.capacity = capacity;
    }

    public String id() {
        return id;
    }

    public int width() {
        return width;
    }

    public int depth() {
        return depth;
    }

    public int capacity() {
        return capacity;
    }

    /**
     * For example, DIAMOND gives 3×1 = 3 parts and NETHERITE gives 4.
     */
    public int partCount() {
        return width * depth;
    }

    /**
     * Of the listed tiers, only NETHERITE is square.
     */
    public boolean isSquare() {
        return width == depth;
    }

    public boolean isCrystalFamily() {
        return switch (this) {
            case DIAMOND, EMERALD, AMETHYST, QUARTZ, REDSTONE, LAPIS, PRISMARINE, CRYING_OBSIDIAN -> true;
            default -> false;
        };
    }

    /**
     * Everything that is not crystal counts as metal, which includes NETHERITE as well as the
     * three bright metals.
     */
    public boolean isMetalFamily() {
        return !isCrystalFamily();
    }

    public boolean isBrightMetalFamily() {
        return this == GOLD || this == IRON || this == COPPER;
    }

    /**
     * Builds the key from the id, for example block.ofonsdelight.gold_cutting_board.
     */
    public Component displayName() {
        return Component.translatable("block.ofonsdelight." + id);
    }
}
