package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for Brigadier: one node of a command tree; a literal when it has no argument type.
 */
public class CommandNode<S> {

    private final String               name;
    private final IntegerArgumentType  type;
    private final Predicate<S>         requirement;
    private final Command<S>           command;
    private final List<CommandNode<S>> children;

    public CommandNode(String name, IntegerArgumentType type, Predicate<S> requirement,
                       Command<S> command, List<CommandNode<S>> children) {
        this.name        = name;
        this.type        = type;
        this.requirement = requirement;
        this.command     = command;
        this.children    = children;
    }

    public String     getName()            { return name; }
    public Command<S> getCommand()         { return command; }
    public boolean    canUse(S source)     { return requirement.test(source); }

    /**
     * The child that takes the word: a literal by its name, else an argument, whose value goes
     * into the arguments; null when none does. A bad argument value throws
     * IllegalArgumentException.
     */
    public CommandNode<S> match(String word, S source, Map<String, Object> arguments) {
        for (CommandNode<S> child : children) {
            if (child.canUse(source) && child.type == null && child.name.equals(word)) return child;
        }
        for (CommandNode<S> child : children) {
            if (child.canUse(source) && child.type != null) {
                arguments.put(child.name, child.type.parse(word));
                return child;
            }
        }
        return null;
    }
}
