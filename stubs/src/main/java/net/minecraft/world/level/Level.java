// Stand-in for Minecraft: a world that keeps its blocks, block entities and entities in maps and records what it plays.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final int SHAPE_UPDATE_LIMIT = 512;
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<GameEvent> gameEvents = new ArrayList<>();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    // Positions whose block and block entity the server has sent to the client since it last drew them.
    public final Set<BlockPos> clientUpdates = new HashSet<>();
    protected long gameTime;
    private int shapeUpdateDepth;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public abstract RegistryAccess registryAccess();

    public abstract RecipeManager getRecipeManager();

    @Nullable
    public abstract MinecraftServer getServer();

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    // Sets the state, runs the old state's onRemove, creates or updates the block entity and lets the six neighbours
    // update their shapes, as the game does.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (!isClientSide) {
            old.onRemove(this, pos, state, (flags & 64) != 0);
        } else if (!old.is(state.getBlock())) {
            removeBlockEntity(pos);
        }
        if (getBlockState(pos) != state) {
            return true;
        }
        // The new state's onPlace is never called here, whereas the game runs it on the server
        // after the state changes.
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null && existing.getType().isValid(state)) {
                existing.setBlockState(state);
            } else {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        }
        // The UPDATE_NEIGHBORS flag is ignored here: only shape updates reach neighbours, whereas
        // the game also sends them neighbour-changed updates for that flag.
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        if ((flags & 16) == 0 && shapeUpdateDepth < SHAPE_UPDATE_LIMIT) {
            updateNeighbourShapes(pos, state, flags);
        }
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        shapeUpdateDepth++;
        try {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
                if (updated != neighbor) {
                    if (updated.isAir()) {
                        destroyBlock(neighborPos, true);
                    } else {
                        setBlock(neighborPos, updated, flags & ~32);
                    }
                }
            }
        } finally {
            shapeUpdateDepth--;
        }
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        clientUpdates.add(pos);
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (moving ? 64 : 0));
    }

    // Breaks the block, leaving its fluid; this stand-in has no loot tables, so nothing drops.
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        if (getBlockState(pos).isAir()) {
            return false;
        }
        FluidState fluid = getFluidState(pos);
        // No break sound or particles are recorded, though the game plays them through a level
        // event when a block is destroyed.
        gameEvents.add(GameEvent.BLOCK_DESTROY);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL);
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        // Only recorded: nothing here runs the tick when it falls due, unlike the game's scheduled
        // ticks.
        scheduledTicks.add(new ScheduledTick(pos, fluid, gameTime + delay));
    }

    public boolean addFreshEntity(Entity entity) {
        // Accepts every entity, duplicates included, whereas the game refuses an entity whose UUID
        // is already in the level.
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, new Vec3(x, y, z), source, volume, pitch));
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
    }

    public void gameEvent(@Nullable Entity entity, GameEvent event, BlockPos pos) {
        gameEvents.add(event);
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    // Walks the ray block by block and stops at the first block with a shape, or a fluid the context picks.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double dx = to.x() - from.x();
        double dy = to.y() - from.y();
        double dz = to.z() - from.z();
        BlockPos pos = BlockPos.containing(from.x(), from.y(), from.z());
        Direction face = Direction.UP;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int steps = (int) Math.ceil(length / 0.01D);
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            Vec3 point = new Vec3(from.x() + dx * t, from.y() + dy * t, from.z() + dz * t);
            BlockPos current = BlockPos.containing(point.x(), point.y(), point.z());
            if (!current.equals(pos)) {
                face = entryFace(pos, current);
                pos = current;
            }
            BlockState state = getBlockState(pos);
            // Any block that is neither air nor liquid counts as a full cube here, whereas the
            // game tests the block's shape, so a ray can pass through the gaps of a partial block.
            boolean solidHit = !state.isAir() && !(state.getBlock() instanceof LiquidBlock);
            if (solidHit || context.fluid().canPick(state.getFluidState())) {
                return new BlockHitResult(point, face, pos, false);
            }
        }
        Vec3 dir = new Vec3(dx, dy, dz);
        // The miss face here is always horizontal, taken from the ray's heading, whereas the game
        // picks the axis nearest the reversed ray, which can be up or down.
        return BlockHitResult.miss(to, Direction.fromYRot(Math.toDegrees(Math.atan2(-dir.x(), dir.z()))), BlockPos.containing(to.x(), to.y(), to.z()));
    }

    private static Direction entryFace(BlockPos previous, BlockPos current) {
        if (current.getY() != previous.getY()) return current.getY() > previous.getY() ? Direction.DOWN : Direction.UP;
        if (current.getX() != previous.getX()) return current.getX() > previous.getX() ? Direction.WEST : Direction.EAST;
        return current.getZ() > previous.getZ() ? Direction.NORTH : Direction.SOUTH;
    }

    public record PlayedSound(SoundEvent sound, Vec3 position, SoundSource source, float volume, float pitch) {
    }

    public record ScheduledTick(BlockPos pos, Fluid fluid, long dueTime) {
    }
}
