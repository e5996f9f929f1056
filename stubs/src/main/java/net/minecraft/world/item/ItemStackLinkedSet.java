// Stand-in for Minecraft: an ordered set of stacks, equal by item and components.
package net.minecraft.world.item;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scans a list on each lookup, unlike Minecraft's hash-based set with the same equality.
 */
public final class ItemStackLinkedSet extends AbstractSet<ItemStack> {
    private final List<ItemStack> stacks = new ArrayList<>();

    @Override
    public boolean contains(Object o) {
        return o instanceof ItemStack stack && stacks.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, stack));
    }

    @Override
    public boolean add(ItemStack stack) {
        if (contains(stack)) {
            return false;
        }
        return stacks.add(stack);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return stacks.iterator();
    }

    @Override
    public int size() {
        return stacks.size();
    }
}
