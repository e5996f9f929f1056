// Stand-in for Farmer's Delight: its text helpers.
package vectorwing.farmersdelight.common.utility;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class TextUtils {
    public static MutableComponent block(String key, Object... args) {
        return Component.translatable("block.farmersdelight." + key, args);
    }

    private TextUtils() {
    }
}
