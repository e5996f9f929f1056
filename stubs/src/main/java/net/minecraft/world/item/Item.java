// Stand-in for Minecraft: an item kind, with the uses the game asks it about.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.components = properties.components;
    }

    Map<DataComponentType<?>, Object> components() {
        return components;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getMaxStackSize(ItemStack stack) {
        return stack.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : id.toLanguageKey("item");
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return InteractionResultHolder.pass(stack);
        }
        if (player.canEat(food.canAlwaysEat())) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.fail(stack);
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? entity.eat(level, stack, food) : stack;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return stack.has(DataComponents.FOOD) ? UseAnim.EAT : UseAnim.NONE;
    }

    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        return 0;
    }

    /**
     * Always false here, with an empty remainder below; the game reports an item's remainder, such
     * as the empty bucket left by a milk bucket.
     */
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return false;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return ItemStack.EMPTY;
    }

    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluidMode) {
        Vec3 eye = player.getEyePosition();
        // Reach is fixed at 4.5 blocks; the game uses the player's block interaction range
        // attribute, which creative raises to 5.
        Vec3 end = eye.add(player.getViewVector().x() * 4.5D, player.getViewVector().y() * 4.5D, player.getViewVector().z() * 4.5D);
        return level.clip(new ClipContext(eye, end, fluidMode));
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> 20.0F;

        float tickRate();
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties() {
            // Only the stack size is defaulted; the game's common item components also give
            // rarity, lore, enchantments, repair cost and attribute modifiers.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public Properties stacksTo(int size) {
            components.put(DataComponents.MAX_STACK_SIZE, size);
            return this;
        }

        public Properties durability(int maxDamage) {
            components.put(DataComponents.MAX_DAMAGE, maxDamage);
            components.put(DataComponents.DAMAGE, 0);
            components.put(DataComponents.MAX_STACK_SIZE, 1);
            return this;
        }

        public Properties food(FoodProperties food) {
            components.put(DataComponents.FOOD, food);
            return this;
        }

        public Properties fireResistant() {
            components.put(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
            return this;
        }
    }
}
