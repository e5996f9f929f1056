/*
 * Builds a food item's hover tooltip from a supplied list of effects. After the base text, it
 * lists each effect through the vanilla potion tooltip helper, then adds one blue flat mana-regen
 * line for the first Arcane Nourishment entry. The supplier is called on every render, not cached
 * at construction.
 */
package com.brimetra.ofonsdelight;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;

public final class CustardItem extends Item {
    private final Supplier<List<MobEffectInstance>> tooltipEffects;

    public CustardItem(Properties properties, Supplier<List<MobEffectInstance>> tooltipEffects) {
        super(properties);
        this.tooltipEffects = tooltipEffects;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        List<MobEffectInstance> effects = tooltipEffects.get();
        // A scale of 1.0F shows durations unchanged, and the context's tick rate converts ticks to
        // displayed time.
        PotionContents.addPotionTooltip(effects, tooltip::add, 1.0F, context.tickRate());
        appendArcaneNourishmentFlatRegen(effects, tooltip);
    }

    /** Adds the flat mana regen line (amplifier+1 per second) for the first Arcane Nourishment effect, unless the tooltip already shows it. */
    private static void appendArcaneNourishmentFlatRegen(List<MobEffectInstance> effects, List<Component> tooltip) {
        for (MobEffectInstance effect : effects) {
            if (!effect.is(ModEffects.ARCANE_NOURISHMENT)) {
                continue;
            }
            // Amplifier 0 gives 1 mana per second, and amplifier 2 gives 3.
            int manaPerSecond = effect.getAmplifier() + 1;
            // A negative amplifier such as -1 gives 0, so no line is added and later entries are
            // still checked.
            if (manaPerSecond <= 0) {
                continue;
            }
            Component flatLine = Component.translatable(
                    "tooltip.ofonsdelight.arcane_nourishment.flat_regen",
                    manaPerSecond).withStyle(ChatFormatting.BLUE);
            // Matching on rendered text also catches a line with the same words but different
            // styling.
            boolean alreadyPresent = tooltip.stream()
                    .anyMatch(line -> line.equals(flatLine) || line.getString().equals(flatLine.getString()));
            if (!alreadyPresent) {
                tooltip.add(flatLine);
            }
            // Stops after the first usable entry, whether or not a line was added.
            return;
        }
    }
}
