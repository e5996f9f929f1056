// Stand-in for Minecraft: the /effect give command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public final class EffectCommands {
    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("effect").requires(source -> source.hasPermission(2))
                .then(Commands.literal("give").then(Commands.argument("targets", EntityArgument.player())
                        .then(Commands.argument("effect", ResourceArgument.resource(BuiltInRegistries.MOB_EFFECT))
                                .executes(ctx -> give(ctx.getSource(), EntityArgument.getPlayer(ctx, "targets"), ctx.getArgument("effect", Holder.Reference.class), 30, 0))
                                .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 1000000))
                                        .executes(ctx -> give(ctx.getSource(), EntityArgument.getPlayer(ctx, "targets"), ctx.getArgument("effect", Holder.Reference.class),
                                                IntegerArgumentType.getInteger(ctx, "seconds"), 0))
                                        .then(Commands.argument("amplifier", IntegerArgumentType.integer(0, 255))
                                                .executes(ctx -> give(ctx.getSource(), EntityArgument.getPlayer(ctx, "targets"), ctx.getArgument("effect", Holder.Reference.class),
                                                        IntegerArgumentType.getInteger(ctx, "seconds"), IntegerArgumentType.getInteger(ctx, "amplifier")))))))));
    }

    private static int give(CommandSourceStack source, ServerPlayer player, Holder.Reference<MobEffect> effect, int seconds, int amplifier) {
        // The result of addEffect is ignored and 1 is returned either way, whereas Minecraft fails
        // the command when no target took the effect. Instantaneous effects also get seconds times
        // 20 here instead of Minecraft's tick count.
        player.addEffect(new MobEffectInstance(effect, seconds * 20, amplifier));
        source.sendSuccess(() -> Component.translatable("commands.effect.give.success.single",
                Component.translatable(effect.key().location().toLanguageKey("effect")), player.getName()), true);
        return 1;
    }

    private EffectCommands() {
    }
}
