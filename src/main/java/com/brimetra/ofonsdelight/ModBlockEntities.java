/*
 * Registers one block entity type, tiered_cutting_board, under the ofonsdelight namespace through
 * a deferred register. All twelve tiered board blocks share this type, so each of them creates a
 * TieredCuttingBoardBlockEntity. The block holders are resolved inside the supplier, so those
 * blocks must already be registered when the supplier runs.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "ofonsdelight");

    /**
     * A new tier block must be added to this list, or this block entity type will not be valid for
     * it. build(null) passes no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TieredCuttingBoardBlockEntity>> TIERED_CUTTING_BOARD =
            BLOCK_ENTITIES.register(
                    "tiered_cutting_board",
                    () -> BlockEntityType.Builder.of(
                            TieredCuttingBoardBlockEntity::new,
                            ModBlocks.GOLD_CUTTING_BOARD.get(),
                            ModBlocks.IRON_CUTTING_BOARD.get(),
                            ModBlocks.COPPER_CUTTING_BOARD.get(),
                            ModBlocks.DIAMOND_CUTTING_BOARD.get(),
                            ModBlocks.EMERALD_CUTTING_BOARD.get(),
                            ModBlocks.AMETHYST_CUTTING_BOARD.get(),
                            ModBlocks.QUARTZ_CUTTING_BOARD.get(),
                            ModBlocks.REDSTONE_CUTTING_BOARD.get(),
                            ModBlocks.LAPIS_CUTTING_BOARD.get(),
                            ModBlocks.PRISMARINE_CUTTING_BOARD.get(),
                            ModBlocks.CRYING_OBSIDIAN_CUTTING_BOARD.get(),
                            ModBlocks.NETHERITE_CUTTING_BOARD.get()
                    ).build(null)
            );

    /**
     * The private constructor means the class only holds static registrations.
     */
    private ModBlockEntities() {
    }
}
