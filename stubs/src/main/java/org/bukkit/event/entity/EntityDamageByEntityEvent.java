package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Paper server API: one entity hits another.
 */
public class EntityDamageByEntityEvent extends Cancellable {

    private final Entity damager;
    private final Entity entity;

    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        this.damager = damager;
        this.entity  = entity;
    }

    public Entity getDamager() { return damager; }
    public Entity getEntity()  { return entity; }
}
