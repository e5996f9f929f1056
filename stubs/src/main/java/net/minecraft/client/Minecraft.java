// Stand-in for Minecraft's client: the item renderer, the extra models and the drawing of block entities.
package net.minecraft.client;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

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
    private final Map<BlockEntity, BlockEntity> clientCopies = new WeakHashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    // Draws every block entity of the level with its registered renderer, from the client's copy of it: made from the
    // update tag when first seen, as chunk data brings it, then refreshed by the update packet of each block update sent.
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
            BlockEntity client = clientCopies.get(server);
            if (client == null) {
                client = server.getType().create(server.getBlockPos(), server.getBlockState());
                client.setLevel(level);
                client.handleUpdateTag(server.getUpdateTag(level.registryAccess()), level.registryAccess());
                clientCopies.put(server, client);
            } else if (level.clientUpdates.contains(server.getBlockPos())) {
                ClientboundBlockEntityDataPacket packet = server.getUpdatePacket();
                if (packet != null) {
                    client.onDataPacket(packet, level.registryAccess());
                }
                client.setBlockState(server.getBlockState());
            }
            renderer.render(client, partialTick, new PoseStack(), buffers, 0xF000F0, 0);
        }
        level.clientUpdates.clear();
    }
}
