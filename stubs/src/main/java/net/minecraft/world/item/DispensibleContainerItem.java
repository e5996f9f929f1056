// Stand-in for Minecraft: an item that empties its contents into the world.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public interface DispensibleContainerItem {
    default void checkExtraContent(@Nullable Player player, Level level, ItemStack stack, BlockPos pos) {
    }

    boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit);

    default boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit, @Nullable ItemStack container) {
        return emptyContents(player, level, pos, hit);
    }
}
