/*
 * Checks Arcane Nourishment's two mana regen modifiers, and Underwater Clarity's registration and
 * lifetime, by adding effects to logged-in players and then advancing the server with tick. Both
 * tests share one world booted once in boot, and each uses a fresh player. Within a test, the
 * asserted values depend on the exact order of addEffect calls, attribute changes and tick counts.
 */
package com.brimetra.ofonsdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/** Jobs 16 and 17: Arcane Nourishment's mana regen and Underwater Clarity, through the server ticks. */
class EffectsTest {
    /**
     * Ids of the two modifiers the effect puts on the mana regen attribute: FLAT changes with max
     * mana, OWN changes with the effect's rank.
     */
    private static final ResourceLocation FLAT = TestWorld.id("effect.arcane_nourishment_flat_mana_regen");
    private static final ResourceLocation OWN = TestWorld.id("effect.arcane_nourishment_mana_regen");
    private static TestWorld world;

    @BeforeAll
    static void boot() {
        world = TestWorld.start();
    }

    /**
     * Reads a modifier's amount, or 0 when it is absent, so tests can compare a missing modifier
     * as zero.
     */
    private static double amount(AttributeInstance regen, ResourceLocation modifier) {
        return regen.hasModifier(modifier) ? regen.getModifier(modifier).amount() : 0;
    }

    @Test
    void arcaneNourishmentFollowsRankAndMaxManaUntilItEnds() {
        ServerPlayer player = world.player();
        AttributeInstance regen = player.getAttributes().getInstance(IronsSpellbooks.MANA_REGEN);
        AttributeInstance maxMana = player.getAttributes().getInstance(IronsSpellbooks.MAX_MANA);
        // Max mana starts at 100, the value the first flat amount below is measured against.
        assertEquals(100, maxMana.getValue());
        world.tick(10);
        assertFalse(regen.hasModifier(FLAT) || regen.hasModifier(OWN));

        // The mana regen modifier was added by the launcher's common setup.
        player.addEffect(new MobEffectInstance(ModEffects.ARCANE_NOURISHMENT, 40, 0));
        // OWN appears as soon as the effect is added, at 0.10 for rank 0, while FLAT only appears
        // after server ticks.
        assertEquals(0.10, amount(regen, OWN), 1e-9);
        world.tick(10);
        // The asserted FLAT values fit 50 × (rank + 1) / max mana: rank 0 at 100 gives 0.5, at 250
        // gives 0.2, and rank 1 gives 0.4 and 1.0.
        assertEquals(0.5, amount(regen, FLAT), 1e-9);
        // With no modifiers the regen reads 1.0, as the end of the test shows, so 1.0 + 0.5 + 0.10
        // gives 1.6.
        assertEquals(1.6, regen.getValue(), 1e-9);
        maxMana.setBaseValue(250);
        world.tick(10);
        assertEquals(0.2, amount(regen, FLAT), 1e-9);

        // Re-adding at amplifier 1 lifts OWN to 0.20 at once, and the 40-tick duration counts from
        // this call.
        player.addEffect(new MobEffectInstance(ModEffects.ARCANE_NOURISHMENT, 40, 1));
        assertEquals(0.20, amount(regen, OWN), 1e-9);
        world.tick(10);
        assertEquals(0.4, amount(regen, FLAT), 1e-9);
        // At max mana 0 the FLAT modifier is removed, while OWN stays at 0.20.
        maxMana.setBaseValue(0);
        world.tick(10);
        assertFalse(regen.hasModifier(FLAT));
        assertEquals(0.20, amount(regen, OWN), 1e-9);

        maxMana.setBaseValue(100);
        world.tick(10);
        assertEquals(1.0, amount(regen, FLAT), 1e-9);
        // Ticks since the rank 1 effect was added now total 50, past its 40, so the effect ends,
        // both modifiers go and only the base 1.0 is left.
        world.tick(20);
        assertNull(player.getEffect(ModEffects.ARCANE_NOURISHMENT));
        assertFalse(regen.hasModifier(FLAT) || regen.hasModifier(OWN));
        assertEquals(1.0, regen.getValue(), 1e-9);
    }

    @Test
    void underwaterClarityIsRegisteredAndCanBeGiven() {
        UnderwaterClarityEffect effect = ModEffects.UNDERWATER_CLARITY.get();
        assertSame(effect, BuiltInRegistries.MOB_EFFECT.get(TestWorld.id("underwater_clarity")));
        assertEquals(0x55CFF5, effect.getColor());
        assertEquals(MobEffectCategory.BENEFICIAL, effect.getCategory());
        ServerPlayer player = world.player();
        // A 5-tick effect is still active after 4 ticks and gone after the fifth.
        player.addEffect(new MobEffectInstance(ModEffects.UNDERWATER_CLARITY, 5));
        world.tick(4);
        assertTrue(player.hasEffect(ModEffects.UNDERWATER_CLARITY));
        world.tick(1);
        assertFalse(player.hasEffect(ModEffects.UNDERWATER_CLARITY));
    }
}
