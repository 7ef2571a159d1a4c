package com.valmerex.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Manages the skips of each team and the Barrier skip item in slot 8 (or a free slot
 * when slot 8 is taken) that every online team member gets while the team has skips left.
 */
public class SkipManager {

    private final JavaPlugin plugin;
    private final TeamManager teamManager;

    // teamNumber -> remaining skips
    private final Map<Integer, Integer> skips = new HashMap<>();

    public SkipManager(JavaPlugin plugin, TeamManager teamManager) {
        this.plugin = plugin;
        this.teamManager = teamManager;
    }

    public void resetSkips(int teamNumber) {
        skips.put(teamNumber, getMaxSkips());
        updateTeamItems(teamNumber);
    }

    public int getTeamSkips(int teamNumber) {
        return skips.computeIfAbsent(teamNumber, k -> getMaxSkips());
    }

    /** Returns true if a skip was successfully used. */
    public boolean useSkip(Player player) {
        int team = teamManager.getTeam(player);
        if (team == 0) {
            player.sendMessage("§6§lForceItem §r§8» §r§cYou are not in a team! Join one first.");
            return false;
        }
        int left = getTeamSkips(team);
        if (left <= 0) {
            player.sendMessage("§6§lForceItem §r§8» §r§cYour team has no skips left!");
            return false;
        }
        skips.put(team, left - 1);
        teamManager.sendTeamMessage(team, String.format(
                "§6§lForceItem §r§8» §r§eYour team used a skip! §7(%d left)", left - 1));
        updateTeamItems(team);
        return true;
    }

    /** Gives the skip barrier item to a player (slot 8, else a free slot). */
    public void giveSkipItem(Player player) {
        // Always remove any existing skip items first
        player.getInventory().remove(Material.BARRIER);

        int team = teamManager.getTeam(player);
        int left = (team == 0) ? 0 : getTeamSkips(team);

        if (left <= 0) return; // no skips, don't give item at all

        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§c§lSkip §7(§e" + left + " §7left)");
        meta.setLore(List.of("§7Right-click to skip the current challenge."));
        item.setItemMeta(meta);
        // An item the player keeps in slot 8 stays there; the barrier then takes a free slot.
        if (player.getInventory().getItem(8) == null) player.getInventory().setItem(8, item);
        else player.getInventory().addItem(item);
    }

    /** Updates skip items for all members of a team. */
    public void updateTeamItems(int teamNumber) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (teamManager.getTeam(p) == teamNumber) giveSkipItem(p);
        }
    }

    public void clear() {
        skips.clear();
    }

    private int getMaxSkips() {
        return plugin.getConfig().getInt("max-skips", 3);
    }
}
