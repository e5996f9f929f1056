// Stand-in for Farmer's Delight: its recipe types.
package vectorwing.farmersdelight.common.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;

public final class ModRecipeTypes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(BuiltInRegistries.RECIPE_TYPE, "farmersdelight");
    /**
     * Only the cutting type exists here; Farmer's Delight also registers its cooking pot recipe
     * type.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CuttingBoardRecipe>> CUTTING = RECIPE_TYPES.register("cutting", RecipeType::simple);

    private ModRecipeTypes() {
    }
}
