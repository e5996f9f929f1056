// Stand-in for Farmer's Delight: item helpers.
package vectorwing.farmersdelight.common.utility;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    public static void spawnItemEntity(Level level, ItemStack stack, double x, double y, double z, double dx, double dy, double dz) {
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        entity.setDeltaMovement(dx, dy, dz);
        level.addFreshEntity(entity);
    }

    // The enchantment's level on the stack, or 0 where the world has no such enchantment.
    public static int getValidatedEnchantmentLevel(ResourceKey<Enchantment> key, HolderLookup.Provider registries, ItemStack stack) {
        return registries.holder(key).map(stack::getEnchantmentLevel).orElse(0);
    }

    private ItemUtils() {
    }
}
