/*
 * Stores the single designated player in OfonIdentitySavedData and mirrors it onto online players
 * as an entity tag. ServerPlayer checks read the saved data, while any other Player instance is
 * checked against the tag instead. Both setters resync the tags right after writing, and the two
 * constants set the health taken per carve and the floor a carve may not go below.
 */
package com.brimetra.ofonsdelight;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class OfonsFleshHelper {
    public static final String OFON_TAG = "ofonsdelight.designated_ofon";
    public static final float CARVE_HEALTH_COST = 1.0F;
    /**
     * With a cost of 1, a player at 7 health allows exactly one more carve.
     */
    public static final float MIN_HEALTH_AFTER_CARVE = 6.0F;

    private OfonsFleshHelper() {}

    public static boolean isDesignatedOfon(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            MinecraftServer server = serverPlayer.getServer();
            // With no server available, a player counts as not designated.
            return server != null && OfonIdentitySavedData.get(server).isDesignated(serverPlayer.getUUID());
        }
        return player.getTags().contains(OFON_TAG);
    }

    public static void setDesignatedOfon(MinecraftServer server, UUID playerId) {
        OfonIdentitySavedData.get(server).setDesignatedOfon(playerId);
        syncMirrorTags(server);
    }

    public static void clearDesignatedOfon(MinecraftServer server) {
        OfonIdentitySavedData.get(server).setDesignatedOfon(null);
        syncMirrorTags(server);
    }

    // Mirrors the saved designation as an entity tag, which non-server players are checked against.
    public static void syncMirrorTags(MinecraftServer server) {
        UUID designated = OfonIdentitySavedData.get(server).getDesignatedOfon();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Every online player loses the tag first, so the previous holder is cleared; when
            // clearing, the designated value is null and nobody gets it back.
            player.removeTag(OFON_TAG);
            if (designated != null && designated.equals(player.getUUID())) {
                player.addTag(OFON_TAG);
            }
        }
    }
}
