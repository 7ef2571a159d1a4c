package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Paper server API: something with an id and a place in a world.
 */
public class Entity extends CommandSender {

    private final UUID     id;
    private       Location location;
    private       boolean  dead;

    public Entity(String name, boolean op, UUID id, Location location) {
        super(name, op);
        this.id       = id;
        this.location = location.clone();
    }

    public UUID     getUniqueId() { return id; }
    /** A copy: changing it moves nothing. */
    public Location getLocation() { return location.clone(); }
    public World    getWorld()    { return location.getWorld(); }
    public boolean  isDead()      { return dead; }
    public void     remove()      { dead = true; }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }
}
