/*
 * Lets a player holding an item from the knife tag right-click the designated player to take
 * health from them in exchange for a flesh item. It also registers an operator command tree that
 * sets or clears that designation and offers self-test helpers. A click runs one carve at once
 * through startCarve, and a Culinary Mastery knife queues further carves in the shared static
 * ACTIVE_CARVES map, keyed by actor UUID. onServerTick drains that map one carve per
 * CARVE_INTERVAL_TICKS. Every carve, immediate or queued, goes through performSingleCarve, which
 * rechecks the designation and the health floor, while logins resync the designation's tag mirror.
 */
package com.brimetra.ofonsdelight;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "ofonsdelight")
public final class OfonsFleshEvents {
    /**
     * Knives are recognised by the "c" namespace tag tools/knife, not by item class, so any item
     * listed in that tag counts.
     */
    private static final TagKey<Item> KNIVES = ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "tools/knife"));
    /**
     * At most one pending sequence per actor, since the key is the actor's UUID and startCarve
     * queues nothing while an entry exists.
     */
    private static final Map<UUID, CarveSequence> ACTIVE_CARVES = new HashMap<>();
    /**
     * Gap in game ticks between queued carves, e.g. a carve at tick 100 schedules the next one for
     * tick 102.
     */
    private static final int CARVE_INTERVAL_TICKS = 2;

    private OfonsFleshEvents() {}

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // The permission level 2 requirement sits on the root literal, so every subcommand, the
        // test ones included, inherits it.
        event.getDispatcher().register(
                Commands.literal("ofonsdelight")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("setofon")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(ctx -> {
                                            // Saved data holds a single designated UUID, so this
                                            // replaces any earlier designation, and the helper
                                            // resyncs the mirror tags straight away.
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                            OfonsFleshHelper.setDesignatedOfon(ctx.getSource().getServer(), target.getUUID());
                                            ctx.getSource().sendSuccess(() -> Component.translatable("message.ofonsdelight.ofons_flesh.set", target.getName()), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("clearofon")
                                .executes(ctx -> {
                                    OfonsFleshHelper.clearDesignatedOfon(ctx.getSource().getServer());
                                    ctx.getSource().sendSuccess(() -> Component.translatable("message.ofonsdelight.ofons_flesh.cleared"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("test")
                                .then(Commands.literal("carve")
                                        .executes(ctx -> {
                                            // getPlayerOrException fails the command when it runs
                                            // from a non-player source such as the console.
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            if (!OfonsFleshHelper.isDesignatedOfon(player)) {
                                                player.displayClientMessage(Component.translatable("message.ofonsdelight.test.not_ofon"), false);
                                                return 0;
                                            }

                                            // The caller is both actor and target, with
                                            // debugSelfTest on so each carve echoes their status;
                                            // it costs real health and knife durability, and it
                                            // returns 1 even when a sequence was already running,
                                            // because startCarve reports that as success.
                                            boolean started = startCarve(player, player, player.getMainHandItem(), true);
                                            return started ? 1 : 0;
                                        }))
                                .then(Commands.literal("status")
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            sendStatus(player);
                                            return 1;
                                        }))
                                .then(Commands.literal("hunger")
                                        .then(Commands.literal("low")
                                                .executes(ctx -> {
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    // Food level 1 and saturation 0 put the caller near
                                                    // the empty end of the 0 to 20 food scale.
                                                    player.getFoodData().setFoodLevel(1);
                                                    player.getFoodData().setSaturation(0.0F);
                                                    sendStatus(player);
                                                    return 1;
                                                }))
                                        .then(Commands.literal("full")
                                                .executes(ctx -> {
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    player.getFoodData().setFoodLevel(20);
                                                    player.getFoodData().setSaturation(20.0F);
                                                    sendStatus(player);
                                                    return 1;
                                                })))
                                .then(Commands.literal("health")
                                        .then(Commands.literal("full")
                                                .executes(ctx -> {
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    player.setHealth(player.getMaxHealth());
                                                    sendStatus(player);
                                                    return 1;
                                                }))
                                        .then(Commands.literal("floorcheck")
                                                .executes(ctx -> {
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    // Health 7 sits one CARVE_HEALTH_COST above
                                                    // MIN_HEALTH_AFTER_CARVE: one carve goes 7 to 6, and
                                                    // the next is refused because 6 minus 1 is below 6.
                                                    player.setHealth(Math.min(player.getMaxHealth(), 7.0F));
                                                    sendStatus(player);
                                                    return 1;
                                                })))
                                .then(Commands.literal("defensekit")
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            giveProtectionKit(player);
                                            return 1;
                                        }))
                                .then(Commands.literal("mastery")
                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 6))
                                                .executes(ctx -> {
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    ItemStack knife = player.getMainHandItem();
                                                    // The enchantment is applied to the held stack
                                                    // itself, so a non-knife is rejected rather than
                                                    // enchanted.
                                                    if (!knife.is(KNIVES)) {
                                                        player.displayClientMessage(Component.translatable("message.ofonsdelight.test.need_knife"), false);
                                                        return 0;
                                                    }

                                                    // Brigadier has already bounded the level to 1
                                                    // through 6, so no further range check is needed
                                                    // here.
                                                    int level = IntegerArgumentType.getInteger(ctx, "level");
                                                    Holder<Enchantment> mastery = player.serverLevel().registryAccess()
                                                            .lookupOrThrow(Registries.ENCHANTMENT)
                                                            .getOrThrow(OfonsDelight.CULINARY_MASTERY);
                                                    knife.enchant(mastery, level);
                                                    player.displayClientMessage(Component.translatable("message.ofonsdelight.test.mastery", level), false);
                                                    return 1;
                                                })))));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Entity tags are saved with the player, so without this resync a tag left from an earlier
        // designation would survive the login.
        if (event.getEntity() instanceof ServerPlayer player && player.getServer() != null) {
            OfonsFleshHelper.syncMirrorTags(player.getServer());
        }
    }

    @SubscribeEvent
    public static void onPlayerRightClickPlayer(PlayerInteractEvent.EntityInteract event) {
        // EntityInteract fires once per hand, so the main-hand filter keeps one click from carving
        // twice; the remaining checks need both sides to be server players.
        if (event.getHand() != InteractionHand.MAIN_HAND || event.getEntity().level().isClientSide() || !(event.getEntity() instanceof ServerPlayer actor)
                || !(event.getTarget() instanceof ServerPlayer target)) {
            return;
        }

        ItemStack knife = actor.getMainHandItem();
        // Non-knife clicks and clicks on other players return without cancelling, leaving the
        // interaction to normal handling.
        if (!knife.is(KNIVES) || !OfonsFleshHelper.isDesignatedOfon(target)) {
            return;
        }

        // The click is consumed as a success before startCarve runs, so it stays swallowed even
        // when the carve is then refused, for example at the health floor.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        startCarve(actor, target, knife, false);
    }

    /**
     * Returns false when there is no knife, the target is not designated or the first carve is
     * refused, and true when the first carve succeeds or a sequence is already pending, in which
     * case nothing is carved.
     */
    private static boolean startCarve(ServerPlayer actor, ServerPlayer target, ItemStack knife, boolean debugSelfTest) {
        if (!knife.is(KNIVES)) {
            actor.displayClientMessage(Component.translatable("message.ofonsdelight.test.need_knife"), true);
            return false;
        }

        if (!OfonsFleshHelper.isDesignatedOfon(target)) {
            actor.displayClientMessage(Component.translatable("message.ofonsdelight.ofons_flesh.not_ofon"), true);
            return false;
        }

        // Repeated clicks during a running sequence do nothing but still count as success, so
        // sequences never stack.
        if (ACTIVE_CARVES.containsKey(actor.getUUID())) {
            return true;
        }

        int masteryLevel = CulinaryMasteryHandler.getCulinaryMasteryLevel(actor.level(), knife);
        // Without mastery a click yields one carve; with mastery level n it yields
        // chopsPerClick(n) carves in total, e.g. 3 means one now and 2 queued.
        int requestedCarves = masteryLevel > 0 ? CulinaryMasteryHandler.chopsPerClick(masteryLevel) : 1;
        if (!performSingleCarve(actor, target, knife, false, debugSelfTest)) {
            return false;
        }

        // The first carve happens immediately; the rest are queued for later ticks.
        int remaining = requestedCarves - 1;
        // hurtAndBreak in the first carve may have broken the knife and left an empty stack, in
        // which case nothing is queued.
        if (remaining > 0 && !knife.isEmpty()) {
            // The sequence keeps the Item type rather than the stack, so the tick handler accepts
            // any stack of the same item in the main hand.
            ACTIVE_CARVES.put(actor.getUUID(), new CarveSequence(
                    actor.getUUID(),
                    target.getUUID(),
                    knife.getItem(),
                    masteryLevel,
                    remaining,
                    actor.level().getGameTime() + CARVE_INTERVAL_TICKS,
                    debugSelfTest));
        }
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE_CARVES.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        // An explicit iterator lets finished or invalid sequences be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, CarveSequence>> iterator = ACTIVE_CARVES.entrySet().iterator();
        while (iterator.hasNext()) {
            CarveSequence sequence = iterator.next().getValue();
            // Players are looked up by UUID each tick, so a logout on either side yields null and
            // ends the sequence.
            ServerPlayer actor = server.getPlayerList().getPlayer(sequence.actorId);
            ServerPlayer target = server.getPlayerList().getPlayer(sequence.targetId);
            if (actor == null || target == null || !actor.isAlive() || !target.isAlive()) {
                iterator.remove();
                continue;
            }

            // A dimension change ends the sequence here, before any distance check, since
            // positions in different levels cannot be compared.
            if (actor.level() != target.level()) {
                iterator.remove();
                continue;
            }

            // The checks above run every tick, so death, logout or a dimension change cancels a
            // sequence even while it waits for its next carve.
            if (actor.level().getGameTime() < sequence.nextGameTick) {
                continue;
            }

            // 64 is 8 blocks squared, so players more than 8 blocks apart end the sequence.
            if (actor.distanceToSqr(target) > 64.0D) {
                iterator.remove();
                continue;
            }

            ItemStack knife = actor.getMainHandItem();
            // Switching to another item or losing the knife cancels, but a different stack of the
            // same knife item passes.
            if (knife.isEmpty() || knife.getItem() != sequence.knifeItem || !knife.is(KNIVES)) {
                iterator.remove();
                continue;
            }

            // Lowering the knife's mastery below the level captured at the start cancels; a higher
            // level still passes.
            if (sequence.requiredMasteryLevel > 0 && CulinaryMasteryHandler.getCulinaryMasteryLevel(actor.level(), knife) < sequence.requiredMasteryLevel) {
                iterator.remove();
                continue;
            }

            // Queued carves swing the hand because no click animates them; a refused carve, such
            // as at the floor or after the designation is cleared, drops all remaining carves.
            if (!performSingleCarve(actor, target, knife, true, sequence.debugSelfTest)) {
                iterator.remove();
                continue;
            }

            sequence.remainingCarves--;
            // Rescheduling from the current time keeps the gap at CARVE_INTERVAL_TICKS even when
            // this carve ran late.
            sequence.nextGameTick = actor.level().getGameTime() + CARVE_INTERVAL_TICKS;
            // Ends after the last queued carve, or when this carve broke the knife.
            if (sequence.remainingCarves <= 0 || knife.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Checks the designation and the health floor, then in order removes health, gives the reward,
     * damages the knife, records the stat and plays the sound. It returns false only before any
     * change is made.
     */
    private static boolean performSingleCarve(ServerPlayer actor, ServerPlayer target, ItemStack knife, boolean swingHand, boolean debugSelfTest) {
        if (!OfonsFleshHelper.isDesignatedOfon(target)) {
            return false;
        }

        float healthBefore = target.getHealth();
        // The floor check uses the health that would remain, e.g. 6.5 minus 1 is 5.5, below 6, so
        // the carve is refused, while 7 minus 1 is exactly 6 and allowed.
        if (healthBefore - OfonsFleshHelper.CARVE_HEALTH_COST < OfonsFleshHelper.MIN_HEALTH_AFTER_CARVE) {
            actor.displayClientMessage(Component.translatable("message.ofonsdelight.ofons_flesh.floor"), true);
            return false;
        }

        // Health is set directly rather than dealt as damage, so armour, absorption and damage
        // events take no part.
        target.setHealth(healthBefore - OfonsFleshHelper.CARVE_HEALTH_COST);

        ItemStack reward = new ItemStack(ModBlocks.OFONS_FLESH.get());
        if (!actor.addItem(reward)) {
            // When the inventory has no room, the flesh is dropped into the world instead of being
            // lost.
            actor.drop(reward, false);
        }

        // The item is captured before hurtAndBreak because a broken stack becomes empty and would
        // then no longer report the knife as its item.
        Item usedKnife = knife.getItem();
        knife.hurtAndBreak(1, actor.serverLevel(), actor, broken -> {});
        actor.awardStat(Stats.ITEM_USED.get(usedKnife));
        // Passing null as the player makes the sound play for every nearby listener, the actor
        // included, at the target's position.
        actor.level().playSound(null, target.getX(), target.getY(), target.getZ(), OfonsDelightSounds.OFON_CARVE.get(), SoundSource.PLAYERS, 0.95F, 1.0F);
        if (swingHand) {
            actor.swing(InteractionHand.MAIN_HAND, true);
        }
        if (debugSelfTest) {
            // In self-test mode the target's action bar shows their updated status after each
            // carve.
            target.displayClientMessage(statusComponent(target), true);
        }
        return true;
    }

    private static void giveProtectionKit(ServerPlayer player) {
        Holder<Enchantment> protection = player.serverLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.PROTECTION);

        ItemStack helmet = new ItemStack(Items.NETHERITE_HELMET);
        ItemStack chest = new ItemStack(Items.NETHERITE_CHESTPLATE);
        ItemStack legs = new ItemStack(Items.NETHERITE_LEGGINGS);
        ItemStack boots = new ItemStack(Items.NETHERITE_BOOTS);
        helmet.enchant(protection, 4);
        chest.enchant(protection, 4);
        legs.enchant(protection, 4);
        boots.enchant(protection, 4);

        // setItemSlot overwrites the current armour and offhand items, and nothing here returns
        // the old ones to the inventory.
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        player.setItemSlot(EquipmentSlot.CHEST, chest);
        player.setItemSlot(EquipmentSlot.LEGS, legs);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        player.displayClientMessage(Component.translatable("message.ofonsdelight.test.defensekit"), false);
    }

    private static Component statusComponent(ServerPlayer player) {
        // Locale.ROOT keeps the decimal separator a dot whatever the server locale, and each float
        // is shown to one decimal place.
        return Component.translatable(
                "message.ofonsdelight.test.status",
                String.format(Locale.ROOT, "%.1f", player.getHealth()),
                String.format(Locale.ROOT, "%.1f", player.getAbsorptionAmount()),
                player.getFoodData().getFoodLevel(),
                String.format(Locale.ROOT, "%.1f", player.getFoodData().getSaturationLevel()));
    }

    private static void sendStatus(ServerPlayer player) {
        // false sends the status to chat, unlike the action-bar copy shown during self-test
        // carves.
        player.displayClientMessage(statusComponent(player), false);
    }

    /** Pending follow-up carves of one actor, run one per interval on server ticks. */
    private static final class CarveSequence {
        private final UUID actorId;
        private final UUID targetId;
        private final Item knifeItem;
        /**
         * Mastery level captured when the sequence starts, which the held knife must keep meeting.
         */
        private final int requiredMasteryLevel;
        private int remainingCarves;
        /**
         * Game time at which the next queued carve becomes due.
         */
        private long nextGameTick;
        private final boolean debugSelfTest;

        private CarveSequence(UUID actorId, UUID targetId, Item knifeItem, int requiredMasteryLevel, int remainingCarves, long nextGameTick, boolean debugSelfTest) {
            this.actorId = actorId;
            this.targetId = targetId;
            this.knifeItem = knifeItem;
            this.requiredMasteryLevel = requiredMasteryLevel;
            this.remainingCarves = remainingCarves;
            this.nextGameTick = nextGameTick;
            this.debugSelfTest = debugSelfTest;
        }
    }
}
