/*
 * An amount of one material with name and lore, printed as material, amount, quoted name and lore.
 */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Paper server API: an amount of one material, with a name and lore.
 */
public class ItemStack {

    private final Material type;
    private final int      amount;
    private       ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type   = type;
        this.amount = amount;
    }

    public Material getType()   { return type; }
    /**
     * Returns the live meta, unlike Paper, whose copy needs setItemMeta to take effect.
     */
    public ItemMeta getItemMeta()              { return meta; }
    public boolean  setItemMeta(ItemMeta meta) { this.meta = meta; return true; }

    @Override
    public String toString() {
        String name = meta.getDisplayName();
        return type + " x" + amount + (name.isEmpty() ? "" : " \"" + name + "\"")
                + (meta.getLore().isEmpty() ? "" : " " + meta.getLore());
    }
}
