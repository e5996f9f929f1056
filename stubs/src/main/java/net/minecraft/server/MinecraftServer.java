// Stand-in for Minecraft: the integrated server: its worlds, players, commands and the tick loop.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldFolder, RegistryAccess registryAccess, RecipeManager recipeManager) {
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
        // Only the overworld is created, so getLevel gives null for the nether or the end, which
        // Minecraft's server also loads.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data")));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    // Logs a player in by name, with the offline-mode id the game gives that name.
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name);
        player.setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        playerList.add(player);
        overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(this, player, permissionLevel);
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    // Saves every world's data into the world folder.
    public void stopServer() {
        // Only each world's saved data is written; Minecraft's stopServer also saves players and
        // chunks and closes the worlds.
        levels.values().forEach(level -> level.getDataStorage().save());
    }
}
