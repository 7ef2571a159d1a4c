package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Paper server API: a click on a slot of the open menu.
 */
public class InventoryClickEvent extends Cancellable {

    private final HumanEntity who;
    private final int         slot;
    private final boolean     left;
    private final boolean     shift;

    public InventoryClickEvent(HumanEntity who, int slot, boolean left, boolean shift) {
        this.who   = who;
        this.slot  = slot;
        this.left  = left;
        this.shift = shift;
    }

    public HumanEntity   getWhoClicked()  { return who; }
    public InventoryView getView()        { return who.getOpenInventory(); }
    public int           getSlot()        { return slot; }
    public ItemStack     getCurrentItem() { return getView().getTopInventory().getItem(slot); }
    public boolean       isLeftClick()    { return left; }
    public boolean       isShiftClick()   { return shift; }
}
