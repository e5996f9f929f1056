// Stand-in for Brigadier: common base for builders of command tree nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Children are built at build(), not at then() as in Brigadier, so a child changed after then()
 * still counts.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public abstract CommandNode<S> build();

    protected abstract T self();

    protected Predicate<S> getRequirement() {
        return requirement;
    }

    protected Command<S> getCommand() {
        return command;
    }

    protected <N extends CommandNode<S>> N addChildrenTo(N node) {
        for (ArgumentBuilder<S, ?> child : children) {
            node.addChild(child.build());
        }
        return node;
    }
}
