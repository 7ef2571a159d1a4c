package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

/**
 * Stand-in for the Paper server API: an armor stand that keeps what is set on it.
 */
public class ArmorStand extends Entity {

    private final EntityEquipment equipment = new EntityEquipment();
    /**
     * Paper has getters for these flags, such as isSmall and hasGravity; this stub has none, so
     * only toString shows them.
     */
    private boolean invisible, gravity = true, small, marker, basePlate = true,
                    invulnerable, collidable = true, persistent = true;

    public ArmorStand(Location location) {
        super("Armor Stand", false, UUID.randomUUID(), location);
    }

    public EntityEquipment getEquipment() { return equipment; }

    public void setInvisible(boolean invisible)       { this.invisible = invisible; }
    public void setGravity(boolean gravity)           { this.gravity = gravity; }
    public void setSmall(boolean small)               { this.small = small; }
    public void setMarker(boolean marker)             { this.marker = marker; }
    public void setBasePlate(boolean basePlate)       { this.basePlate = basePlate; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setCollidable(boolean collidable)     { this.collidable = collidable; }
    public void setPersistent(boolean persistent)     { this.persistent = persistent; }

    @Override
    public String toString() {
        return (invisible ? "invisible " : "") + (small ? "small " : "") + (marker ? "marker " : "")
                + (gravity ? "" : "no-gravity ") + (basePlate ? "" : "no-base ")
                + (invulnerable ? "invulnerable " : "") + (collidable ? "" : "no-collide ")
                + (persistent ? "" : "temporary ") + "at " + getLocation()
                + " helmet " + equipment.getHelmet().getType();
    }
}
