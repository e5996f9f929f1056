/*
 * Food item for the carved flesh whose right-click refuses to start eating when the holder is the
 * designated player, so they cannot eat it themselves. Everyone else eats it through the normal
 * Item.use path. RAW_FOOD is the default for the one-argument constructor, while CHOPPED_FOOD
 * trades nutrition for a higher saturation modifier.
 */
package com.brimetra.ofonsdelight;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class OfonsFleshItem extends Item {
    public static final FoodProperties RAW_FOOD = new FoodProperties.Builder()
            .nutrition(2)
            .saturationModifier(0.10F)
            .build();
    public static final FoodProperties CHOPPED_FOOD = new FoodProperties.Builder()
            .nutrition(1)
            .saturationModifier(0.35F)
            .build();

    public OfonsFleshItem(Properties properties) {
        this(properties, RAW_FOOD);
    }

    public OfonsFleshItem(Properties properties, FoodProperties foodProperties) {
        super(properties.food(foodProperties));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // use runs on both sides, so on the client this check falls back to the mirrored entity
        // tag.
        if (OfonsFleshHelper.isDesignatedOfon(player)) {
            // The refusal message is sent only from the server so it shows once, while both sides
            // still return fail.
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.translatable("message.ofonsdelight.ofons_flesh.cannot_eat_self"), true);
            }
            return InteractionResultHolder.fail(stack);
        }
        return super.use(level, player, hand);
    }
}
