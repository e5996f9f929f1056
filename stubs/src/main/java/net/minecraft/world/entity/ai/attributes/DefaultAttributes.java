// Stand-in for Minecraft: the attributes each entity kind starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;

/**
 * Attributes are added per type with add, a method the game's class lacks.
 */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, List<Holder<Attribute>>> BY_TYPE = new HashMap<>();

    public static List<Holder<Attribute>> getSupplier(EntityType<?> type) {
        return BY_TYPE.getOrDefault(type, List.of());
    }

    public static void add(EntityType<?> type, Holder<Attribute> attribute) {
        BY_TYPE.computeIfAbsent(type, t -> new ArrayList<>()).add(attribute);
    }

    private DefaultAttributes() {
    }
}
