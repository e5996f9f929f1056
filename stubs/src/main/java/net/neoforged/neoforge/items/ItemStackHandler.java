// Stand-in for NeoForge: a fixed number of item slots.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        java.util.Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    // Takes up to the amount out of the slot; with simulate the slot is left as it was.
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (amount <= 0 || existing.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(amount, existing.getCount());
        if (!simulate) {
            stacks[slot] = taken == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - taken);
            onContentsChanged(slot);
        }
        return existing.copyWithCount(taken);
    }

    protected void onContentsChanged(int slot) {
    }
}
