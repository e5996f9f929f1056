/*
 * Boots a real server on a temporary world folder and wraps it with helpers that log in players,
 * run commands, use items on blocks, advance ticks, and read back dropped items and chat. Tests
 * hold one instance per world. restart stops that instance's server and boots a new instance on
 * the same folder, so the old instance must not be used afterward.
 */
package com.brimetra.ofonsdelight;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/** A world booted through the launcher, with helpers that act through the game's own entry points. */
final class TestWorld {
    /**
     * Shared by every instance in the JVM, so player names stay unique across tests and worlds.
     */
    private static final AtomicInteger NAMES = new AtomicInteger();
    final Path folder;
    final MinecraftServer server;
    final ServerLevel level;

    private TestWorld(Path folder) {
        this.folder = folder;
        // The server is booted before the level is read; level is its overworld.
        this.server = Main.startServer(folder);
        this.level = server.overworld();
    }

    static TestWorld start() {
        try {
            return new TestWorld(Files.createTempDirectory("ofonsdelight-world"));
        } catch (IOException e) {
            // Rethrows a failure to create the temp folder as unchecked, so start needs no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    /** A new server on the same world folder, as a restart reads it. */
    TestWorld restart() {
        // Stopping the old server first lets the new one read what it saved to the folder.
        server.stopServer();
        return new TestWorld(folder);
    }

    /** Logs in a player with a name no other test uses, so the mod's per-player state never carries over. */
    ServerPlayer player() {
        // The counter starts at 0, so the first name is Player1.
        return server.login("Player" + NAMES.incrementAndGet());
    }

    int command(ServerPlayer player, String command) {
        return Main.runCommand(server, player, command);
    }

    void stone(BlockPos... positions) {
        for (BlockPos pos : positions) {
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
    }

    InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        return useOn(player, InteractionHand.MAIN_HAND, pos, face);
    }

    InteractionResult useOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        // Aims at the block's center on the given face, with the hit not counted as inside the
        // block.
        BlockHitResult hit = new BlockHitResult(pos.getCenter(), face, pos, false);
        return player.gameMode.useItemOn(player, level, player.getItemInHand(hand), hand, hit);
    }

    /**
     * Runs that many full server ticks one after another; zero or less does nothing.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    List<ItemStack> droppedItems() {
        // Lists the stacks of item entities in the overworld alone.
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(OfonsDelight.MOD_ID, path);
    }

    static String lastMessage(ServerPlayer player) {
        // Returns an empty string when the player has no messages, else the text of the latest
        // one.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).text().getString();
    }
}
