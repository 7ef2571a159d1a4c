package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for the Paper server API: an entity with an inventory that can look into a menu.
 */
public class HumanEntity extends Entity {

    private final Inventory     inventory = new Inventory(36, "Inventory");
    private       InventoryView openView;

    public HumanEntity(String name, boolean op, UUID id, Location location) {
        super(name, op, id, location);
    }

    public Inventory     getInventory()    { return inventory; }
    /** The open menu, or null when none is open. */
    public InventoryView getOpenInventory() { return openView; }

    public InventoryView openInventory(Inventory menu) {
        openView = new InventoryView(menu);
        return openView;
    }

    public void closeInventory() { openView = null; }
}
