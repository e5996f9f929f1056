// Stand-in for Minecraft: a recipe slot that takes one item or any item of a tag.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;

/**
 * Reads only a single item or tag object; the game's recipe format also accepts an array of these.
 */
public record Ingredient(Predicate<ItemStack> test) implements Predicate<ItemStack> {
    public static Ingredient fromJson(JsonObject json) {
        if (json.has("tag")) {
            var tag = ItemTags.create(ResourceLocation.parse(json.get("tag").getAsString()));
            return new Ingredient(stack -> stack.is(tag));
        }
        var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.get("item").getAsString()));
        return new Ingredient(stack -> !stack.isEmpty() && stack.is(item));
    }

    @Override
    public boolean test(ItemStack stack) {
        return test.test(stack);
    }
}
