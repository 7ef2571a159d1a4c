/*
 * Parses a word as a bounded whole number, throwing IllegalArgumentException where Brigadier
 * throws CommandSyntaxException from a StringReader.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for Brigadier: a whole-number argument held to its bounds.
 */
public class IntegerArgumentType {

    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    /** The word's value; an IllegalArgumentException says what is wrong with it. */
    public int parse(String word) {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid integer '" + word + "'");
        }
        if (value < min) throw new IllegalArgumentException("Integer must not be less than " + min + ", found " + value);
        if (value > max) throw new IllegalArgumentException("Integer must not be more than " + max + ", found " + value);
        return value;
    }
}
