// Stand-in for Minecraft: who runs a command, with their permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds the server, an optional player and a permission level; messages reach only the player, if
 * any.
 */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType("A player is required to run this command here");
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw NOT_PLAYER.create();
        }
        return player;
    }

    /**
     * broadcastToOps is ignored here, unlike Minecraft, which also shows the message to other
     * operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (player != null) {
            player.sendSystemMessage(message.get());
        }
    }

    public void sendFailure(Component message) {
        if (player != null) {
            player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    }
}
