package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Paper server API: the source of a command run, its sender.
 */
public class CommandSourceStack {

    private final CommandSender sender;

    public CommandSourceStack(CommandSender sender) { this.sender = sender; }

    public CommandSender getSender() { return sender; }
}
