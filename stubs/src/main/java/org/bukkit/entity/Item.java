package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Paper server API: an item stack lying on the ground.
 */
public class Item extends Entity {

    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super("Item", false, UUID.randomUUID(), location);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }
}
