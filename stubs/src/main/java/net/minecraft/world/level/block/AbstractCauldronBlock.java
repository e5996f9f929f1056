// Stand-in for Minecraft: a cauldron, which hands item uses to its interaction map.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Unlike Minecraft, where this class is abstract and cauldrons use subclasses, this stub is
 * concrete; an item missing from the map falls back to the default block interaction, as the
 * game's map default does.
 */
public class AbstractCauldronBlock extends Block {
    private final CauldronInteraction.InteractionMap interactions;

    public AbstractCauldronBlock(BlockBehaviour.Properties properties, CauldronInteraction.InteractionMap interactions) {
        super(properties);
        this.interactions = interactions;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        CauldronInteraction interaction = interactions.map().get(stack.getItem());
        return interaction == null
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : interaction.interact(state, level, pos, player, hand, stack);
    }
}
