// Stand-in for Minecraft: what an item does when used on a cauldron, per cauldron kind.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface CauldronInteraction {
    /**
     * Plain HashMaps give null for an unmapped item; Minecraft's maps default to an interaction
     * that passes to the block.
     */
    InteractionMap EMPTY = new InteractionMap("empty", new HashMap<>());
    InteractionMap WATER = new InteractionMap("water", new HashMap<>());
    InteractionMap LAVA = new InteractionMap("lava", new HashMap<>());
    InteractionMap POWDER_SNOW = new InteractionMap("powder_snow", new HashMap<>());

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
