package org.bukkit.inventory;

/**
 * Stand-in for the Paper server API: a menu as one player sees it, titled as it was created.
 */
public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) { this.top = top; }

    public Inventory getTopInventory() { return top; }
    public String    getTitle()        { return top.title; }
}
