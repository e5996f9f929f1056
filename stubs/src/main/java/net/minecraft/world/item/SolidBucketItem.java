// Stand-in for Minecraft: a bucket of a block such as powder snow.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

public class SolidBucketItem extends BlockItem implements DispensibleContainerItem {
    private final SoundEvent placeSound;

    public SolidBucketItem(Block block, SoundEvent placeSound, Properties properties) {
        super(block, properties);
        this.placeSound = placeSound;
    }

    @Override
    public String getDescriptionId() {
        return super.getDescriptionId().replace("block.", "item.") + "_bucket";
    }

    @Override
    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit) {
        if (!level.isEmptyBlock(pos)) {
            return false;
        }
        // Places the block on the client too and skips the world-bounds check, whereas the game
        // places only on the server and only within bounds.
        level.setBlock(pos, getBlock().defaultBlockState(), Block.UPDATE_ALL);
        level.gameEvent(player, GameEvent.FLUID_PLACE, pos);
        level.playSound(player, pos, placeSound, SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }
}
