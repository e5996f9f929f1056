// Stand-in for Minecraft: the enchantments and levels on an item.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.entrySet().stream().filter(e -> e.getKey().value() == enchantment.value())
                .mapToInt(Map.Entry::getValue).findFirst().orElse(0);
    }

    // Keeps the higher of the old and the new level, as enchanting does.
    public ItemEnchantments withUpgrade(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>();
        levels.forEach((h, l) -> {
            if (h.value() != enchantment.value()) copy.put(h, l);
        });
        copy.put(enchantment, Math.max(level, getLevel(enchantment)));
        return new ItemEnchantments(copy);
    }
}
