/*
 * Registers two mob effects in a deferred register under the ofonsdelight namespace. When called,
 * configureOptionalIntegrations adds a mana-regeneration attribute modifier to ARCANE_NOURISHMENT,
 * but only if the irons_spellbooks mana_regen attribute is registered.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    /**
     * Looked up by id at runtime, so nothing is added when no attribute with this id exists.
     */
    private static final ResourceLocation IRONS_MANA_REGEN =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "mana_regen");
    /**
     * Id of the modifier that ARCANE_NOURISHMENT carries for the looked-up attribute.
     */
    private static final ResourceLocation ARCANE_NOURISHMENT_MANA_REGEN =
            ResourceLocation.fromNamespaceAndPath("ofonsdelight", "effect.arcane_nourishment_mana_regen");

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "ofonsdelight");

    public static final DeferredHolder<MobEffect, UnderwaterClarityEffect> UNDERWATER_CLARITY =
            MOB_EFFECTS.register("underwater_clarity", UnderwaterClarityEffect::new);

    public static final DeferredHolder<MobEffect, ArcaneNourishmentEffect> ARCANE_NOURISHMENT =
            MOB_EFFECTS.register("arcane_nourishment", ArcaneNourishmentEffect::new);

    /**
     * A static flag limits this to one run per class load. It calls get() on the holder, so it
     * must run after the effect registry has been populated.
     */
    public static void configureOptionalIntegrations() {
        if (optionalIntegrationsConfigured) return;
        optionalIntegrationsConfigured = true;
        // The mana regen modifier is only added when the Iron's Spellbooks attribute is registered.
        BuiltInRegistries.ATTRIBUTE.getHolder(IRONS_MANA_REGEN)
                .ifPresent(attribute -> ARCANE_NOURISHMENT.get().addAttributeModifier(
                        attribute,
                        ARCANE_NOURISHMENT_MANA_REGEN,
                        0.10D,
                        AttributeModifier.Operation.ADD_VALUE));
    }

    private static boolean optionalIntegrationsConfigured;

    private ModEffects() {
    }
}
