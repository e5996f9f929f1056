// Stand-in for NeoForge: fired when the anvil's inputs or name change; cancelling leaves no output.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class AnvilUpdateEvent extends Event implements ICancellableEvent {
    private final ItemStack left;
    private final String name;

    public AnvilUpdateEvent(ItemStack left, String name) {
        this.left = left;
        this.name = name;
    }

    public ItemStack getLeft() {
        return left;
    }

    public String getName() {
        return name;
    }
}
