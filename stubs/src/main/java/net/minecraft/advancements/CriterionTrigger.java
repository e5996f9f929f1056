// Stand-in for Minecraft: an advancement trigger that records each time it fires.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class CriterionTrigger {
    public final List<ServerPlayer> fired = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public void trigger(ServerPlayer player) {
        fired.add(player);
    }

    public void trigger(ServerPlayer player, ItemStack stack) {
        fired.add(player);
        items.add(stack.copy());
    }
}
