/*
 * Builds a node and its children recursively; unlike Brigadier, one concrete builder makes both
 * literals and integer arguments, with no other types.
 */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Brigadier: builds a literal node (no argument type) or an argument node, with its
 * requirement, its command and its children.
 */
public class ArgumentBuilder<S> {

    private final String                   name;
    private final IntegerArgumentType      type;
    private final List<ArgumentBuilder<S>> children    = new ArrayList<>();
    private       Predicate<S>             requirement = source -> true;
    private       Command<S>               command;

    public ArgumentBuilder(String name, IntegerArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child)        { children.add(child); return this; }
    public ArgumentBuilder<S> requires(Predicate<S> requirement)    { this.requirement = requirement; return this; }
    public ArgumentBuilder<S> executes(Command<S> command)          { this.command = command; return this; }

    public CommandNode<S> build() {
        return new CommandNode<>(name, type, requirement, command,
                children.stream().map(ArgumentBuilder::build).toList());
    }
}
