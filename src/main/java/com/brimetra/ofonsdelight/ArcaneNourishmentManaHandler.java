/*
 * Keeps a transient additive modifier on the Iron's Spellbooks mana_regen attribute in step with
 * the Arcane Nourishment effect on each server player. A pre-tick handler runs on every tenth tick
 * and looks up both attributes from the registry at runtime. It removes the modifier when the
 * effect is gone, when max_mana is not registered, or when max mana is not positive. Otherwise it
 * writes 50 times the effect rank divided by max mana under one fixed id, so each update replaces
 * the last one instead of stacking.
 */
package com.brimetra.ofonsdelight;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "ofonsdelight")
public final class ArcaneNourishmentManaHandler {
    // Iron's Spellbooks attributes, looked up at runtime so the mod works
    // without Iron's Spellbooks installed.
    private static final ResourceLocation IRONS_MAX_MANA = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "max_mana");
    private static final ResourceLocation IRONS_MANA_REGEN = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "mana_regen");

    // Our own modifier id on mana_regen. The amount is 50 per effect rank
    // divided by the player's max mana.
    private static final ResourceLocation FLAT_REGEN_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("ofonsdelight", "effect.arcane_nourishment_flat_mana_regen");

    private ArcaneNourishmentManaHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        // Players that are not ServerPlayer instances are skipped, so the modifier is only managed
        // on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Re-apply periodically instead of every tick.
        if (player.tickCount % 10 != 0) {
            return;
        }

        Optional<Holder.Reference<Attribute>> regenHolder = BuiltInRegistries.ATTRIBUTE.getHolder(IRONS_MANA_REGEN);
        // With mana_regen unregistered there is nothing to modify, and the handler does no more
        // work.
        if (regenHolder.isEmpty()) {
            return;
        }
        AttributeInstance regen = player.getAttributes().getInstance(regenHolder.get());
        // A registered attribute can still be absent from this player's attribute map, and then
        // there is nothing to change.
        if (regen == null) {
            return;
        }

        MobEffectInstance nourishment = player.getEffect(ModEffects.ARCANE_NOURISHMENT);
        // Removal here is what takes the bonus away once the effect has ended, up to ten ticks
        // after it ends.
        if (nourishment == null) {
            regen.removeModifier(FLAT_REGEN_MODIFIER);
            return;
        }

        // Without a usable max_mana the bonus cannot be computed, so drop it.
        Optional<Holder.Reference<Attribute>> maxManaHolder = BuiltInRegistries.ATTRIBUTE.getHolder(IRONS_MAX_MANA);
        if (maxManaHolder.isEmpty()) {
            regen.removeModifier(FLAT_REGEN_MODIFIER);
            return;
        }
        double maxMana = player.getAttributeValue(maxManaHolder.get());
        // A zero max mana would divide by zero below, and a negative one would flip the sign of
        // the bonus.
        if (maxMana <= 0D) {
            regen.removeModifier(FLAT_REGEN_MODIFIER);
            return;
        }

        // Amplifier 0 is rank 1. For example, amplifier 1 gives rank 2, and with 200 max mana the
        // amount is 100 / 200 = 0.5.
        int rank = nourishment.getAmplifier() + 1;
        double attributeAmount = (50D * rank) / maxMana;
        // addOrUpdateTransientModifier replaces any modifier with the same id, and transient
        // modifiers are not saved with the player.
        regen.addOrUpdateTransientModifier(new AttributeModifier(FLAT_REGEN_MODIFIER, attributeAmount, AttributeModifier.Operation.ADD_VALUE));
    }
}
