// Stand-in for Minecraft: the world's data read from the data folders on the class path: enchantments, item tags and recipes.
package net.minecraft.server;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;

public record ReloadableServerResources(RegistryAccess registryAccess, RecipeManager recipeManager) {
    public static ReloadableServerResources load() {
        Map<String, URL> data = ResourceManager.listResources("data");
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();
        Map<ResourceLocation, JsonObject> tagFiles = new HashMap<>();
        data.forEach((path, url) -> {
            String namespace = path.substring(0, path.indexOf('/'));
            String rest = path.substring(namespace.length() + 1);
            if (!rest.endsWith(".json")) {
                return;
            }
            rest = rest.substring(0, rest.length() - ".json".length());
            if (rest.startsWith("enchantment/")) {
                // Only description, max_level and supported_items are read here, with
                // supported_items taken as one string, whereas Minecraft decodes the whole
                // enchantment definition.
                JsonObject json = ResourceManager.readJson(url).getAsJsonObject();
                JsonElement description = json.get("description");
                enchantments.register(ResourceLocation.fromNamespaceAndPath(namespace, rest.substring("enchantment/".length())),
                        new Enchantment(description.isJsonObject() ? Component.translatable(description.getAsJsonObject().get("translate").getAsString())
                                : Component.literal(description.getAsString()), json.get("max_level").getAsInt(), json.get("supported_items").getAsString()));
            } else if (rest.startsWith("recipe/")) {
                recipes.put(ResourceLocation.fromNamespaceAndPath(namespace, rest.substring("recipe/".length())), ResourceManager.readJson(url));
            } else if (rest.startsWith("tags/item/")) {
                tagFiles.put(ResourceLocation.fromNamespaceAndPath(namespace, rest.substring("tags/item/".length())),
                        ResourceManager.readJson(url).getAsJsonObject());
            }
        });
        Map<TagKey<Item>, List<Item>> tags = new HashMap<>();
        tagFiles.keySet().forEach(id -> tags.put(ItemTags.create(id), resolveTag(id, tagFiles)));
        BuiltInRegistries.ITEM.bindTags(tags);
        Map<ResourceKey<?>, Registry<?>> dataRegistries = new HashMap<>();
        dataRegistries.put(Registries.ENCHANTMENT, enchantments);
        return new ReloadableServerResources(new RegistryAccess(dataRegistries), new RecipeManager(recipes));
    }

    private static List<Item> resolveTag(ResourceLocation id, Map<ResourceLocation, JsonObject> tagFiles) {
        List<Item> items = new ArrayList<>();
        JsonObject file = tagFiles.get(id);
        if (file == null) {
            return items;
        }
        // Entries must be plain strings here. A referenced tag with no file gives an empty list
        // and an unknown item is skipped silently, whereas Minecraft also accepts object entries
        // with an id and a required flag and fails to load a tag whose required entry is missing.
        for (JsonElement value : file.getAsJsonArray("values")) {
            String entry = value.getAsString();
            if (entry.startsWith("#")) {
                items.addAll(resolveTag(ResourceLocation.parse(entry.substring(1)), tagFiles));
            } else if (BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(entry))) {
                items.add(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry)));
            }
        }
        return items;
    }
}
