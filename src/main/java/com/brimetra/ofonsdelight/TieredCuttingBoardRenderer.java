/*
 * Draws the item stored in a board's controller as up to six flat copies spread over the board's
 * footprint, with more copies shown as the board fills. Each copy's offset is given in
 * board-relative right and forward units and turned into world X and Z using the block's FACING,
 * so the layout follows rotation.
 */
package com.brimetra.ofonsdelight;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class TieredCuttingBoardRenderer implements BlockEntityRenderer<TieredCuttingBoardBlockEntity>
{
    private final ItemRenderer itemRenderer;

    public TieredCuttingBoardRenderer(BlockEntityRendererProvider.Context context)
    {
        // Uses the game's shared item renderer; the context argument is not read.
        this.itemRenderer = Minecraft.getInstance().getItemRenderer();
    }

    @Override
    public void render(TieredCuttingBoardBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay)
    {
        ItemStack stored = be.getStoredItem();
        if (stored.isEmpty())
        {
            return;
        }

        int count = be.getStoredCount();
        int capacity = Math.max(1, be.getCapacity());
        // The copy count grows with fill. With capacity 64 the thresholds are 21 and 42, so 10
        // items show 2 copies, 30 show 4 and 50 show 6.
        int visible = count <= 1 ? 1 : count < capacity / 3 ? 2 : count < capacity * 2 / 3 ? 4 : 6;
        CuttingBoardTier tier = be.getTier();
        BlockState state = be.getBlockState();
        Direction facing = state.getValue(TieredCuttingBoardBlock.FACING);
        double[][] slots = sampleSlots(tier, visible);

        for (int i = 0; i < slots.length; i++)
        {
            double right = slots[i][0];
            double forward = slots[i][1];
            // Projects the board-relative offset onto world axes. Facing EAST, right is SOUTH, so
            // wx equals forward and wz equals right.
            double wx = right * facing.getClockWise().getStepX() + forward * facing.getStepX();
            double wz = right * facing.getClockWise().getStepZ() + forward * facing.getStepZ();

            poseStack.pushPose();
            // A height of 0.155 sits just above the 2/16 = 0.125 board top, and the 0.5 centres
            // the offsets on the controller block.
            poseStack.translate(0.5D + wx, 0.155D, 0.5D + wz);
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            // Gives each copy a fixed tilt between -14 and 13 degrees; copies 0, 1 and 2 get -14,
            // -11 and -8.
            poseStack.mulPose(Axis.ZP.rotationDegrees((i * 31 % 28) - 14));
            poseStack.scale(0.42F, 0.42F, 0.42F);
            ItemStack display = stored.copyWithCount(1);
            // The seed mixes the block position with the copy index, so copies can vary but stay
            // stable from frame to frame.
            itemRenderer.renderStatic(display, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, bufferSource, be.getLevel(), be.getBlockPos().hashCode() + i);
            poseStack.popPose();
        }
    }

    /**
     * Candidate spots are fractions of the board's width and depth, shifted by 0.5 so they are
     * relative to the controller block's centre. On a 2x1 board the first spot is (0.5, 0), the
     * seam between the two blocks. The first visible entries are returned, at most six.
     */
    private static double[][] sampleSlots(CuttingBoardTier tier, int visible)
    {
        double width = tier.width();
        double depth = tier.depth();
        double[][] candidates = {
            {width * 0.50D - 0.50D, depth * 0.50D - 0.50D},
            {width * 0.27D - 0.50D, depth * 0.34D - 0.50D},
            {width * 0.73D - 0.50D, depth * 0.62D - 0.50D},
            {width * 0.39D - 0.50D, depth * 0.70D - 0.50D},
            {width * 0.62D - 0.50D, depth * 0.30D - 0.50D},
            {width * 0.50D - 0.50D, depth * 0.78D - 0.50D}
        };
        int n = Math.min(visible, candidates.length);
        double[][] out = new double[n][2];
        System.arraycopy(candidates, 0, out, 0, n);
        return out;
    }
}
