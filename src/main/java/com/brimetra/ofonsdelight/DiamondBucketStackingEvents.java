/*
 * Cancels an anvil rename when the left slot holds more than one diamond bucket with a non-blank
 * name. This keeps a custom name off stacked buckets, which DiamondBucketStorage.read treats as
 * invalid.
 */
package com.brimetra.ofonsdelight;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "ofonsdelight")
public final class DiamondBucketStackingEvents {
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        if (event.getLeft().is(ModBlocks.DIAMOND_BUCKET.get()) && event.getLeft().getCount() > 1) {
            String name = event.getName();
            // A null or blank name leaves the anvil result alone.
            if (name != null && !name.isBlank()) event.setCanceled(true);
        }
    }

    private DiamondBucketStackingEvents() {}
}
