package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Paper server API: a player right-clicks with an item in hand.
 */
public class PlayerInteractEvent extends Cancellable {

    private final Player    player;
    private final ItemStack item;

    public PlayerInteractEvent(Player player, ItemStack item) {
        this.player = player;
        this.item   = item;
    }

    public Player    getPlayer() { return player; }
    public ItemStack getItem()   { return item; }
}
