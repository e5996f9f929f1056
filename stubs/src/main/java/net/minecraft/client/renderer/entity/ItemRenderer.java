// Stand-in for Minecraft's renderer: draws item models; this one records each draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Renders nothing; renderStatic just appends the stack copy, context, pose and seed to draws.
 */
public class ItemRenderer {
    public final List<Draw> draws = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack,
            MultiBufferSource buffers, @Nullable Level level, int seed) {
        draws.add(new Draw(stack.copy(), context, new Matrix4f(poseStack.pose()), seed));
    }

    public record Draw(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int seed) {
    }
}
