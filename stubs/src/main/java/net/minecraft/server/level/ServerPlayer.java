// Stand-in for Minecraft: a player on the server, who receives messages and keeps statistics.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private final StatsCounter stats = new StatsCounter();
    // Every message this player was shown, in order; the action bar ones too.
    public final List<Message> messages = new ArrayList<>();
    private Consumer<Message> listener = m -> {
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public StatsCounter getStats() {
        return stats;
    }

    public void setMessageListener(Consumer<Message> listener) {
        this.listener = listener;
    }

    @Override
    public void awardStat(Stat<?> stat) {
        stats.increment(stat, 1);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Message shown = new Message(message, actionBar);
        // The message is recorded and handed to the listener instead of being sent to a client.
        messages.add(shown);
        listener.accept(shown);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public record Message(Component text, boolean actionBar) {
    }
}
