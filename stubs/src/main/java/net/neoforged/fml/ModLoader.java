// Stand-in for FML: finds the mods on the class path, gives each a mod bus, registers the subscribers and runs the loading stages.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean loaded;

    public static void postEvent(Event event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event));
    }

    // Loads every mod once per run: construction, registries, common setup and the client's registration.
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        bootstrapVanilla();
        List<Class<?>> classes = scanModClasses();
        List<Class<?>> modClasses = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        modClasses.forEach(c -> MOD_BUSES.put(c.getAnnotation(Mod.class).value(), BusBuilder.builder().build()));
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null) {
                // Reads only bus() and modid(); the game's loader also skips a subscriber whose
                // dist list lacks the running side.
                IEventBus bus = subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(subscriber.modid()) : NeoForge.EVENT_BUS;
                bus.register(c);
            }
        }
        for (Class<?> c : modClasses) {
            construct(c, MOD_BUSES.get(c.getAnnotation(Mod.class).value()));
        }
        // A fixed list of nine registries; the game posts a RegisterEvent for each of its
        // registries.
        for (var registry : List.of(BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.ATTRIBUTE, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.RECIPE_TYPE,
                BuiltInRegistries.RECIPE_SERIALIZER)) {
            postEvent(new RegisterEvent(registry));
        }
        postEvent(new EntityAttributeModificationEvent());
        postEvent(new RegisterCapabilitiesEvent());
        List<Runnable> work = new ArrayList<>();
        postEvent(new FMLCommonSetupEvent(work));
        work.forEach(Runnable::run);
        // Posted on any run here; in the game these are client-only events, never posted on a
        // dedicated server.
        postEvent(new ModelEvent.RegisterAdditional(Minecraft.getInstance().additionalModels));
        postEvent(new EntityRenderersEvent.RegisterRenderers());
    }

    private static void bootstrapVanilla() {
        List.of(SoundEvents.EMPTY, Items.AIR, BlockEntityType.DISPENSER, EntityType.PLAYER, RecipeType.SMELTING).forEach(v -> {
        });
    }

    private static void construct(Class<?> modClass, IEventBus modBus) {
        try {
            // Only a constructor taking an IEventBus is accepted; the game's loader also injects a
            // ModContainer or Dist, or uses a no-argument constructor.
            Constructor<?> constructor = modClass.getConstructor(IEventBus.class);
            constructor.newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modClass.getName(), e);
        }
    }

    // Every class in the class path roots that hold a mods.toml file, as mod discovery reads a mod file's classes.
    private static List<Class<?>> scanModClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the mods", e);
        }
        return classes;
    }

    private ModLoader() {
    }
}
