package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Paper server API: a player moves or turns; a listener may change where to.
 */
public class PlayerMoveEvent extends Cancellable {

    private final Player   player;
    private final Location from;
    private       Location to;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        this.player = player;
        this.from   = from;
        this.to     = to;
    }

    public Player   getPlayer() { return player; }
    public Location getFrom()   { return from; }
    public Location getTo()     { return to; }
    public void     setTo(Location to) { this.to = to; }
}
