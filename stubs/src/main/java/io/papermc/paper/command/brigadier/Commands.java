/*
 * Keeps root nodes by name and alias and runs a line by walking its words down the tree; unlike
 * Paper's Commands interface, register returns nothing rather than the registered labels.
 */
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Paper server API: the command registrar. It keeps each root node under its
 * name and aliases, and runs a command line by walking the tree.
 */
public class Commands {

    private final Map<String, CommandNode<CommandSourceStack>> roots = new LinkedHashMap<>();

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, IntegerArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }

    public void register(CommandNode<CommandSourceStack> node, String description) {
        register(node, description, List.of());
    }

    public void register(CommandNode<CommandSourceStack> node, String description, Collection<String> aliases) {
        roots.put(node.getName(), node);
        for (String alias : aliases) roots.put(alias, node);
    }

    /** Runs a line such as "/force team join 2" as the sender. */
    public void dispatch(CommandSender sender, String line) {
        CommandSourceStack source = new CommandSourceStack(sender);
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<CommandSourceStack> node = roots.get(words[0]);
        if (node != null && !node.canUse(source)) node = null;
        try {
            for (int i = 1; i < words.length && node != null; i++) node = node.match(words[i], source, arguments);
        } catch (IllegalArgumentException e) {
            sender.sendMessage("§c" + e.getMessage());
            return;
        }
        if (node == null || node.getCommand() == null) {
            sender.sendMessage("§cUnknown or incomplete command");
            return;
        }
        node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
