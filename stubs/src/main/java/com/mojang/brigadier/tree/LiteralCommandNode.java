// Stand-in for Brigadier: a tree node matching one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        super(literal, requirement, command);
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        // Brigadier matches the literal's exact text; this reads an unquoted word instead.
        if (reader.readUnquotedString().equals(getName())) {
            return true;
        }
        reader.setCursor(start);
        return false;
    }
}
