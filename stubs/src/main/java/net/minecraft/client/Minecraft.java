// Stand-in for Minecraft's client: the item renderer, the extra models and the drawing of block entities.
package net.minecraft.client;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    private Map<?, BlockEntityRenderer<?>> renderers;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    /**
     * Draws every block entity of the level with its registered renderer. Each is first copied the way the client
     * receives it: a new block entity of the same type loaded from the update packet, or else the update tag.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderBlockEntities(Level level, float partialTick) {
        if (renderers == null) {
            renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        }
        MultiBufferSource buffers = new MultiBufferSource() {
        };
        for (BlockEntity server : level.getBlockEntities()) {
            BlockEntityRenderer renderer = renderers.get(server.getType());
            if (renderer == null) {
                continue;
            }
            BlockEntity client = server.getType().create(server.getBlockPos(), server.getBlockState());
            client.setLevel(level);
            ClientboundBlockEntityDataPacket packet = server.getUpdatePacket();
            client.handleUpdateTag(server.getUpdateTag(level.registryAccess()), level.registryAccess());
            if (packet != null) {
                client.onDataPacket(packet, level.registryAccess());
            }
            renderer.render(client, partialTick, new PoseStack(), buffers, 0xF000F0, 0);
        }
    }
}
