package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Paper server API: one entity hits another.
 */
public class EntityDamageByEntityEvent extends Cancellable {

    private final Entity entity;

    public EntityDamageByEntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
