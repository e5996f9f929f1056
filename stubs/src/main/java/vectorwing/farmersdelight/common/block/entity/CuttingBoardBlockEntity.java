// Stand-in for Farmer's Delight: the cutting board's one slot and its cutting.
package vectorwing.farmersdelight.common.block.entity;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;
import vectorwing.farmersdelight.FarmersDelight;
import vectorwing.farmersdelight.common.block.CuttingBoardBlock;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipeInput;
import vectorwing.farmersdelight.common.registry.ModAdvancements;
import vectorwing.farmersdelight.common.registry.ModRecipeTypes;
import vectorwing.farmersdelight.common.registry.ModSounds;
import vectorwing.farmersdelight.common.utility.ItemUtils;

public class CuttingBoardBlockEntity extends BlockEntity {
    /**
     * The slot is never written to or read back from saved block data in this stub, so it is lost
     * on reload; Farmer's Delight saves the board's item with the block and syncs it to clients.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private boolean isItemCarvingBoard;

    public CuttingBoardBlockEntity(BlockPos pos, BlockState state) {
        super(FarmersDelight.CUTTING_BOARD_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ItemStack getStoredItem() {
        return inventory.getStackInSlot(0);
    }

    public boolean isEmpty() {
        return getStoredItem().isEmpty();
    }

    public boolean isItemCarvingBoard() {
        return isItemCarvingBoard;
    }

    // Puts the whole stack on the empty board.
    public boolean addItem(ItemStack stack) {
        if (!isEmpty() || stack.isEmpty()) {
            return false;
        }
        inventory.setStackInSlot(0, stack.split(stack.getCount()));
        isItemCarvingBoard = false;
        return true;
    }

    // Lays a tool on the empty board for show; it is not cut.
    public boolean carveToolOnBoard(ItemStack tool) {
        if (!addItem(tool)) {
            return false;
        }
        isItemCarvingBoard = true;
        return true;
    }

    public ItemStack removeItem() {
        isItemCarvingBoard = false;
        return inventory.extractItem(0, getStoredItem().getCount(), false);
    }

    // Cuts one stored item with the tool when a cutting recipe takes both.
    public boolean processStoredItemUsingTool(ItemStack tool, @Nullable Player player) {
        if (!(level instanceof ServerLevel serverLevel) || isItemCarvingBoard) {
            return false;
        }
        Optional<RecipeHolder<CuttingBoardRecipe>> recipe = level.getRecipeManager()
                .getRecipeFor(ModRecipeTypes.CUTTING.get(), new CuttingBoardRecipeInput(getStoredItem(), tool), level);
        if (recipe.isEmpty()) {
            return false;
        }
        ItemStack ingredient = getStoredItem().copyWithCount(1);
        // The fortune level passed here is always 0, so chance results get no bonus; Farmer's
        // Delight passes the tool's Fortune level instead.
        List<ItemStack> results = recipe.get().value().rollResults(level.random, 0, new RecipeWrapper(inventory));
        Direction direction = getBlockState().getValue(CuttingBoardBlock.FACING).getCounterClockWise();
        for (ItemStack result : results) {
            ItemUtils.spawnItemEntity(level, result, worldPosition.getX() + 0.5D + direction.getStepX() * 0.2D, worldPosition.getY() + 0.2D,
                    worldPosition.getZ() + 0.5D + direction.getStepZ() * 0.2D, direction.getStepX() * 0.2F, 0.0D, direction.getStepZ() * 0.2F);
        }
        ItemStack toolForSound = tool.copy();
        if (player instanceof ServerPlayer serverPlayer) {
            tool.hurtAndBreak(1, serverLevel, serverPlayer, item -> {
            });
            ModAdvancements.USE_CUTTING_BOARD.get().trigger(serverPlayer);
        }
        inventory.extractItem(0, 1, false);
        spawnCuttingParticles(level, worldPosition, ingredient);
        playProcessingSound(recipe.get().value().getSoundEvent().orElse(null), toolForSound, ingredient);
        return true;
    }

    public void spawnCuttingParticles(Level level, BlockPos pos, ItemStack stack) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, stack), pos.getX() + 0.5D, pos.getY() + 0.1D, pos.getZ() + 0.5D,
                    5, 0.15D, 0.05D, 0.15D, 0.05D);
        }
    }

    // The recipe's own sound; otherwise the knife sound for knives.
    public void playProcessingSound(@Nullable SoundEvent sound, ItemStack tool, ItemStack boardItem) {
        // The boardItem argument is ignored and only knives get a fallback sound here; Farmer's
        // Delight also picks sounds for other tools, such as shears, and for block items on the
        // board.
        if (sound != null) {
            level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
        } else if (tool.is(ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "tools/knife")))) {
            level.playSound(null, worldPosition, ModSounds.BLOCK_CUTTING_BOARD_KNIFE.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
        }
    }
}
