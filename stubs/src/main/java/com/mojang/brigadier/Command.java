package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for Brigadier: what a command node runs; 1 counts as success.
 */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
