// Stand-in for Brigadier: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String text;
    private int cursor;

    public StringReader(String text) {
        this.text = text;
    }

    public boolean canRead() {
        return cursor < text.length();
    }

    public char peek() {
        return text.charAt(cursor);
    }

    public char read() {
        return text.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /**
     * Stops only at a space; Brigadier's reader also stops at characters outside letters, digits
     * and _ - . +
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return text.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '-')) {
            skip();
        }
        String number = text.substring(start, cursor);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected integer");
        }
    }
}
