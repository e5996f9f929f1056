/*
 * Defines a beneficial mob effect with a fixed color and no behavior of its own.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class UnderwaterClarityEffect extends MobEffect {

    public UnderwaterClarityEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x55CFF5);
    }
}
