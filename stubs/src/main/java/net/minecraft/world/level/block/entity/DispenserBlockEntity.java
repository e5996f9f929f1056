// Stand-in for Minecraft: a dispenser's nine slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[9];

    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.DISPENSER, pos, state);
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    public int getFirstFilledSlot() {
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) return i;
        }
        return -1;
    }

    // Puts the stack into the first empty slot; returns what found no room.
    public ItemStack insertItem(ItemStack stack) {
        // Fills only an empty slot, with the whole stack; the game's dispenser also tops up
        // matching stacks.
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) {
                setItem(i, stack);
                return ItemStack.EMPTY;
            }
        }
        return stack;
    }
}
