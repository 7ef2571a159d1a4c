package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for the Paper server API: items dragged across the open menu.
 */
public class InventoryDragEvent extends Cancellable {

    private final HumanEntity who;

    public InventoryDragEvent(HumanEntity who) { this.who = who; }

    public HumanEntity   getWhoClicked() { return who; }
    public InventoryView getView()       { return who.getOpenInventory(); }
}
