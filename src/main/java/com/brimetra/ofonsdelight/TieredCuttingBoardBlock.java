/*
 * Implements a cutting board that spans a grid of blocks set by its CuttingBoardTier. The block
 * with PART 0 is the controller and holds the only block entity, and every other part finds it
 * from its own PART index and FACING. Placement checks the whole footprint first, then setPlacedBy
 * fills in the remaining parts. Use on any part is routed to the controller's entity to add,
 * remove or batch-process items, and sneak-use turns a non-square board a quarter clockwise about
 * the controller. Breaking any part removes the rest, and the TEARING_DOWN flag and the
 * PLAYER_BREAKS set keep those removals from dropping contents or the board item a second time.
 */
package com.brimetra.ofonsdelight;

import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import vectorwing.farmersdelight.common.registry.ModSounds;

public final class TieredCuttingBoardBlock extends BaseEntityBlock implements SimpleWaterloggedBlock
{
    /**
     * The board's depth runs along FACING and its width runs to the right of it, which is the
     * clockwise direction.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Index of a part within the grid in row-major order, part = z * width + x. The range 0..5
     * caps a board at six blocks, because setValue rejects larger values.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, 5);

    /**
     * Each part is a 16x2x16-pixel slab. The box is the same for every part and facing, so it
     * never needs rotating.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D);
    /**
     * Set on the current thread while this class removes or rewrites its own part blocks. onRemove
     * then neither drops anything nor starts another teardown.
     */
    private static final ThreadLocal<Boolean> TEARING_DOWN = ThreadLocal.withInitial(() -> false);
    /**
     * Holds each position a player is breaking, from playerWillDestroy until onRemove takes it out.
     * onRemove skips these positions, so contents and the board item are not dropped twice. The
     * key includes the dimension because the same position can exist in several levels.
     */
    private static final Set<BreakKey> PLAYER_BREAKS = new HashSet<>();

    /**
     * Supplies the grid width, depth and part count, and whether the board is square or metal.
     * controller() rejects states and entities that belong to another tier.
     */
    private final CuttingBoardTier tier;
    /**
     * A unit codec that always decodes to this block instance. It is built once per block.
     */
    private final MapCodec<TieredCuttingBoardBlock> codec;

    public TieredCuttingBoardBlock(CuttingBoardTier tier, BlockBehaviour.Properties properties)
    {
        super(properties);
        this.tier = tier;
        this.codec = MapCodec.unit(this);
        registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(PART, 0)
            .setValue(WATERLOGGED, false));
    }

    public CuttingBoardTier getTier()
    {
        return tier;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec()
    {
        return codec;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // The board faces away from the placing player, so its depth extends away from them.
        // Square tiers are fixed to NORTH.
        Direction facing = context.getHorizontalDirection().getOpposite();
        if (tier.isSquare())
        {
            facing = Direction.NORTH;
        }

        BlockPos origin = context.getClickedPos();
        // Each position other than the controller must be replaceable and have a floor, and
        // returning null cancels the placement. The origin is the clicked position being placed
        // into, so only its support is checked, after the loop.
        for (int part = 0; part < tier.partCount(); part++)
        {
            BlockPos p = partPos(origin, facing, part);
            if (part != 0 && !context.getLevel().getBlockState(p).canBeReplaced(context))
            {
                return null;
            }
            if (part != 0 && !canSupportAt(context.getLevel(), p))
            {
                return null;
            }
        }

        if (!canSupportAt(context.getLevel(), origin))
        {
            return null;
        }
        // Only the controller's own position is tested for water here. setPlacedBy checks water
        // separately for each other part.
        boolean waterlogged = context.getLevel().getFluidState(origin).getType() == Fluids.WATER;
        return defaultBlockState()
            .setValue(FACING, facing)
            .setValue(PART, 0)
            .setValue(WATERLOGGED, waterlogged);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack)
    {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The server alone places the other parts, and only from the controller. The parts are
        // written with setBlock, which does not call setPlacedBy, so there is no recursion.
        if (level.isClientSide || state.getValue(PART) != 0)
        {
            return;
        }

        Direction facing = state.getValue(FACING);
        // Parts 1 to n-1 take the controller's facing, and each one reads the water at its own
        // position for WATERLOGGED.
        for (int part = 1; part < tier.partCount(); part++)
        {
            BlockPos p = partPos(pos, facing, part);
            boolean waterlogged = level.getFluidState(p).getType() == Fluids.WATER;
            level.setBlock(p, defaultBlockState()
                .setValue(FACING, facing)
                .setValue(PART, part)
                .setValue(WATERLOGGED, waterlogged), Block.UPDATE_ALL);
        }

        // Metal tiers get an extra placement sound at the controller, at 0.95 volume.
        if (tier.isMetalFamily())
        {
            Vec3 center = pos.getCenter();
            level.playSound(null, center.x, center.y, center.z, OfonsDelightSounds.METAL_BOARD_PLACE.get(), SoundSource.BLOCKS, 0.95F, 1.0F);
        }
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
    {
        // Any part resolves to the controller. A null result means the block, its tier or the
        // controller entity does not match, so vanilla handling continues.
        Controller controller = controller(level, pos, state);
        if (controller == null)
        {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // The off hand can only rotate. This happens when the main hand is empty, the player is
        // sneaking and the board is not square, which lets an empty-handed sneak rotate even while
        // the off hand holds something.
        if (hand == InteractionHand.OFF_HAND)
        {
            if (player.getMainHandItem().isEmpty() && player.isSecondaryUseActive() && !tier.isSquare())
            {
                rotateFromInteraction(level, controller, player);
                return level.isClientSide ? ItemInteractionResult.CONSUME : ItemInteractionResult.SUCCESS;
            }
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (hand != InteractionHand.MAIN_HAND)
        {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        ItemStack held = player.getMainHandItem();
        if (held.isEmpty())
        {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // On the server the held stack goes into the controller. In creative mode a copy is
        // inserted and the hand stays unchanged; otherwise the hand is set to whatever addItem did
        // not accept.
        if (controller.entity.canAddItem(held))
        {
            if (!level.isClientSide)
            {
                ItemStack remainder = controller.entity.addItem(player.getAbilities().instabuild ? held.copy() : held);
                if (!player.getAbilities().instabuild)
                {
                    player.setItemSlot(EquipmentSlot.MAINHAND, remainder);
                }
                Vec3 center = controller.pos.getCenter();
                level.playSound(null, center.x, center.y, center.z, ModSounds.BLOCK_CUTTING_BOARD_PLACE.get(), SoundSource.BLOCKS, 1.0F, 0.8F);
                TieredCuttingBoardBatchHandler.showStoredCount(player, controller.entity);
            }
            return level.isClientSide ? ItemInteractionResult.CONSUME : ItemInteractionResult.SUCCESS;
        }

        // When the board cannot take the stack, the batch handler may start work with it on the
        // server. Otherwise CONSUME is returned, so the held item's own use does not fire against
        // the board.
        if (!level.isClientSide && TieredCuttingBoardBatchHandler.tryStart(level, controller.pos, player, controller.entity, held))
        {
            return ItemInteractionResult.SUCCESS;
        }

        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit)
    {
        Controller controller = controller(level, pos, state);
        if (controller == null)
        {
            return InteractionResult.PASS;
        }

        // Sneaking with an empty hand rotates a non-square board instead of taking an item off it.
        if (player.isSecondaryUseActive() && !tier.isSquare())
        {
            rotateFromInteraction(level, controller, player);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        if (controller.entity.isEmpty())
        {
            return InteractionResult.PASS;
        }

        if (!level.isClientSide)
        {
            // One stored stack is taken off the board. Creative players do not receive it, and if
            // the inventory is full it is dropped at the player. The sound and count message play
            // even when nothing came off.
            ItemStack removed = controller.entity.removeOneStack();
            if (!removed.isEmpty() && !player.getAbilities().instabuild && !player.getInventory().add(removed))
            {
                player.drop(removed, false);
            }
            Vec3 center = controller.pos.getCenter();
            level.playSound(null, center.x, center.y, center.z, ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get(), SoundSource.BLOCKS, 0.25F, 0.5F);
            TieredCuttingBoardBatchHandler.showStoredCount(player, controller.entity);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Runs only on the server and reports the outcome in the action bar. Gold, iron and copper
     * tiers play an iron-door sound, and other tiers play the controller block's own step sound.
     */
    private void rotateFromInteraction(Level level, Controller controller, Player player)
    {
        if (level.isClientSide)
        {
            return;
        }
        if (!rotateStructure((ServerLevel) level, controller.pos, controller.entity))
        {
            player.displayClientMessage(Component.translatable("message.ofonsdelight.board.rotate_blocked"), true);
        }
        else
        {
            player.displayClientMessage(Component.translatable("message.ofonsdelight.board.rotated"), true);
            Vec3 center = controller.pos.getCenter();
            BlockState controllerState = level.getBlockState(controller.pos);
            if (tier == CuttingBoardTier.GOLD || tier == CuttingBoardTier.IRON || tier == CuttingBoardTier.COPPER)
            {
                level.playSound(null, center.x, center.y, center.z, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.55F, 0.9F);
            }
            else
            {
                level.playSound(null, center.x, center.y, center.z, controllerState.getSoundType().getStepSound(),
                    SoundSource.BLOCKS, 0.45F, 0.85F);
            }
        }
    }

    /**
     * Turns the board a quarter clockwise around the controller, which keeps its position and
     * block entity. For example, a 2x1 board at O facing NORTH covers O and O+east, and after
     * turning to face EAST it covers O and O+south. Only O+south is checked, and O+east is
     * removed.
     */
    private boolean rotateStructure(ServerLevel level, BlockPos controllerPos, TieredCuttingBoardBlockEntity entity)
    {
        BlockState oldController = level.getBlockState(controllerPos);
        Direction oldFacing = oldController.getValue(FACING);
        Direction newFacing = oldFacing.getClockWise();
        Set<BlockPos> oldPositions = footprint(controllerPos, oldFacing);
        Set<BlockPos> newPositions = footprint(controllerPos, newFacing);

        // Only cells the new layout adds are checked, because shared cells already hold this
        // board. Any blocked or unsupported cell returns false before anything has changed.
        for (BlockPos p : newPositions)
        {
            if (oldPositions.contains(p))
            {
                continue;
            }
            BlockState target = level.getBlockState(p);
            if (!target.canBeReplaced() || !canSupportAt(level, p))
            {
                return false;
            }
        }

        // With the flag set, the removals and rewrites below run onRemove without dropping
        // contents and without starting a teardown.
        TEARING_DOWN.set(true);
        try
        {
            for (BlockPos p : oldPositions)
            {
                if (!p.equals(controllerPos) && !newPositions.contains(p))
                {
                    level.removeBlock(p, false);
                }
            }

            // The controller is rewritten with the same block rather than removed, so its block
            // entity and stored items stay in place.
            level.setBlock(controllerPos, oldController.setValue(FACING, newFacing).setValue(PART, 0), Block.UPDATE_ALL);
            // Iterating z then x keeps the running counter equal to z * width + x, matching
            // partPos. Part 0 is the controller, already written above, so it is skipped.
            int part = 0;
            for (int z = 0; z < tier.depth(); z++)
            {
                for (int x = 0; x < tier.width(); x++)
                {
                    BlockPos p = offset(controllerPos, newFacing, x, z);
                    if (part == 0)
                    {
                        part++;
                        continue;
                    }
                    boolean waterlogged = level.getFluidState(p).getType() == Fluids.WATER;
                    level.setBlock(p, defaultBlockState()
                        .setValue(FACING, newFacing)
                        .setValue(PART, part)
                        .setValue(WATERLOGGED, waterlogged), Block.UPDATE_ALL);
                    part++;
                }
            }
            // Marks the controller entity changed so the rotated board is saved.
            entity.setChanged();
        }
        finally
        {
            TEARING_DOWN.set(false);
        }
        return true;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
    {
        if (!level.isClientSide)
        {
            // The position is made immutable because the key outlives this call and lookups
            // compare it by coordinates.
            BreakKey key = new BreakKey(level.dimension(), pos.immutable());
            PLAYER_BREAKS.add(key);
            // The controller's contents drop now, and every other part is removed before the
            // player's own block goes.
            Controller controller = controller(level, pos, state);
            if (controller != null)
            {
                controller.entity.dropStoredContents((ServerLevel) level);
                teardownOthers(level, controller.pos, state.getValue(FACING), pos);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool)
    {
        // Clears any key still recorded for this position, then pops one board item at the broken
        // part's position unless the player is in creative mode.
        PLAYER_BREAKS.remove(new BreakKey(level.dimension(), pos));
        if (!player.getAbilities().instabuild)
        {
            Block.popResource(level, pos, new ItemStack(asItem()));
        }
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston)
    {
        // Drops happen here only for removals that change the block, are not part of this class's
        // own teardown and were not recorded as a player break. Because of short-circuiting, the
        // remove call consumes a recorded key only when the first two tests pass. This path covers
        // cases such as updateShape turning an unsupported part into air.
        if (!state.is(newState.getBlock()) && !Boolean.TRUE.equals(TEARING_DOWN.get()) && !PLAYER_BREAKS.remove(new BreakKey(level.dimension(), pos)))
        {
            Controller controller = controller(level, pos, state);
            if (controller != null && !level.isClientSide)
            {
                controller.entity.dropStoredContents((ServerLevel) level);
                // Outside a player break, the board item pops at the controller rather than at the
                // removed part.
                Block.popResource(level, controller.pos, new ItemStack(asItem()));
                teardownOthers(level, controller.pos, state.getValue(FACING), pos);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Removes every footprint position except the one already being removed. The flag is set so
     * that each removal's onRemove skips drops, and the finally block clears it even if a removal
     * throws.
     */
    private void teardownOthers(Level level, BlockPos controllerPos, Direction facing, BlockPos except)
    {
        TEARING_DOWN.set(true);
        try
        {
            for (BlockPos p : footprint(controllerPos, facing))
            {
                if (!p.equals(except))
                {
                    level.removeBlock(p, false);
                }
            }
        }
        finally
        {
            TEARING_DOWN.set(false);
        }
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
    {
        return canSupportAt(level, pos);
    }

    /**
     * A part needs a floor block that either gives full rigid support or can hold a centred block
     * on its top face.
     */
    private static boolean canSupportAt(LevelReader level, BlockPos pos)
    {
        BlockPos floor = pos.below();
        return canSupportRigidBlock(level, floor) || canSupportCenter(level, floor, Direction.UP);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos)
    {
        if (state.getValue(WATERLOGGED))
        {
            // A waterlogged part schedules a water tick so the water keeps flowing after neighbour
            // changes.
            level.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Losing the floor turns only this part into air. Its onRemove then removes the other
        // parts and drops the contents and the board item.
        return facing == Direction.DOWN && !state.canSurvive(level, currentPos)
            ? Blocks.AIR.defaultBlockState()
            : super.updateShape(state, facing, facingState, level, currentPos, facingPos);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        super.createBlockStateDefinition(builder);
        builder.add(FACING, PART, WATERLOGGED);
    }

    @Override
    public FluidState getFluidState(BlockState state)
    {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public boolean hasAnalogOutputSignal(BlockState state)
    {
        return true;
    }

    @Override
    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos)
    {
        // Any part reports the controller's fill level as 1 to 15 whenever the board holds items.
        // With capacity 64, 32 items give floor(0.5 * 14) + 1 = 8, one item gives floor(0.22) + 1
        // = 1, and min keeps an overfull board at 15.
        Controller controller = controller(level, pos, state);
        if (controller == null || controller.entity.isEmpty())
        {
            return 0;
        }
        float proportion = Math.min(1.0F, controller.entity.getStoredCount() / (float) controller.entity.getCapacity());
        return Mth.floor(proportion * 14.0F) + 1;
    }

    @Override
    public RenderShape getRenderShape(BlockState state)
    {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        // Only the controller part gets a block entity; the other parts return null.
        return state.getValue(PART) == 0 ? new TieredCuttingBoardBlockEntity(pos, state) : null;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return SHAPE;
    }

    /**
     * Structure rotation and mirroring leave the state as it is, so each part's FACING and PART
     * stay consistent with the rest of the board.
     */
    @Override
    public BlockState rotate(BlockState state, Rotation rotation)
    {
        return state;
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror)
    {
        return state;
    }

    @SuppressWarnings("null")
    private Controller controller(Level level, BlockPos pos, BlockState state)
    {
        // Inverts partPos after rejecting another block or tier. With width 2, part 3 gives x = 1
        // and z = 1, so the controller is one block to the left of pos and one block back.
        if (!(state.getBlock() instanceof TieredCuttingBoardBlock board) || board.tier != tier)
        {
            return null;
        }

        int part = state.getValue(PART);
        Direction facing = state.getValue(FACING);
        int x = part % tier.width();
        int z = part / tier.width();
        BlockPos controllerPos = offset(pos, facing, -x, -z);
        // The controller entity must exist and have this tier; otherwise the result is null.
        if (level.getBlockEntity(controllerPos) instanceof TieredCuttingBoardBlockEntity entity && entity.getTier() == tier)
        {
            return new Controller(controllerPos, entity);
        }
        return null;
    }

    /**
     * Collects every part position of a board whose controller is at origin with the given facing,
     * controller included.
     */
    private Set<BlockPos> footprint(BlockPos origin, Direction facing)
    {
        Set<BlockPos> positions = new HashSet<>();
        for (int part = 0; part < tier.partCount(); part++)
        {
            positions.add(partPos(origin, facing, part));
        }
        return positions;
    }

    /**
     * Maps a part index row-major onto the grid, with x = part % width to the right and z = part /
     * width forward.
     */
    private BlockPos partPos(BlockPos origin, Direction facing, int part)
    {
        return offset(origin, facing, part % tier.width(), part / tier.width());
    }

    /**
     * Right is clockwise of facing, so offset(o, NORTH, 1, 2) is one block east and two blocks
     * north of o. Negative amounts step left and back.
     */
    private static BlockPos offset(BlockPos origin, Direction facing, int rightAmount, int forwardAmount)
    {
        Direction right = facing.getClockWise();
        return origin.relative(right, rightAmount).relative(facing, forwardAmount);
    }

    /**
     * Lets callers aim sounds and storage at the controller instead of the clicked part.
     */
    private record Controller(BlockPos pos, TieredCuttingBoardBlockEntity entity)
    {
    }

    /**
     * Record equality compares the dimension and the coordinates, so keys built from different
     * BlockPos instances still match.
     */
    private record BreakKey(ResourceKey<Level> dimension, BlockPos pos)
    {
    }
}
