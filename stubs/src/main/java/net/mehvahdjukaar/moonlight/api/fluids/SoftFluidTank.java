// Stand-in for Moonlight: a tank counted in bottles that items such as milk buckets are emptied into.
package net.mehvahdjukaar.moonlight.api.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SoftFluidTank {
    public static final int BUCKET_COUNT = 3;
    private final int capacity;
    private SoftFluidStack fluid = SoftFluidStack.EMPTY;

    public SoftFluidTank(int capacity) {
        this.capacity = capacity;
    }

    public SoftFluidStack getFluid() {
        return fluid;
    }

    // Empties the item into the tank; the holder carries the emptied container.
    public InteractionResultHolder<ItemStack> drainItem(ItemStack stack, Level level, BlockPos pos, boolean simulate) {
        if (!stack.is(Items.MILK_BUCKET) || !fluid.isEmpty() && !fluid.fluid().equals("milk") || fluid.count() + BUCKET_COUNT > capacity) {
            return InteractionResultHolder.fail(stack);
        }
        if (!simulate) {
            fluid = new SoftFluidStack("milk", fluid.count() + BUCKET_COUNT);
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResultHolder.success(new ItemStack(Items.BUCKET));
    }
}
