// Stand-in for Minecraft: the game's blocks that the mod and its tests meet.
package net.minecraft.world.level.block;

import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().replaceable()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().replaceable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of().replaceable()));
    public static final Block POWDER_SNOW = register("powder_snow", new PowderSnowBlock(BlockBehaviour.Properties.of().noCollission().noOcclusion()));
    /**
     * Plain cauldron instances replace the game's own subclasses, and the layered ones take no
     * weather type, so cauldron behaviour here comes only from the interaction maps.
     */
    public static final Block CAULDRON = register("cauldron",
            new AbstractCauldronBlock(BlockBehaviour.Properties.of().noOcclusion(), CauldronInteraction.EMPTY));
    public static final Block WATER_CAULDRON = register("water_cauldron",
            new LayeredCauldronBlock(BlockBehaviour.Properties.of().noOcclusion(), CauldronInteraction.WATER));
    public static final Block LAVA_CAULDRON = register("lava_cauldron",
            new AbstractCauldronBlock(BlockBehaviour.Properties.of().noOcclusion(), CauldronInteraction.LAVA));
    public static final Block POWDER_SNOW_CAULDRON = register("powder_snow_cauldron",
            new LayeredCauldronBlock(BlockBehaviour.Properties.of().noOcclusion(), CauldronInteraction.POWDER_SNOW));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(BlockBehaviour.Properties.of()));

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }

    private Blocks() {
    }
}
