// Stand-in for Iron's Spellbooks: the alchemist cauldron's block entity: input slots and a one-bucket fluid tank.
package io.redspace.ironsspellbooks.block.alchemist_cauldron;

import java.util.Arrays;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Keeps four input stacks, starting empty, and a one-bucket tank; setItem stores the stack and
 * marks the entity changed.
 */
public class AlchemistCauldronTile extends BlockEntity implements Container {
    private final ItemStack[] inputItems = new ItemStack[4];
    public final FluidTank fluidInventory = new FluidTank(FluidType.BUCKET_VOLUME);

    public AlchemistCauldronTile(BlockPos pos, BlockState state) {
        super(IronsSpellbooks.ALCHEMIST_CAULDRON_TILE.get(), pos, state);
        Arrays.fill(inputItems, ItemStack.EMPTY);
    }

    @Override
    public boolean isEmpty() {
        return Arrays.stream(inputItems).allMatch(ItemStack::isEmpty);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        inputItems[slot] = stack;
        setChanged();
    }
}
