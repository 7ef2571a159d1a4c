/*
 * Builds and opens a 54-slot settings menu for one player, filled with glass panes and showing
 * round duration, skips per team, backpack and team-lock values read from the plugin config, plus
 * start, stop, restart and team-overview buttons. It only displays values; nothing here changes
 * the config.
 */
package com.valmerex.gui;

import com.valmerex.game.GameManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu {

    public static final String TITLE = "§6Force Item Battle §8» §eSettings";

    private final GameManager gameManager;

    public SettingsMenu(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    /**
     * Creates a fresh inventory on every call, so the values shown are those in the config at the
     * moment of opening.
     */
    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, TITLE);

        // filler
        ItemStack glass = createItem(Material.GRAY_STAINED_GLASS_PANE, "§8");
        for (int i = 0; i < 54; i++) inv.setItem(i, glass);

        FileConfiguration cfg = gameManager.getPlugin().getConfig();
        // These fallbacks should match the other readers of the same keys: max-skips falls back to
        // 3 as in SkipManager and team-lock to false as in TeamManager, so an unset key shows the
        // value actually in use.
        int seconds = cfg.getInt("challenge-seconds", 300);
        int skips   = cfg.getInt("max-skips", 3);
        boolean bp  = cfg.getBoolean("enable-backpack", true);
        boolean lock = cfg.getBoolean("team-lock", false);

        // ── Row 1: stat info ──
        inv.setItem(10, createItem(Material.CLOCK, "§6⏱ Round Duration",
            "§7Current: §e" + formatTime(seconds),
            "§7Left-click: §c-1 min",
            "§7Right-click: §a+1 min",
            "§7Shift+click: §a+5 min / §c-5 min"));

        // Slots 10, 12, 14 and 16 sit in the second row with a filler pane between each pair.
        inv.setItem(12, createItem(Material.BARRIER, "§c✦ Skips per Team",
            "§7Current: §e" + skips,
            "§7Left-click: §c-1",
            "§7Right-click: §a+1"));

        // Backpack toggle
        Material bpMat = bp ? Material.LIME_DYE : Material.GRAY_DYE;
        String bpStatus = bp ? "§aEnabled" : "§cDisabled";
        inv.setItem(14, createItem(bpMat, "§6🎒 Team Backpack",
            "§7Status: " + bpStatus,
            "§7Click to toggle"));

        // Team lock
        Material lockMat = lock ? Material.REDSTONE_BLOCK : Material.EMERALD_BLOCK;
        String lockStatus = lock ? "§cLocked" : "§aOpen";
        inv.setItem(16, createItem(lockMat, "§e🔒 Team Lock",
            "§7Status: " + lockStatus,
            "§7Click to toggle"));

        // ── Centre: main actions ──
        inv.setItem(29, createItem(Material.LIME_WOOL, "§a▶ Start Game",
            "§7Click to start the game"));
        inv.setItem(31, createItem(Material.RED_WOOL, "§c■ Stop Game",
            "§7Click to stop the game"));
        inv.setItem(33, createItem(Material.YELLOW_WOOL, "§e↺ Restart Round",
            "§7Click to restart the round"));

        // Team overview
        inv.setItem(44, createItem(Material.PAPER, "§b📊 Team Overview",
            "§7Click to view team scores"));

        player.openInventory(inv);
    }

    private ItemStack createItem(Material mat, String name, String... loreLines) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // Lore is set only when lines are given, so the filler pane carries just its name.
        if (loreLines.length > 0) meta.setLore(Arrays.asList(loreLines));
        item.setItemMeta(meta);
        return item;
    }

    private String formatTime(int seconds) {
        // Minutes are not capped at 60: 300 gives "05:00" and 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
