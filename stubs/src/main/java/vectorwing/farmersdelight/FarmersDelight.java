// Stand-in for Farmer's Delight: the mod class, with its cutting board, knives, recipe type and sounds.
package vectorwing.farmersdelight;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import vectorwing.farmersdelight.common.block.CuttingBoardBlock;
import vectorwing.farmersdelight.common.block.entity.CuttingBoardBlockEntity;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;
import vectorwing.farmersdelight.common.registry.ModRecipeTypes;
import vectorwing.farmersdelight.common.registry.ModSounds;

@Mod(FarmersDelight.MODID)
public final class FarmersDelight {
    public static final String MODID = "farmersdelight";
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, MODID);

    public static final DeferredBlock<CuttingBoardBlock> CUTTING_BOARD = BLOCKS.registerBlock("cutting_board",
            CuttingBoardBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 2.0F).noOcclusion());
    public static final DeferredItem<BlockItem> CUTTING_BOARD_ITEM = ITEMS.registerSimpleBlockItem(CUTTING_BOARD, new Item.Properties());
    public static final DeferredItem<Item> FLINT_KNIFE = ITEMS.register("flint_knife", () -> new Item(new Item.Properties().durability(131)));
    public static final DeferredItem<Item> IRON_KNIFE = ITEMS.register("iron_knife", () -> new Item(new Item.Properties().durability(250)));
    public static final DeferredItem<Item> DIAMOND_KNIFE = ITEMS.register("diamond_knife", () -> new Item(new Item.Properties().durability(1561)));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CuttingBoardBlockEntity>> CUTTING_BOARD_ENTITY =
            BLOCK_ENTITY_TYPES.register("cutting_board", () -> BlockEntityType.Builder.of(CuttingBoardBlockEntity::new, CUTTING_BOARD.get()).build(null));
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CuttingBoardRecipe>> CUTTING_SERIALIZER =
            RECIPE_SERIALIZERS.register("cutting", () -> CuttingBoardRecipe::fromJson);

    public FarmersDelight(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        RECIPE_SERIALIZERS.register(modBus);
        ModRecipeTypes.RECIPE_TYPES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
    }
}
