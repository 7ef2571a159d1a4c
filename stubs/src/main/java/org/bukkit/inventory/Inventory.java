package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Stand-in for the Paper server API: numbered slots of item stacks, with the title of the menu
 * it was created for.
 */
public class Inventory {

    private final ItemStack[] slots;
    final         String      title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int       getSize()                         { return slots.length; }
    public ItemStack getItem(int slot)                 { return slots[slot]; }
    public void      setItem(int slot, ItemStack item) { slots[slot] = item; }
    public ItemStack[] getContents()                   { return slots.clone(); }

    /** The first empty slot, or -1 when every slot holds something. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) return i;
        return -1;
    }

    /** Puts each item into the first empty slot; returns those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free < 0) left.put(i, items[i]);
            else slots[free] = items[i];
        }
        return left;
    }

    /** Empties every slot that holds the material. */
    public void remove(Material material) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == material) slots[i] = null;
        }
    }
}
