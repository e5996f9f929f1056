/*
 * Registers three sound events under the mod namespace. Each event is built by
 * createVariableRangeEvent from its full mod-qualified id, so its audible range follows the played
 * volume. The events exist only after the mod constructor attaches SOUND_EVENTS to the mod bus.
 * Until then, the holders cannot resolve.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class OfonsDelightSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, OfonsDelight.MOD_ID);

    public static final DeferredHolder<SoundEvent, SoundEvent> METAL_CHOP = SOUND_EVENTS.register(
            "metal_chop",
            SoundEvent::createVariableRangeEvent);

    public static final DeferredHolder<SoundEvent, SoundEvent> OFON_CARVE = SOUND_EVENTS.register(
            "ofon_carve",
            SoundEvent::createVariableRangeEvent);

    public static final DeferredHolder<SoundEvent, SoundEvent> METAL_BOARD_PLACE = SOUND_EVENTS.register(
            "metal_board_place",
            SoundEvent::createVariableRangeEvent);

    private OfonsDelightSounds() {
    }
}
