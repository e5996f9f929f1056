// Stand-in for Minecraft: what a dispenser does with one item kind.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    ItemStack dispense(BlockSource source, ItemStack stack);
}
