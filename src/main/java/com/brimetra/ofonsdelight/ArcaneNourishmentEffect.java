package com.brimetra.ofonsdelight;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

// Beneficial marker effect. The mana regen bonus is applied by
// ArcaneNourishmentManaHandler while this effect is active.
public final class ArcaneNourishmentEffect extends MobEffect {
    public ArcaneNourishmentEffect() {
        // No tick logic is overridden here; the whole effect of this class lives in the mana
        // handler.
        super(MobEffectCategory.BENEFICIAL, 0x9A67F2);
    }
}
