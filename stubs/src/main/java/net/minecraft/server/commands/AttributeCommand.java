// Stand-in for Minecraft: the /attribute command's get and base set.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class AttributeCommand {
    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only players are accepted as the target here, whereas Minecraft's /attribute accepts any
        // living entity.
        dispatcher.register(Commands.literal("attribute").requires(source -> source.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.player())
                        .then(Commands.argument("attribute", ResourceArgument.resource(BuiltInRegistries.ATTRIBUTE))
                                .then(Commands.literal("get").executes(ctx -> {
                                    ServerPlayer player = EntityArgument.getPlayer(ctx, "target");
                                    Holder.Reference<Attribute> attribute = ctx.getArgument("attribute", Holder.Reference.class);
                                    double value = instance(player, attribute).getValue();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("commands.attribute.value.get.success",
                                            attribute.key().location().toString(), player.getName(), String.valueOf(value)), false);
                                    return (int) value;
                                }))
                                .then(Commands.literal("base").then(Commands.literal("set").then(Commands.argument("value", IntegerArgumentType.integer(0, 1000000))
                                        .executes(ctx -> {
                                            ServerPlayer player = EntityArgument.getPlayer(ctx, "target");
                                            // Base set takes only a whole number from 0 to 1000000
                                            // here and sends no success message, whereas Minecraft
                                            // takes a decimal value and reports the change.
                                            instance(player, ctx.getArgument("attribute", Holder.Reference.class)).setBaseValue(IntegerArgumentType.getInteger(ctx, "value"));
                                            return 1;
                                        })))))));
    }

    private static AttributeInstance instance(ServerPlayer player, Holder<Attribute> attribute) throws CommandSyntaxException {
        AttributeInstance instance = player.getAttributes().getInstance(attribute);
        if (instance == null) {
            throw new CommandSyntaxException("Entity " + player.getScoreboardName() + " has no attribute " + attribute);
        }
        return instance;
    }

    private AttributeCommand() {
    }
}
