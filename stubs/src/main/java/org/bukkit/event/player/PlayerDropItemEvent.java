package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Paper server API: a player drops an item.
 */
public class PlayerDropItemEvent extends Cancellable {

    private final Item drop;

    public PlayerDropItemEvent(Item drop) { this.drop = drop; }

    public Item getItemDrop() { return drop; }
}
