// Stand-in for NeoForge: fired on the mod buses for mods to attach capabilities to block entity types.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T, C, B extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<B> type,
            java.util.function.BiFunction<? super B, C, T> provider) {
        capability.register(type, (blockEntity, context) -> provider.apply((B) blockEntity, context));
    }
}
