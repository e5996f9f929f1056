// Stand-in for Amendments: the liquid cauldron's block entity, holding its fluid in a soft fluid tank.
package net.mehvahdjukaar.amendments.common.tile;

import net.mehvahdjukaar.amendments.Amendments;
import net.mehvahdjukaar.moonlight.api.fluids.SoftFluidStack;
import net.mehvahdjukaar.moonlight.api.fluids.SoftFluidTank;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LiquidCauldronBlockTile extends BlockEntity {
    private final SoftFluidTank tank = new SoftFluidTank(SoftFluidTank.BUCKET_COUNT);

    public LiquidCauldronBlockTile(BlockPos pos, BlockState state) {
        super(Amendments.LIQUID_CAULDRON_TILE.get(), pos, state);
    }

    public SoftFluidTank getSoftFluidTank() {
        return tank;
    }

    // Tells the player when what they poured turned the cauldron into a mixed potion.
    public void maybeSendPotionMixMessage(SoftFluidStack mixed, Player player) {
        if (mixed.fluid().equals("mixed_potion")) {
            player.displayClientMessage(Component.translatable("message.amendments.cauldron.mixed"), true);
        }
    }
}
