// Stand-in for Minecraft: a player's 36 slots, armor and off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    public int selected;
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    // Merges into matching stacks, then empty slots; true when any of it went in (creative takes it all).
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before = stack.getCount();
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(Math.max(0, moved));
                stack.shrink(Math.max(0, moved));
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getMaxStackSize()));
            }
        }
        // This stub clears the stack in creative only when none of it fit; the game clears it and
        // returns true for any creative add.
        if (stack.getCount() == before && player.getAbilities().instabuild) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    public int countItem(net.minecraft.world.item.Item item) {
        return items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
