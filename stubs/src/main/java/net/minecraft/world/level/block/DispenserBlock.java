// Stand-in for Minecraft: a dispenser, which hands its items to the registered behaviours.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class DispenserBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();
    private static final DispenseItemBehavior DEFAULT_BEHAVIOR = new DefaultDispenseItemBehavior();

    public DispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static void registerBehavior(ItemLike item, DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item.asItem(), behavior);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return MapCodec.unit(this);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DispenserBlockEntity(pos, state);
    }

    // Dispenses from the first filled slot, as a redstone pulse does.
    public void dispenseFrom(ServerLevel level, BlockState state, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity dispenser)) {
            return;
        }
        // Minecraft picks a random filled slot and plays a failure sound when none is filled; this
        // stub takes the slot getFirstFilledSlot returns and does nothing on a negative one.
        int slot = dispenser.getFirstFilledSlot();
        if (slot < 0) {
            return;
        }
        ItemStack stack = dispenser.getItem(slot);
        DispenseItemBehavior behavior = DISPENSER_REGISTRY.getOrDefault(stack.getItem(), DEFAULT_BEHAVIOR);
        dispenser.setItem(slot, behavior.dispense(new BlockSource(level, pos, state, dispenser), stack));
    }
}
