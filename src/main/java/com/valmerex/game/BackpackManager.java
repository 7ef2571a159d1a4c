package com.valmerex.game;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Manages a per-team shared backpack (27-slot chest inventory).
 *
 * <ul>
 *   <li>Each unique team number gets its own {@link Inventory} created lazily.</li>
 *   <li>Call {@link #clear()} to wipe all backpacks.</li>
 * </ul>
 */
public class BackpackManager {

    private final Map<Integer, Inventory> backpacks = new HashMap<>();

    /**
     * Opens (or creates) the shared backpack inventory for the given team and
     * shows it to {@code player}.
     *
     * @param player the player requesting access
     * @param team   the team number
     */
    public void open(Player player, int team) {
        // Keyed by team number, so every member of a team opens the same Inventory and sees
        // changes live. 27 slots is three chest rows.
        Inventory inv = backpacks.computeIfAbsent(team,
                t -> Bukkit.createInventory(null, 27, "§6Team Backpack §8(Team " + t + ")"));
        player.openInventory(inv);
    }

    /** Clears all stored backpacks from memory. */
    public void clear() {
        // Drops each backpack with its contents. The next open for that team creates a new, empty
        // one.
        backpacks.clear();
    }
}
