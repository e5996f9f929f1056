// Stand-in for NeoForge: a capability that blocks expose, looked up through providers registered per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final Map<BlockEntityType<?>, Provider<T, C>> providers = new HashMap<>();

    public static <T, C> BlockCapability<T, C> create() {
        return new BlockCapability<>();
    }

    void register(BlockEntityType<?> type, Provider<T, C> provider) {
        providers.put(type, provider);
    }

    @Nullable
    public T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context) {
        // A null block entity gives null in this stub, while NeoForge fetches the block entity
        // from the level when needed and also asks providers registered per block.
        if (blockEntity == null) {
            return null;
        }
        Provider<T, C> provider = providers.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }

    @FunctionalInterface
    public interface Provider<T, C> {
        @Nullable
        T getCapability(BlockEntity blockEntity, @Nullable C context);
    }
}
