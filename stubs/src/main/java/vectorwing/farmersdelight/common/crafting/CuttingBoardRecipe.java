// Stand-in for Farmer's Delight: a cutting recipe: an ingredient, a tool, results with chances and an optional sound.
package vectorwing.farmersdelight.common.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;
import vectorwing.farmersdelight.common.registry.ModRecipeTypes;

/**
 * This stub gives only the recipe type, matching and rolling; Farmer's Delight's recipe also
 * supplies its serializer, result item and assemble step.
 */
public class CuttingBoardRecipe implements Recipe<CuttingBoardRecipeInput> {
    private final Ingredient input;
    private final Ingredient tool;
    private final List<ItemStack> results;
    private final List<Float> chances;
    private final Optional<SoundEvent> soundEvent;

    public CuttingBoardRecipe(Ingredient input, Ingredient tool, List<ItemStack> results, List<Float> chances, Optional<SoundEvent> soundEvent) {
        this.input = input;
        this.tool = tool;
        this.results = results;
        this.chances = chances;
        this.soundEvent = soundEvent;
    }

    /**
     * Only the first ingredients entry is read and any others are dropped silently; Farmer's
     * Delight rejects a cutting recipe with more than one ingredient.
     */
    public static CuttingBoardRecipe fromJson(JsonObject json) {
        List<ItemStack> results = new ArrayList<>();
        List<Float> chances = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("result")) {
            JsonObject result = element.getAsJsonObject();
            JsonObject item = result.getAsJsonObject("item");
            int count = item.has("count") ? item.get("count").getAsInt() : 1;
            results.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.get("id").getAsString())), count));
            chances.add(result.has("chance") ? result.get("chance").getAsFloat() : 1.0F);
        }
        Optional<SoundEvent> sound = json.has("sound")
                ? Optional.of(SoundEvent.createVariableRangeEvent(ResourceLocation.parse(json.get("sound").getAsString())))
                : Optional.empty();
        return new CuttingBoardRecipe(Ingredient.fromJson(json.getAsJsonArray("ingredients").get(0).getAsJsonObject()),
                Ingredient.fromJson(json.getAsJsonObject("tool")), results, chances, sound);
    }

    @Override
    public boolean matches(CuttingBoardRecipeInput input, Level level) {
        return this.input.test(input.item()) && tool.test(input.tool());
    }

    // Every result with chance 1 comes out; others by chance, raised by 0.1 per fortune level.
    public List<ItemStack> rollResults(RandomSource random, int fortuneLevel, RecipeWrapper inventory) {
        List<ItemStack> rolled = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            float chance = chances.get(i);
            if (chance >= 1.0F || random.nextFloat() < chance + fortuneLevel * 0.1F) {
                rolled.add(results.get(i).copy());
            }
        }
        return rolled;
    }

    public Optional<SoundEvent> getSoundEvent() {
        return soundEvent;
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipeTypes.CUTTING.get();
    }
}
