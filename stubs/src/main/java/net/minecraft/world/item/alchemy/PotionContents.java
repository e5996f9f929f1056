// Stand-in for Minecraft: potion tooltip lines.
package net.minecraft.world.item.alchemy;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

public final class PotionContents {
    public static void addPotionTooltip(Iterable<MobEffectInstance> effects, Consumer<Component> tooltip, float durationFactor, float ticksPerSecond) {
        // Omits amplifiers and the game's no-effects line for an empty list.
        for (MobEffectInstance effect : effects) {
            String key = BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toLanguageKey("effect");
            int seconds = (int) (effect.getDuration() * durationFactor / ticksPerSecond);
            tooltip.accept(Component.translatable(key).append(Component.literal(String.format(" (%d:%02d)", seconds / 60, seconds % 60))));
        }
    }

    private PotionContents() {
    }
}
