// Stand-in for Minecraft: item helpers.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    // Takes one from the held stack and gives the filled item, as a bucket does when it fills.
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        if (player.getAbilities().instabuild) {
            if (player.getInventory().items.stream().noneMatch(s -> ItemStack.isSameItemSameComponents(s, filled))) {
                player.getInventory().add(filled);
            }
            return empty;
        }
        empty.shrink(1);
        if (empty.isEmpty()) {
            return filled;
        }
        if (!player.getInventory().add(filled)) {
            player.drop(filled, false);
        }
        return empty;
    }

    private ItemUtils() {
    }
}
