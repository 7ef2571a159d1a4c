package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the Paper server API: what an entity wears.
 */
public class EntityEquipment {

    private ItemStack helmet = new ItemStack(Material.AIR);

    public ItemStack getHelmet()               { return helmet; }
    public void      setHelmet(ItemStack item) { this.helmet = item; }
}
