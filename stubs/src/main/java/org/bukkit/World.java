package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Stand-in for the Paper server API: a world that keeps the entities spawned in it.
 */
public class World {

    private final List<Entity> entities = new ArrayList<>();

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case ARMOR_STAND -> new ArmorStand(location);
        };
        entities.add(entity);
        return entity;
    }

    /** Entities still in the world; a removed one is gone from here. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return new ArrayList<>(entities);
    }
}
