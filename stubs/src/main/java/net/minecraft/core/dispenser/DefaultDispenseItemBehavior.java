// Stand-in for Minecraft: dispensing by throwing one item out of the dispenser's face.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack result = execute(source, stack);
        // Only a sound is played here; Minecraft's dispense also plays the dispenser's smoke
        // animation.
        source.level().playSound(null, source.pos(), SoundEvents.DISPENSER_DISPENSE, SoundSource.BLOCKS, 1.0F, 1.0F);
        return result;
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        spawnItem(source, stack.split(1));
        return stack;
    }

    protected ItemStack consumeWithRemainder(BlockSource source, ItemStack stack, ItemStack remainder) {
        stack.shrink(1);
        if (stack.isEmpty()) {
            return remainder;
        }
        ItemStack left = source.blockEntity().insertItem(remainder);
        if (!left.isEmpty()) {
            spawnItem(source, left);
        }
        return stack;
    }

    private static void spawnItem(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        double x = source.pos().getX() + 0.5D + 0.7D * facing.getStepX();
        double y = source.pos().getY() + 0.5D + 0.7D * facing.getStepY();
        double z = source.pos().getZ() + 0.5D + 0.7D * facing.getStepZ();
        // The item is spawned with no motion; Minecraft throws it out of the face with a random
        // speed.
        source.level().addFreshEntity(new ItemEntity(source.level(), x, y, z, stack));
    }
}
