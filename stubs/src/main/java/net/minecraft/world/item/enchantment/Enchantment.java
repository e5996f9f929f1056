// Stand-in for Minecraft: an enchantment read from data.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel, String supportedItems) {
}
