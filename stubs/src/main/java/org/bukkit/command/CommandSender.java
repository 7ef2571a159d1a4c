package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;

/**
 * Stand-in for the Paper server API: anyone who can run a command and receive messages. The
 * console is one; every entity, players included, is one too.
 */
public class CommandSender {

    private final String  name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op   = op;
    }

    public String  getName() { return name; }
    public boolean isOp()    { return op; }

    /** Follows the permission defaults of plugin.yml. */
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().hasPermission(this, permission);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().show(name, message);
    }

    public void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }
}
