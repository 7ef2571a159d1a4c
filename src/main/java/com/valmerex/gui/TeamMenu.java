/*
 * Builds a paged chest menu of registered teams for one player. open sorts the team numbers,
 * clamps the requested page, draws a glass border, puts one wool item per team into the inner
 * slots, and adds paging arrows and a leave button. The title carries the page number and each
 * wool's display name carries its team number. GameListener's click handler reads both back as
 * text, so their wording must stay in step with its parsing.
 */
package com.valmerex.gui;

import com.valmerex.game.TeamManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TeamMenu {

    /**
     * A title is this prefix plus the one-based page and the page count, for example "Page 2 / 3".
     * The click listener matches the prefix and parses the page from what follows.
     */
    public static final String TITLE_PREFIX = "§6Teams §8» §ePage ";
    private final TeamManager teamManager;

    public TeamMenu(TeamManager teamManager) {
        this.teamManager = teamManager;
    }

    public void open(Player player, int page) {
        List<Integer> teams = teamManager.getRegisteredTeams().stream().sorted().toList();

        int perPage = 28;
        // 30 teams give ceil(30/28) = 2 pages, and no teams still give one empty page. Clamping
        // then turns page -1 into 0 and page 5 into 1.
        int totalPages = Math.max(1, (int) Math.ceil((double) teams.size() / perPage));
        page = Math.max(0, Math.min(page, totalPages - 1));

        Inventory inv = Bukkit.createInventory(null, 54, TITLE_PREFIX + (page + 1) + " §7/ " + totalPages);

        ItemStack glass = createItem(Material.GRAY_STAINED_GLASS_PANE, "§8");
        for (int i = 0; i < 9; i++)  inv.setItem(i, glass);
        for (int i = 45; i < 54; i++) inv.setItem(i, glass);
        for (int i = 1; i <= 4; i++) { inv.setItem(i * 9, glass); inv.setItem(i * 9 + 8, glass); }

        int startIdx = page * perPage;
        int slot = 10;
        for (int i = startIdx; i < Math.min(startIdx + perPage, teams.size()); i++) {
            // Jumping over the right and left border columns turns 17 into 19, 26 into 28 and 35
            // into 37. Items therefore fill slots 10-16, 19-25, 28-34 and 37-43, which is exactly
            // 28.
            if (slot % 9 == 8) slot += 2;
            if (slot >= 44) break;

            int teamNum = teams.get(i);
            List<UUID> members = teamManager.getTeamMembers(teamNum);
            String color = teamManager.getTeamColorCode(teamNum);
            boolean playerOnTeam = members.contains(player.getUniqueId());

            String status = playerOnTeam ? "§a✔ You are in this team" : "§7Click to join";
            ItemStack wool = new ItemStack(teamManager.getTeamWool(teamNum));
            ItemMeta meta = wool.getItemMeta();
            meta.setDisplayName(color + "§lTeam " + teamNum);
            meta.setLore(Arrays.asList(
                    "§7Members: §e" + members.size(),
                    status
            ));
            wool.setItemMeta(meta);
            inv.setItem(slot, wool);
            slot++;
        }

        if (page > 0) {
            inv.setItem(45, createItem(Material.ARROW, "§7← Previous Page", "§8Page " + page));
        }
        if (page < totalPages - 1) {
            inv.setItem(53, createItem(Material.ARROW, "§7Next Page →", "§8Page " + (page + 2)));
        }

        inv.setItem(49, createItem(Material.BARRIER, "§cLeave Team",
                "§7Click to leave your current team"));

        player.openInventory(inv);
    }

    private ItemStack createItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (lore.length > 0) meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }
}
