package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Paper server API: a click on a slot while a menu is open. Raw slots past the
 * menu's size are the clicker's own inventory, from its slot 0.
 */
public class InventoryClickEvent extends Cancellable {

    private final HumanEntity who;
    private final int         rawSlot;
    private final boolean     left;
    private final boolean     shift;

    public InventoryClickEvent(HumanEntity who, int rawSlot, boolean left, boolean shift) {
        this.who     = who;
        this.rawSlot = rawSlot;
        this.left    = left;
        this.shift   = shift;
    }

    public HumanEntity   getWhoClicked()  { return who; }
    public InventoryView getView()        { return who.getOpenInventory(); }
    public boolean       isLeftClick()    { return left; }
    public boolean       isShiftClick()   { return shift; }

    /** The menu, or the clicker's own inventory. */
    public Inventory getClickedInventory() {
        return rawSlot < getView().getTopInventory().getSize() ? getView().getTopInventory() : who.getInventory();
    }

    /** The slot within the clicked inventory. */
    public int getSlot() {
        int top = getView().getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
}
