// Stand-in for Minecraft: an entity kind and how to create one.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.TropicalFish;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Registered with no factory, so create throws NullPointerException for players here, while
     * Minecraft's player factory returns null.
     */
    public static final EntityType<Player> PLAYER = register("player", null);
    public static final EntityType<Cow> COW = register("cow", Cow::new);
    public static final EntityType<MushroomCow> MOOSHROOM = register("mooshroom", MushroomCow::new);
    public static final EntityType<Goat> GOAT = register("goat", Goat::new);
    public static final EntityType<Axolotl> AXOLOTL = register("axolotl", Axolotl::new);
    public static final EntityType<Cod> COD = register("cod", Cod::new);
    public static final EntityType<TropicalFish> TROPICAL_FISH = register("tropical_fish", TropicalFish::new);
    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), new EntityType<>(factory));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
