package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Paper server API: a player breaks a block.
 */
public class BlockBreakEvent extends Cancellable {

    private final Player player;

    public BlockBreakEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
}
