package com.brimetra.ofonsdelight;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import vectorwing.farmersdelight.common.registry.ModSounds;

/**
 * Lives on the controller part of a tiered board. It stores one kind of item, as a single stack
 * whose count may grow past the item's max stack size, up to the tier's capacity.
 */
public final class TieredCuttingBoardBlockEntity extends BlockEntity
{
    private static final String ITEM_KEY = "StoredItem";
    private static final String COUNT_KEY = "StoredCount";

    private ItemStack stored = ItemStack.EMPTY;

    public TieredCuttingBoardBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.TIERED_CUTTING_BOARD.get(), pos, state);
    }

    public CuttingBoardTier getTier()
    {
        return ((TieredCuttingBoardBlock) getBlockState().getBlock()).getTier();
    }

    public int getCapacity()
    {
        return getTier().capacity();
    }

    public boolean isEmpty()
    {
        return stored.isEmpty();
    }

    /**
     * The live stored stack; its count is the stored count. Callers copy it before changing it.
     */
    public ItemStack getStoredItem()
    {
        return stored;
    }

    public int getStoredCount()
    {
        return stored.getCount();
    }

    /**
     * Tools are never stored, so a tool used on an empty board is not taken in. Otherwise the
     * item must match what is stored, and the board must have room.
     */
    public boolean canAddItem(ItemStack stack)
    {
        if (stack.isEmpty() || stack.isDamageableItem() || getStoredCount() >= getCapacity())
        {
            return false;
        }
        return isEmpty() || ItemStack.isSameItemSameComponents(stored, stack);
    }

    /**
     * Moves as much of the stack as fits into the board and returns what is left of it.
     */
    public ItemStack addItem(ItemStack stack)
    {
        if (!canAddItem(stack))
        {
            return stack;
        }
        int moved = Math.min(stack.getCount(), getCapacity() - getStoredCount());
        if (isEmpty())
        {
            stored = stack.copyWithCount(moved);
        }
        else
        {
            stored.grow(moved);
        }
        stack.shrink(moved);
        contentsChanged();
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    /**
     * Takes out at most one max-size stack of the stored item.
     */
    public ItemStack removeOneStack()
    {
        if (isEmpty())
        {
            return ItemStack.EMPTY;
        }
        ItemStack removed = stored.split(stored.getMaxStackSize());
        if (stored.isEmpty())
        {
            stored = ItemStack.EMPTY;
        }
        contentsChanged();
        return removed;
    }

    public ItemStack extractOne()
    {
        if (isEmpty())
        {
            return ItemStack.EMPTY;
        }
        ItemStack removed = stored.split(1);
        if (stored.isEmpty())
        {
            stored = ItemStack.EMPTY;
        }
        contentsChanged();
        return removed;
    }

    /**
     * Drops everything stored at the controller, in stacks no larger than the item's max size.
     */
    public void dropStoredContents(ServerLevel level)
    {
        while (!isEmpty())
        {
            Block.popResource(level, worldPosition, removeOneStack());
        }
    }

    /**
     * Marks the board for saving and sends the block update, so clients redraw the stored items.
     */
    private void contentsChanged()
    {
        setChanged();
        if (level != null)
        {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public void spawnCuttingParticles(ServerLevel level, ItemStack stack)
    {
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, stack),
            worldPosition.getX() + 0.5D, worldPosition.getY() + 0.1D, worldPosition.getZ() + 0.5D,
            5, 0.15D, 0.05D, 0.15D, 0.05D);
    }

    /**
     * The recipe's own sound wins. Without one, metal-family boards play the metal chop and the
     * others the Farmer's Delight knife sound.
     */
    public void playProcessingSound(@Nullable SoundEvent recipeSound, ItemStack tool, ItemStack ingredient)
    {
        SoundEvent sound = recipeSound != null
            ? recipeSound
            : getTier().isMetalFamily() ? OfonsDelightSounds.METAL_CHOP.get() : ModSounds.BLOCK_CUTTING_BOARD_KNIFE.get();
        level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        // The count is written even when empty, so an emptied board's update tag is not empty and
        // the client, which skips an empty tag, clears its copy.
        tag.putInt(COUNT_KEY, getStoredCount());
        if (!isEmpty())
        {
            tag.put(ITEM_KEY, stored.copyWithCount(1).save(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        ItemStack item = ItemStack.parseOptional(registries, tag.getCompound(ITEM_KEY));
        stored = item.isEmpty() ? ItemStack.EMPTY : item.copyWithCount(tag.getInt(COUNT_KEY));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries)
    {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
