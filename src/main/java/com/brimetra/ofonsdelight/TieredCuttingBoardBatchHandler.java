/*
 * Turns one click on a tiered cutting board into a batch of chops. tryStart runs on the server
 * only: it finds a cutting recipe for the stored item and held tool, and chops once right away. If
 * the tool is a knife with a culinary mastery level, the remaining chops are queued as a
 * ChopSequence keyed by player UUID. onServerTick then runs at most one chop per sequence per
 * tick, re-checking the player, distance, board, held tool and mastery level first. Each chop
 * rolls results with Fortune, damages the tool, removes one item and spawns drops, particles and
 * sound; the action bar shows the stored count once chopping stops.
 */
package com.brimetra.ofonsdelight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipeInput;
import vectorwing.farmersdelight.common.registry.ModAdvancements;
import vectorwing.farmersdelight.common.registry.ModRecipeTypes;
import vectorwing.farmersdelight.common.utility.ItemUtils;

@EventBusSubscriber(modid = "ofonsdelight")
public final class TieredCuttingBoardBatchHandler {
    /**
     * Only tools in this common knife tag have their mastery level read; any other tool chops once
     * per click.
     */
    private static final TagKey<Item> KNIVES =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "tools/knife"));
    // Pending extra chops per player, carried out one per server tick.
    private static final Map<UUID, ChopSequence> ACTIVE_SEQUENCES = new HashMap<>();

    private TieredCuttingBoardBatchHandler() {
    }

    /**
     * Returns true when a chop was done or a sequence for this player is already running, and
     * false when nothing was chopped.
     */
    public static boolean tryStart(
            Level level,
            BlockPos pos,
            Player player,
            TieredCuttingBoardBlockEntity board,
            ItemStack tool
    ) {
        // On the client, or for a non-server player, nothing happens and false is returned.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        if (board.isEmpty() || tool.isEmpty()) {
            return false;
        }

        // While a sequence is pending, further clicks are answered with true but chop nothing, so
        // one player never has two sequences or extra chops.
        if (ACTIVE_SEQUENCES.containsKey(serverPlayer.getUUID())) {
            return true;
        }

        Optional<RecipeHolder<CuttingBoardRecipe>> recipe = findRecipe(level, board, tool);
        if (recipe.isEmpty()) {
            return false;
        }

        // A level of 0 (not a knife, or no mastery) leads to a single chop below.
        int culinaryMasteryLevel = tool.is(KNIVES) ? CulinaryMasteryHandler.getCulinaryMasteryLevel(level, tool) : 0;
        // If chopsPerClick returned 3, one chop happens here and two are queued.
        int requestedChops = culinaryMasteryLevel > 0 ? CulinaryMasteryHandler.chopsPerClick(culinaryMasteryLevel) : 1;

        // The first chop happens immediately without a forced swing; if it fails, false is
        // returned and the advancement is not triggered.
        if (!performSingleChop(serverLevel, serverPlayer, board, tool, recipe.get(), false)) {
            return false;
        }

        // Triggered once per click, not once per queued chop.
        ModAdvancements.USE_CUTTING_BOARD.get().trigger(serverPlayer);

        int remainingChops = requestedChops - 1;
        // Chops are queued only if the board still holds items and the tool did not break during
        // the first chop.
        if (remainingChops > 0 && !board.isEmpty() && !tool.isEmpty()) {
            // The sequence records the tool's Item rather than the stack, and the next game tick
            // as its first due time.
            ACTIVE_SEQUENCES.put(
                    serverPlayer.getUUID(),
                    new ChopSequence(
                            serverPlayer.getUUID(),
                            serverLevel.dimension(),
                            pos.immutable(),
                            tool.getItem(),
                            culinaryMasteryLevel,
                            remainingChops,
                            serverLevel.getGameTime() + 1
                    )
            );
            return true;
        }

        // With nothing queued the count is shown now; a queued sequence shows it when it ends.
        showStoredCount(serverPlayer, board);
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE_SEQUENCES.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        Iterator<Map.Entry<UUID, ChopSequence>> iterator = ACTIVE_SEQUENCES.entrySet().iterator();

        while (iterator.hasNext()) {
            ChopSequence sequence = iterator.next().getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(sequence.playerId);
            ServerLevel level = server.getLevel(sequence.dimension);

            // A logged-out player or an unloaded dimension drops the sequence without any message.
            if (player == null || level == null) {
                iterator.remove();
                continue;
            }

            // Not yet due; the sequence stays in the map and is checked again next tick.
            if (level.getGameTime() < sequence.nextGameTick) {
                continue;
            }

            // When a check fails, the count is still shown if the board block entity is still
            // there.
            if (!isSequenceStillValid(player, level, sequence)) {
                iterator.remove();
                if (level.getBlockEntity(sequence.boardPos) instanceof TieredCuttingBoardBlockEntity board) {
                    showStoredCount(player, board);
                }
                continue;
            }

            // The cast holds because isSequenceStillValid has just confirmed the block entity type
            // at this position.
            TieredCuttingBoardBlockEntity board = (TieredCuttingBoardBlockEntity) level.getBlockEntity(sequence.boardPos);
            ItemStack tool = player.getMainHandItem();
            // The recipe is looked up again with the live held stack, because the stored item or
            // tool may have changed since the last tick.
            Optional<RecipeHolder<CuttingBoardRecipe>> recipe = findRecipe(level, board, tool);
            if (recipe.isEmpty() || !performSingleChop(level, player, board, tool, recipe.get(), true)) {
                iterator.remove();
                showStoredCount(player, board);
                continue;
            }

            // With 2 chops left at tick T, chops land on T+1 and T+2, and the sequence is removed
            // after the second.
            sequence.remainingChops--;
            sequence.nextGameTick = level.getGameTime() + 1;
            if (sequence.remainingChops <= 0 || board.isEmpty() || tool.isEmpty()) {
                iterator.remove();
                showStoredCount(player, board);
            }
        }
    }

    /**
     * Any false result ends the sequence; the checks run in order from cheapest to the
     * tool-specific ones.
     */
    private static boolean isSequenceStillValid(ServerPlayer player, ServerLevel level, ChopSequence sequence) {
        if (player.level() != level || player.isRemoved() || !player.isAlive()) {
            return false;
        }

        // 64.0 is 8 blocks squared, measured from the board's block centre.
        if (player.distanceToSqr(sequence.boardPos.getX() + 0.5D, sequence.boardPos.getY() + 0.5D, sequence.boardPos.getZ() + 0.5D) > 64.0D) {
            return false;
        }

        if (!(level.getBlockEntity(sequence.boardPos) instanceof TieredCuttingBoardBlockEntity board) || board.isEmpty()) {
            return false;
        }

        ItemStack tool = player.getMainHandItem();
        // Only the Item type is compared, so a different stack of the same knife item keeps the
        // sequence going.
        if (tool.isEmpty() || tool.getItem() != sequence.toolItem) {
            return false;
        }

        // A sequence started with mastery stops if the held knife's level falls below the recorded
        // one.
        if (sequence.requiredCulinaryMasteryLevel > 0) {
            return tool.is(KNIVES)
                    && CulinaryMasteryHandler.getCulinaryMasteryLevel(level, tool) >= sequence.requiredCulinaryMasteryLevel;
        }

        return true;
    }

    /**
     * Goes through the shared cached check instead of searching every cutting recipe on each call.
     */
    private static Optional<RecipeHolder<CuttingBoardRecipe>> findRecipe(Level level, TieredCuttingBoardBlockEntity board, ItemStack tool) {
        return RecipeCache.CUTTING.getRecipeFor(new CuttingBoardRecipeInput(board.getStoredItem(), tool), level);
    }
    
    /**
     * Returns false without side effects when the board or tool is empty or the recipe no longer
     * matches the live input.
     */
    private static boolean performSingleChop(
            ServerLevel level,
            ServerPlayer player,
            TieredCuttingBoardBlockEntity board,
            ItemStack tool,
            RecipeHolder<CuttingBoardRecipe> recipeHolder,
            boolean swingHand
    ) {
        if (board.isEmpty() || tool.isEmpty()) {
            return false;
        }

        CuttingBoardRecipe recipe = recipeHolder.value();
        CuttingBoardRecipeInput liveInput = new CuttingBoardRecipeInput(board.getStoredItem(), tool);
        // The holder may come from an earlier lookup, so it is matched again against the current
        // stored item and tool.
        if (!recipe.matches(liveInput, level)) {
            return false;
        }

        // Copies are taken before the tool is damaged and the board shrinks, so sound and
        // particles still get the original items if the tool breaks or the board empties.
        Item toolItem = tool.getItem();
        ItemStack toolForSound = tool.copy();
        ItemStack ingredientForParticles = board.getStoredItem().copy();
        ingredientForParticles.setCount(1);

        int fortuneLevel = ItemUtils.getValidatedEnchantmentLevel(Enchantments.FORTUNE, level.registryAccess(), tool);
        ItemStackHandler recipeInventory = new ItemStackHandler(1);
        // The recipe gets a copy in its own one-slot inventory, so rolling results does not touch
        // the board's stack.
        recipeInventory.setStackInSlot(0, board.getStoredItem().copy());
        List<ItemStack> rolledResults = recipe.rollResults(level.random, fortuneLevel, new RecipeWrapper(recipeInventory));
        List<ItemStack> mergedResults = new ArrayList<>();
        mergeResults(mergedResults, rolledResults);

        // One point of durability per chop; the break callback does nothing.
        tool.hurtAndBreak(1, level, player, item -> {
        });
        player.awardStat(Stats.ITEM_USED.get(toolItem));

        // One item is removed before the drops are spawned.
        board.extractOne();
        spawnResults(level, board, mergedResults);
        board.spawnCuttingParticles(level, ingredientForParticles);
        board.playProcessingSound(recipe.getSoundEvent().orElse(null), toolForSound, ingredientForParticles);

        if (swingHand) {
            player.swing(InteractionHand.MAIN_HAND, true);
        }

        return true;
    }

    private static void spawnResults(ServerLevel level, TieredCuttingBoardBlockEntity board, List<ItemStack> results) {
        // Drops go toward the facing's counter-clockwise side: for a board facing north that is
        // west, so they spawn at x+0.3 and move at -0.2 along x.
        Direction direction = board.getBlockState().getValue(TieredCuttingBoardBlock.FACING).getCounterClockWise();
        for (ItemStack result : results) {
            ItemUtils.spawnItemEntity(
                    level,
                    result,
                    board.getBlockPos().getX() + 0.5D + direction.getStepX() * 0.2D,
                    board.getBlockPos().getY() + 0.2D,
                    board.getBlockPos().getZ() + 0.5D + direction.getStepZ() * 0.2D,
                    direction.getStepX() * 0.2F,
                    0.0D,
                    direction.getStepZ() * 0.2F
            );
        }
    }

    /**
     * An empty board sends an empty action-bar message, which clears any earlier count.
     */
    public static void showStoredCount(Player player, TieredCuttingBoardBlockEntity board) {
        if (board.isEmpty()) {
            player.displayClientMessage(Component.empty(), true);
            return;
        }

        player.displayClientMessage(Component.translatable(
                "message.ofonsdelight.tiered_cutting_board.remaining",
                board.getStoredCount(),
                board.getCapacity()
        ), true);
    }

    /**
     * First fills existing equal stacks up to their max size, then splits what is left into stacks
     * no larger than the max. Example: 60 carrots in the list plus 10 added gives 64 and a new
     * stack of 6.
     */
    private static void mergeResults(List<ItemStack> combined, List<ItemStack> additions) {
        for (ItemStack addition : additions) {
            if (addition.isEmpty()) {
                continue;
            }

            ItemStack remaining = addition.copy();
            for (ItemStack existing : combined) {
                if (!ItemStack.isSameItemSameComponents(existing, remaining)) {
                    continue;
                }

                int room = existing.getMaxStackSize() - existing.getCount();
                if (room <= 0) {
                    continue;
                }

                int moved = Math.min(room, remaining.getCount());
                existing.grow(moved);
                remaining.shrink(moved);
                if (remaining.isEmpty()) {
                    break;
                }
            }

            while (!remaining.isEmpty()) {
                int moved = Math.min(remaining.getMaxStackSize(), remaining.getCount());
                ItemStack split = remaining.copy();
                split.setCount(moved);
                combined.add(split);
                remaining.shrink(moved);
            }
        }
    }

    /**
     * Only remainingChops and nextGameTick change; onServerTick updates both after each chop.
     */
    private static final class ChopSequence {
        private final UUID playerId;
        private final ResourceKey<Level> dimension;
        private final BlockPos boardPos;
        private final Item toolItem;
        private final int requiredCulinaryMasteryLevel;
        private int remainingChops;
        private long nextGameTick;

        private ChopSequence(
                UUID playerId,
                ResourceKey<Level> dimension,
                BlockPos boardPos,
                Item toolItem,
                int requiredCulinaryMasteryLevel,
                int remainingChops,
                long nextGameTick
        ) {
            this.playerId = playerId;
            this.dimension = dimension;
            this.boardPos = boardPos;
            this.toolItem = toolItem;
            this.requiredCulinaryMasteryLevel = requiredCulinaryMasteryLevel;
            this.remainingChops = remainingChops;
            this.nextGameTick = nextGameTick;
        }
    }

    /**
     * As a nested holder, CUTTING is created when findRecipe first touches it, not when the outer
     * class loads.
     */
    private static final class RecipeCache {
        private static final RecipeManager.CachedCheck<CuttingBoardRecipeInput, CuttingBoardRecipe> CUTTING =
                RecipeManager.createCheck(ModRecipeTypes.CUTTING.get());
    }
}
