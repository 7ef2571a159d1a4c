package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for the Paper server API: the static front of the one running {@link Server}.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static void setServer(Server running) { server = running; }
    public static Server getServer()             { return server; }

    public static Collection<Player> getOnlinePlayers()   { return server.getOnlinePlayers(); }
    public static Player getPlayer(UUID id)               { return server.getPlayer(id); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static void broadcast(Component message)       { server.broadcast(message); }

    /** The owner is ignored: no menu of the plug-in has one. */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
