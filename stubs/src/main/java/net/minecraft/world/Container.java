// Stand-in for Minecraft: something that holds item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    boolean isEmpty();

    void setItem(int slot, ItemStack stack);
}
