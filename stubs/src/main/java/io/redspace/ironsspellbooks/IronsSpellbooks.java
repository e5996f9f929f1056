// Stand-in for Iron's Spellbooks: the mod class, with the two mana attributes it gives every player.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.block.alchemist_cauldron.AlchemistCauldronBlock;
import io.redspace.ironsspellbooks.block.alchemist_cauldron.AlchemistCauldronTile;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers only the two mana attributes and the alchemist cauldron with its block entity and
 * fluid capability; Iron's Spellbooks itself registers far more, from separate registry classes.
 */
@Mod(IronsSpellbooks.MODID)
public final class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, MODID);
    public static final DeferredHolder<Attribute, Attribute> MAX_MANA = ATTRIBUTES.register("max_mana",
            () -> new RangedAttribute("attribute.irons_spellbooks.max_mana", 100.0D, 0.0D, 1_000_000.0D));
    public static final DeferredHolder<Attribute, Attribute> MANA_REGEN = ATTRIBUTES.register("mana_regen",
            () -> new RangedAttribute("attribute.irons_spellbooks.mana_regen", 1.0D, 0.0D, 100.0D));
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredBlock<AlchemistCauldronBlock> ALCHEMIST_CAULDRON = BLOCKS.registerBlock("alchemist_cauldron",
            AlchemistCauldronBlock::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AlchemistCauldronTile>> ALCHEMIST_CAULDRON_TILE =
            BLOCK_ENTITIES.register("alchemist_cauldron", () -> BlockEntityType.Builder.of(AlchemistCauldronTile::new, ALCHEMIST_CAULDRON.get()).build(null));

    public IronsSpellbooks(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
                ALCHEMIST_CAULDRON_TILE.get(), (tile, side) -> tile.fluidInventory));
        modBus.addListener(EntityAttributeModificationEvent.class, event -> {
            event.add(EntityType.PLAYER, MAX_MANA);
            event.add(EntityType.PLAYER, MANA_REGEN);
        });
    }
}
