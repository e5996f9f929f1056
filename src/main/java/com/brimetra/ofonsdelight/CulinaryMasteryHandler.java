/*
 * Speeds up cutting-board processing for knives that carry the culinary mastery enchantment. A
 * main-hand right click on a non-empty board with a matching cutting recipe is cancelled, and the
 * server does one chop at once. It then stores a ChopSequence keyed by the player's UUID, and the
 * tick handler does the remaining chops, one per game tick, until the count from the
 * chops-per-click table runs out. The static sequence map is the only state the two handlers
 * share, and a player can have only one running sequence. Before each queued chop, the player,
 * distance, board and knife are checked again, and the remaining ingredient count is shown on the
 * action bar when a sequence ends.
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
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

import vectorwing.farmersdelight.common.block.CuttingBoardBlock;
import vectorwing.farmersdelight.common.block.entity.CuttingBoardBlockEntity;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipeInput;
import vectorwing.farmersdelight.common.registry.ModAdvancements;
import vectorwing.farmersdelight.common.registry.ModRecipeTypes;
import vectorwing.farmersdelight.common.utility.ItemUtils;
import vectorwing.farmersdelight.common.utility.TextUtils;

@EventBusSubscriber(modid = "ofonsdelight")
public final class CulinaryMasteryHandler {
    /**
     * The held item must be in this c:tools/knife tag both to start a sequence and to continue
     * one.
     */
    private static final TagKey<Item> KNIVES =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "tools/knife"));
    /**
     * Indexed by enchantment level after clamping to 0..6: level 1 gives 2 chops, level 3 gives 4,
     * and level 6 or higher gives 16. Index 0 is never reached from a click, because level 0
     * returns early.
     */
    private static final int[] CHOPS_PER_CLICK = new int[] {1, 2, 3, 4, 6, 8, 16};
    /**
     * Holds at most one pending sequence per player UUID. An entry is removed when its chops run
     * out, when validation or a chop fails, or when the player or dimension can no longer be
     * found.
     */
    private static final Map<UUID, ChopSequence> ACTIVE_SEQUENCES = new HashMap<>();

    private CulinaryMasteryHandler() {
    }

    /**
     * Highest priority means the cancel below comes before lower-priority listeners, so the
     * board's normal use does not also run for this click.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickCuttingBoard(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand counts, because the knife is read from the main hand and each click
        // should be handled once.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Level level = event.getLevel();
        Player player = event.getEntity();
        // Sneak-use, empty boards, carving boards, non-knives, unenchanted knives and inputs with
        // no recipe all fall through to normal behaviour.
        if (player.isSecondaryUseActive()) {
            return;
        }
        if (!(level.getBlockEntity(event.getPos()) instanceof CuttingBoardBlockEntity board)) {
            return;
        }
        if (board.isEmpty() || board.isItemCarvingBoard()) {
            return;
        }

        ItemStack knife = player.getMainHandItem();
        if (knife.isEmpty() || !knife.is(KNIVES)) {
            return;
        }

        int masteryLevel = getCulinaryMasteryLevel(level, knife);
        if (masteryLevel <= 0) {
            return;
        }

        Optional<RecipeHolder<CuttingBoardRecipe>> recipeHolder = findRecipe(level, board, knife);
        if (recipeHolder.isEmpty()) {
            return;
        }

        // The event is cancelled on both client and server so neither side runs the normal board
        // use; only the server goes on to chop.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (level.isClientSide()) {
            return;
        }

        ServerPlayer serverPlayer = (ServerPlayer) player;
        // A click during a running sequence is consumed but does nothing, so repeated clicks
        // cannot stack sequences.
        if (ACTIVE_SEQUENCES.containsKey(serverPlayer.getUUID())) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        int requestedChops = chopsPerClick(masteryLevel);
        // The first chop runs immediately with swingHand false, leaving the swing to the click
        // itself; later chops swing explicitly.
        if (!performSingleChop(serverLevel, serverPlayer, board, knife, recipeHolder.get(), false)) {
            return;
        }

        // The advancement fires once per click, not for each queued chop.
        ModAdvancements.USE_CUTTING_BOARD.get().trigger(serverPlayer);

        // Example: level 2 gives 3 chops; one is done here, so 2 are queued, and the first of them
        // is due one game tick later.
        int remaining = requestedChops - 1;
        if (remaining > 0 && !board.isEmpty() && !knife.isEmpty()) {
            // Only the knife's Item type is stored, so swapping to a different kind of knife ends
            // the sequence. The position is made immutable because the event's position may be a
            // mutable instance.
            ACTIVE_SEQUENCES.put(serverPlayer.getUUID(), new ChopSequence(
                    serverPlayer.getUUID(),
                    serverLevel.dimension(),
                    event.getPos().immutable(),
                    knife.getItem(),
                    remaining,
                    serverLevel.getGameTime() + 1L
            ));
        } else {
            // When nothing was queued, the result is reported at once.
            showRemainingItems(serverPlayer, board);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE_SEQUENCES.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        // The explicit iterator lets finished sequences be removed during the loop without a
        // concurrent-modification failure.
        Iterator<Map.Entry<UUID, ChopSequence>> iterator = ACTIVE_SEQUENCES.entrySet().iterator();
        while (iterator.hasNext()) {
            ChopSequence sequence = iterator.next().getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(sequence.playerId);
            ServerLevel level = server.getLevel(sequence.dimension);
            // A logged-out player or an unloaded dimension ends the sequence silently, with no
            // message.
            if (player == null || level == null) {
                iterator.remove();
                continue;
            }
            if (level.getGameTime() < sequence.nextGameTick) {
                continue;
            }
            // Validation confirms that a cutting board block entity is still at boardPos, which
            // the cast below relies on.
            if (!isSequenceStillValid(player, level, sequence)) {
                iterator.remove();
                continue;
            }

            CuttingBoardBlockEntity board = (CuttingBoardBlockEntity) level.getBlockEntity(sequence.boardPos);
            ItemStack knife = player.getMainHandItem();
            // The recipe is looked up again on each chop, because the stored item or the held
            // knife may have changed since the last tick.
            Optional<RecipeHolder<CuttingBoardRecipe>> recipe = findRecipe(level, board, knife);
            if (recipe.isEmpty() || !performSingleChop(level, player, board, knife, recipe.get(), true)) {
                iterator.remove();
                showRemainingItems(player, board);
                continue;
            }

            // The chop count is not recomputed if the enchantment level changes mid-sequence; only
            // the level being above zero is rechecked.
            sequence.remainingChops--;
            sequence.nextGameTick = level.getGameTime() + 1L;
            // A broken knife becomes an empty stack, so breaking the knife also ends the sequence
            // here.
            if (sequence.remainingChops <= 0 || board.isEmpty() || knife.isEmpty()) {
                iterator.remove();
                showRemainingItems(player, board);
            }
        }
    }

    private static boolean isSequenceStillValid(ServerPlayer player, ServerLevel level, ChopSequence sequence) {
        if (player.level() != level || player.isRemoved() || !player.isAlive()) {
            return false;
        }
        // 64.0 is a squared distance, so the player must stay within 8 blocks of the board's
        // centre.
        if (player.distanceToSqr(sequence.boardPos.getX() + 0.5, sequence.boardPos.getY() + 0.5, sequence.boardPos.getZ() + 0.5) > 64.0) {
            return false;
        }
        if (!(level.getBlockEntity(sequence.boardPos) instanceof CuttingBoardBlockEntity board)) {
            return false;
        }
        if (board.isEmpty() || board.isItemCarvingBoard()) {
            return false;
        }

        ItemStack knife = player.getMainHandItem();
        // Another stack of the same knife Item still passes, so the chops continue on whatever is
        // now in the main hand.
        return !knife.isEmpty()
                && knife.getItem() == sequence.knifeItem
                && knife.is(KNIVES)
                && getCulinaryMasteryLevel(level, knife) > 0;
    }

    /**
     * Builds the input from the stored item and the knife and queries the cached recipe check;
     * returns empty when no cutting recipe matches.
     */
    private static Optional<RecipeHolder<CuttingBoardRecipe>> findRecipe(
            Level level,
            CuttingBoardBlockEntity board,
            ItemStack knife
    ) {
        return RecipeCache.CUTTING.getRecipeFor(
                new CuttingBoardRecipeInput(board.getStoredItem(), knife),
                level
        );
    }

    /**
     * Returns false with no side effects if the board or knife is empty or the recipe no longer
     * matches the live input. Otherwise it rolls and merges the outputs, damages the knife,
     * removes one ingredient, spawns the outputs and plays the effects.
     */
    private static boolean performSingleChop(
            ServerLevel level,
            ServerPlayer player,
            CuttingBoardBlockEntity board,
            ItemStack knife,
            RecipeHolder<CuttingBoardRecipe> recipeHolder,
            boolean swingHand
    ) {
        if (board.isEmpty() || knife.isEmpty()) {
            return false;
        }

        CuttingBoardRecipe recipe = recipeHolder.value();
        CuttingBoardRecipeInput liveInput = new CuttingBoardRecipeInput(board.getStoredItem(), knife);
        if (!recipe.matches(liveInput, level)) {
            return false;
        }

        Item knifeItem = knife.getItem();
        // Copies are taken first because the knife may break and the board may be emptied below,
        // yet the sound and particles still need both.
        ItemStack knifeForSound = knife.copy();
        ItemStack ingredientForParticles = board.getStoredItem().copy();
        ingredientForParticles.setCount(1);

        int fortuneLevel = ItemUtils.getValidatedEnchantmentLevel(Enchantments.FORTUNE, level.registryAccess(), knife);
        // Results are rolled while the ingredient is still in the board's inventory, which the
        // recipe wrapper exposes, and Fortune on the knife feeds the roll.
        List<ItemStack> rolledResults = recipe.rollResults(level.random, fortuneLevel, new RecipeWrapper(board.getInventory()));
        List<ItemStack> mergedResults = new ArrayList<>();
        mergeResults(mergedResults, rolledResults);

        // Deals one durability damage; the empty callback means nothing extra happens when the
        // knife breaks.
        knife.hurtAndBreak(1, level, player, brokenItem -> {
        });
        player.awardStat(Stats.ITEM_USED.get(knifeItem));
        board.getInventory().extractItem(0, 1, false);
        spawnResults(level, board, mergedResults);
        board.spawnCuttingParticles(level, board.getBlockPos(), ingredientForParticles);
        board.playProcessingSound(recipe.getSoundEvent().orElse(null), knifeForSound, ingredientForParticles);

        if (swingHand) {
            player.swing(InteractionHand.MAIN_HAND, true);
        }

        return true;
    }

    private static void spawnResults(ServerLevel level, CuttingBoardBlockEntity board, List<ItemStack> results) {
        // Outputs leave from the side one step counter-clockwise of FACING. For example, with
        // facing north the side is west (step X is -1), so x is centre minus 0.2 and x velocity is
        // -0.2.
        Direction direction = board.getBlockState().getValue(CuttingBoardBlock.FACING).getCounterClockWise();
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
     * The second argument true shows the text on the action bar; an empty component clears the
     * previous count.
     */
    private static void showRemainingItems(ServerPlayer player, CuttingBoardBlockEntity board) {
        if (!board.getStoredItem().isEmpty()) {
            player.displayClientMessage(TextUtils.block("cutting_board.remaining_items", board.getStoredItem().getCount()), true);
        } else {
            player.displayClientMessage(Component.empty(), true);
        }
    }

    /**
     * Copies each non-empty addition and first tops up existing stacks with the same item and
     * components up to their max size, then appends the rest in stacks no larger than max size.
     * Example: 60 carrots (max 64) plus 10 gives 64 plus a new stack of 6.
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
     * Returns 0 when the enchantment is not in the registry or not on the knife.
     */
    static int getCulinaryMasteryLevel(Level level, ItemStack knife) {
        return level.registryAccess()
                .holder(OfonsDelight.CULINARY_MASTERY)
                .map(enchantment -> knife.getEnchantmentLevel(enchantment))
                .orElse(0);
    }

    /**
     * Negative levels clamp to index 0 and give 1 chop; levels above 6 give 16.
     */
    static int chopsPerClick(int level) {
        int clampedLevel = Math.max(0, Math.min(level, CHOPS_PER_CLICK.length - 1));
        return CHOPS_PER_CLICK[clampedLevel];
    }

    /**
     * Nested holder class, so the cached check is created when findRecipe first runs, not when the
     * handler class loads.
     */
    private static final class RecipeCache {
        private static final RecipeManager.CachedCheck<CuttingBoardRecipeInput, CuttingBoardRecipe> CUTTING =
                RecipeManager.createCheck(ModRecipeTypes.CUTTING.get());
    }

    /**
     * Per-player progress: remainingChops counts only the queued chops after the first, and
     * nextGameTick is the earliest game time for the next chop.
     */
    private static final class ChopSequence {
        private final UUID playerId;
        private final ResourceKey<Level> dimension;
        private final BlockPos boardPos;
        private final Item knifeItem;
        private int remainingChops;
        private long nextGameTick;

        private ChopSequence(
                UUID playerId,
                ResourceKey<Level> dimension,
                BlockPos boardPos,
                Item knifeItem,
                int remainingChops,
                long nextGameTick
        ) {
            this.playerId = playerId;
            this.dimension = dimension;
            this.boardPos = boardPos;
            this.knifeItem = knifeItem;
            this.remainingChops = remainingChops;
            this.nextGameTick = nextGameTick;
        }
    }
}
