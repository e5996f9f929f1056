// Stand-in for Minecraft: the registries filled at start-up.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new HashMap<>();
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);

    /**
     * Each registry starts empty and is never frozen, unlike Minecraft, whose built-in registries
     * are filled with the game's entries at start-up.
     */
    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        ALL.put(key.location(), registry);
        return registry;
    }

    public static Registry<?> byKey(ResourceLocation location) {
        return ALL.get(location);
    }

    private BuiltInRegistries() {
    }
}
