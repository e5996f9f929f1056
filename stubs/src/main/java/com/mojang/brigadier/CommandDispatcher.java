// Stand-in for Brigadier: holds the command tree and runs input against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Returns the node held in the tree, the earlier one after a merge; Brigadier returns the
        // newly built node.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> parsed = walk(root, new StringReader(input), source, new HashMap<>());
        return parsed.node().getCommand().run(new CommandContext<>(source, parsed.arguments()));
    }

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    private Parsed<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() != null) {
                return new Parsed<>(node, arguments);
            }
            throw new CommandSyntaxException(UNKNOWN);
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw new CommandSyntaxException(UNKNOWN);
            }
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException argumentFailure = null;
        CommandSyntaxException deeperFailure = null;
        // The first child in this order that parses through wins; Brigadier tries only the literal
        // naming the next word when one exists, else the arguments, and ranks all parses.
        for (CommandNode<S> child : visibleChildren(node, source)) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, childArguments)) {
                    continue;
                }
            } catch (CommandSyntaxException e) {
                if (argumentFailure == null) {
                    argumentFailure = e;
                }
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                continue;
            }
            try {
                return walk(child, reader, source, childArguments);
            } catch (CommandSyntaxException e) {
                if (deeperFailure == null) {
                    deeperFailure = e;
                }
            }
        }
        if (deeperFailure != null) {
            throw deeperFailure;
        }
        if (argumentFailure != null) {
            throw argumentFailure;
        }
        throw new CommandSyntaxException(UNKNOWN);
    }

    private List<CommandNode<S>> visibleChildren(CommandNode<S> node, S source) {
        List<CommandNode<S>> literals = new ArrayList<>();
        List<CommandNode<S>> others = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode) {
                literals.add(child);
            } else {
                others.add(child);
            }
        }
        literals.addAll(others);
        return literals;
    }
}
