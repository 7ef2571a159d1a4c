package org.bukkit;

/**
 * Stand-in for the Paper server API: the materials the plug-in names, a handful of ordinary items,
 * and one of each kind that the item picker filters out.
 */
public enum Material {
    // Named by the plug-in
    AIR(false), ARROW, BARRIER, CLOCK, EMERALD_BLOCK, GRAY_DYE, GRAY_STAINED_GLASS_PANE, LIME_DYE,
    NETHER_STAR, PAPER, REDSTONE_BLOCK,
    WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL, PINK_WOOL,
    GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL, BLACK_WOOL, RED_WOOL,
    // Ordinary items
    APPLE, COBBLESTONE, DIAMOND, OAK_LOG,
    // Kinds the picker filters out
    BEDROCK, ZOMBIE_SPAWN_EGG, INFESTED_STONE, POTTED_POPPY(false), WATER(false), LEGACY_STONE;

    private final boolean item;

    Material()             { this(true); }
    Material(boolean item) { this.item = item; }

    public boolean isItem()   { return item; }
    public boolean isAir()    { return this == AIR; }
    public boolean isLegacy() { return name().startsWith("LEGACY_"); }
}
