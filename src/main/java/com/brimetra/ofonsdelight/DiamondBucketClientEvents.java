/*
 * Client-only mod-bus hooks: they register the standalone item models the diamond bucket can
 * switch between, and attach the renderer for the tiered cutting board block entity.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

@EventBusSubscriber(modid = "ofonsdelight", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DiamondBucketClientEvents {
    private DiamondBucketClientEvents() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Extra models are registered here because nothing else would load them for rendering.
        event.register(model("item/diamond_bucket_gui_empty"));
        // One model per fill level for each of four fluids, from 1 to CAPACITY inclusive; a
        // CAPACITY of 4, for example, gives 16 fluid models plus the empty GUI model.
        for (int i = 1; i <= DiamondBucketItem.CAPACITY; i++) {
            event.register(model("item/diamond_bucket_water_" + i));
            event.register(model("item/diamond_bucket_lava_" + i));
            event.register(model("item/diamond_bucket_milk_" + i));
            event.register(model("item/diamond_bucket_powder_snow_" + i));
        }
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.TIERED_CUTTING_BOARD.get(), TieredCuttingBoardRenderer::new);
    }

    /**
     * Wraps an ofonsdelight path as a standalone model id; it is package-visible so other classes
     * can build the same ids.
     */
    static ModelResourceLocation model(String path) {
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("ofonsdelight", path));
    }
}
