// Stand-in for the game's launcher: a singleplayer world with one local player, driven by commands on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.fml.ModLoader;

public final class Main {
    private static final String END_OF_INPUT = "\u0000end";
    private static ReloadableServerResources resources;

    static {
        // The event bus logs through log4j's API; its simple logger stands in for the game's logging setup.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    // Loads the mods and the data once per run, builds the creative tabs, then starts a server on the world folder.
    public static synchronized MinecraftServer startServer(Path worldFolder) {
        if (resources == null) {
            ModLoader.load();
            resources = ReloadableServerResources.load();
            CreativeModeTabs.buildAllTabContents(new CreativeModeTab.ItemDisplayParameters(true, resources.registryAccess()));
        }
        return new MinecraftServer(worldFolder, resources.registryAccess(), resources.recipeManager());
    }

    // Runs one line typed by the local player, who has permission level 4 as a singleplayer host.
    public static int runCommand(MinecraftServer server, ServerPlayer player, String line) {
        return server.getCommands().performPrefixedCommand(server.createCommandSourceStack(player, 4), line);
    }

    public static void main(String[] args) throws InterruptedException {
        String name = args.length > 0 ? args[0] : "Player";
        Path world = Path.of(args.length > 1 ? args[1] : "run/world");
        MinecraftServer server = startServer(world);
        ServerPlayer player = server.login(name);
        player.setMessageListener(m -> System.out.println((m.actionBar() ? "[action bar] " : "[chat] ") + m.text().getString()));
        System.out.println(name + " joined the world in " + world.toAbsolutePath());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("Cannot read commands: " + e.getMessage());
            }
            lines.add(END_OF_INPUT);
        });
        reader.setDaemon(true);
        reader.start();
        int ticksLeft = -1;
        while (ticksLeft != 0) {
            long tickStart = System.nanoTime();
            server.tickServer();
            String line = ticksLeft < 0 ? lines.poll() : null;
            if (END_OF_INPUT.equals(line)) {
                ticksLeft = 20;
            } else if (line != null && !line.isBlank()) {
                System.out.println("> " + line);
                runCommand(server, player, line.trim());
            }
            if (ticksLeft > 0) {
                ticksLeft--;
            }
            long left = TimeUnit.MILLISECONDS.toNanos(50) - (System.nanoTime() - tickStart);
            if (left > 0) {
                TimeUnit.NANOSECONDS.sleep(left);
            }
        }
        server.stopServer();
        System.out.println("Saved the world and stopped.");
    }

    private Main() {
    }
}
