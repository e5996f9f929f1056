// Stand-in for Amendments: the mod class, with its liquid cauldron.
package net.mehvahdjukaar.amendments;

import net.mehvahdjukaar.amendments.common.block.LiquidCauldronBlock;
import net.mehvahdjukaar.amendments.common.tile.LiquidCauldronBlockTile;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers a liquid cauldron block and its block entity type, attaching both deferred registers
 * to the mod bus in the constructor.
 */
@Mod(Amendments.MOD_ID)
public final class Amendments {
    public static final String MOD_ID = "amendments";
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredBlock<LiquidCauldronBlock> LIQUID_CAULDRON = BLOCKS.registerBlock("liquid_cauldron",
            LiquidCauldronBlock::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquidCauldronBlockTile>> LIQUID_CAULDRON_TILE =
            BLOCK_ENTITIES.register("liquid_cauldron", () -> BlockEntityType.Builder.of(LiquidCauldronBlockTile::new, LIQUID_CAULDRON.get()).build(null));

    public Amendments(IEventBus modBus) {
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
