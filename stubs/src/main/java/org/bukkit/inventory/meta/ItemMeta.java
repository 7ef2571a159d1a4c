package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Stand-in for the Paper server API: an item's display name and lore.
 */
public class ItemMeta {

    private String       displayName = "";
    private List<String> lore        = List.of();

    public String       getDisplayName() { return displayName; }
    public List<String> getLore()        { return lore; }
    public void setDisplayName(String name) { this.displayName = name; }
    public void setLore(List<String> lore)  { this.lore = List.copyOf(lore); }
}
