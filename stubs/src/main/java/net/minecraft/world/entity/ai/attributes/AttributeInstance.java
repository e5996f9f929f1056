// Stand-in for Minecraft: one entity's value of an attribute: the base and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    @Nullable
    public AttributeModifier getModifier(ResourceLocation id) {
        return modifiers.get(id);
    }

    public boolean hasModifier(ResourceLocation id) {
        return modifiers.containsKey(id);
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public void removeModifier(ResourceLocation id) {
        modifiers.remove(id);
    }

    /**
     * Recomputed on every call; Minecraft caches the value until the base or a modifier changes.
     */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        }
        double total = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += value * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1.0D + m.amount();
        }
        return attribute.value().sanitizeValue(total);
    }
}
