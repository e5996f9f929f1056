/*
 * Persists one optional player UUID in the overworld's data storage. get returns the stored
 * instance, built through FACTORY either fresh or from the saved tag. save writes the key only
 * while a player is set, and setDesignatedOfon marks the data dirty only when the value actually
 * changes.
 */
package com.brimetra.ofonsdelight;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class OfonIdentitySavedData extends SavedData {
    private static final String FILE_NAME = OfonsDelight.MOD_ID + "_ofon_identity";
    private static final String UUID_KEY = "DesignatedOfon";
    private static final Factory<OfonIdentitySavedData> FACTORY = new Factory<>(
            OfonIdentitySavedData::new,
            OfonIdentitySavedData::load
    );

    @Nullable
    private UUID designatedOfon;

    public static OfonIdentitySavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        OfonIdentitySavedData data = new OfonIdentitySavedData();
        // A missing key leaves the field null, meaning no designated player.
        if (tag.hasUUID(UUID_KEY)) {
            data.designatedOfon = tag.getUUID(UUID_KEY);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        if (designatedOfon != null) {
            tag.putUUID(UUID_KEY, designatedOfon);
        }
        return tag;
    }

    public static OfonIdentitySavedData get(MinecraftServer server) {
        // Always uses the overworld's storage, so every dimension shares this one instance.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_NAME);
    }

    public boolean isDesignated(UUID playerId) {
        // A null playerId returns false even when nobody is designated.
        return designatedOfon != null && designatedOfon.equals(playerId);
    }

    @Nullable
    public UUID getDesignatedOfon() {
        return designatedOfon;
    }

    public void setDesignatedOfon(@Nullable UUID playerId) {
        // Setting the same UUID, or null over null, returns early without setDirty, so the file is
        // not rewritten needlessly.
        if ((designatedOfon == null && playerId == null)
                || (designatedOfon != null && designatedOfon.equals(playerId))) {
            return;
        }
        designatedOfon = playerId;
        setDirty();
    }
}
