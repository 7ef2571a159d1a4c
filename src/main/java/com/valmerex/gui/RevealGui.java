/*
 * Shows the final ranking in a 54-slot chest menu filled with grey glass panes, using up to six
 * positions stacked up the middle column. startReveal opens one shared inventory for every online
 * player and fills it from last place to first with a repeating scheduler task, broadcasting each
 * place, then puts a nether star for the winner in the top slot; the running flag blocks a second
 * reveal until that task ends. openOverview builds a separate static menu of the top six for one
 * player. Colours, wools, scores and results all come from TeamManager.
 */
package com.valmerex.gui;

import com.valmerex.game.ChallengeResult;
import com.valmerex.game.TeamManager;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Ranking menu: an animated reveal for all players and a one-shot overview.
 */
public class RevealGui {

    public static final String TITLE = "§6§lForce Item Battle §8» §eRanking Reveal";
    /**
     * Listed bottom to top of the middle column, index 0 holding the lowest place shown; slot 4,
     * the top, is where the winner item finally goes.
     */
    private static final int[] REVEAL_SLOTS = {49, 40, 31, 22, 13, 4};

    private final JavaPlugin plugin;
    private final TeamManager teamManager;
    private Inventory revealInv;
    private boolean running = false;

    public RevealGui(JavaPlugin plugin, TeamManager teamManager) {
        this.plugin = plugin;
        this.teamManager = teamManager;
    }

    // ── Animated reveal for all online players, last place first ──────────────
    public void startReveal(Player requester, List<Integer> ranking) {
        if (running) {
            requester.sendMessage("§6§lForceItem §r§8» §r§cA reveal is already in progress.");
            return;
        }
        running = true;
        revealInv = buildEmptyInventory();
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.openInventory(revealInv);
        }
        // Copied so the steps walk from last place to first while ranking keeps first place at
        // index 0 for the winner.
        List<Integer> revealOrder = new ArrayList<>(ranking.reversed());

        // Runs on the server thread, first after 40 ticks and then every 80, about 2 s and 4 s at
        // the usual 20 ticks per second; step is this task's own counter.
        new BukkitRunnable() {
            int step = 0;

            @Override
            public void run() {
                // An empty ranking reaches this branch on the very first run and ends the task
                // without any winner.
                if (step >= revealOrder.size()) {
                    // All places shown: announce the winner
                    if (!ranking.isEmpty()) {
                        // Replaces whatever is in the top slot, which holds first place when there
                        // are six or more teams.
                        revealInv.setItem(4, buildWinnerItem(ranking.get(0)));
                        Bukkit.broadcast(Component.text("§6§lForceItem §r§8» §r§6§l★ "
                                + teamManager.getTeamColorCode(ranking.get(0)) + "Team "
                                + ranking.get(0) + " §6§lwins! ★"));
                    }
                    // Cleared before cancelling so a new reveal can be started once this one has
                    // finished.
                    running = false;
                    cancel();
                    return;
                }
                // With 3 teams, step 0 is place 3 and step 2 is place 1.
                int place = revealOrder.size() - step;
                int team = revealOrder.get(step);
                // With more places than slots, the lowest places share the bottom slot, so the top
                // places keep theirs.
                int slotIndex = Math.max(0, step - Math.max(0, revealOrder.size() - REVEAL_SLOTS.length));
                // With 8 teams and 6 slots the offset is 2: steps 0 to 2 all land on index 0 (slot
                // 49), each overwriting the one before, and step 7, first place, lands on index 5
                // (slot 4); with 3 teams the offset is 0 and first place sits in slot 31.
                int slot = REVEAL_SLOTS[slotIndex];
                revealInv.setItem(slot, buildTeamItem(team, place));
                String color = teamManager.getTeamColorCode(team);
                int score = teamManager.getScore(team);
                Bukkit.broadcast(Component.text("§6§lForceItem §r§8» §r§7#" + place
                        + ": " + color + "§lTeam " + team + " §r§7— §a" + score + " challenge"
                        + (score == 1 ? "" : "s") + " completed"));
                step++;
            }
        }.runTaskTimer(plugin, 40L, 80L);
    }

    // ── One-shot overview (no reveal task) ────────────────────────────────────
    public void openOverview(Player player, List<Integer> ranking) {
        Inventory inv = buildEmptyInventory();
        // Takes at most the top six, reversed so i = 0 is the lowest of them; with 8 teams, index
        // 0 is 6th place in slot 49 and index 5 is 1st place in slot 4. No winner item is set and
        // running is not touched.
        List<Integer> reversed = new ArrayList<>(ranking.subList(0, Math.min(ranking.size(), REVEAL_SLOTS.length)).reversed());
        for (int i = 0; i < Math.min(reversed.size(), REVEAL_SLOTS.length); i++) {
            int team = reversed.get(i);
            int place = reversed.size() - i;
            inv.setItem(REVEAL_SLOTS[i], buildTeamItem(team, place));
        }
        player.openInventory(inv);
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private Inventory buildEmptyInventory() {
        Inventory inv = Bukkit.createInventory(null, 54, TITLE);
        ItemStack glass = makeItem(Material.GRAY_STAINED_GLASS_PANE, "§8", new ArrayList<>());
        // Every slot starts as a pane, so places that stay empty show filler rather than blank
        // slots.
        for (int i = 0; i < 54; i++) inv.setItem(i, glass);
        return inv;
    }

    private ItemStack buildTeamItem(int team, int place) {
        String color = teamManager.getTeamColorCode(team);
        Material wool = teamManager.getTeamWool(team);
        int score = teamManager.getScore(team);
        List<ChallengeResult> results = teamManager.getResults(team);

        List<String> lore = new ArrayList<>();
        lore.add("§7Place: §e#" + place);
        // Completed and skipped counts come from the same result list, so together they equal the
        // number of challenge lines below.
        lore.add("§7Score: §a" + score + " completed §8/ §c" + results.stream().filter(ChallengeResult::skipped).count() + " skipped");
        lore.add("");
        lore.add("§6Challenges:");
        for (ChallengeResult r : results) {
            String status = r.skipped() ? "§c✗" : "§a✓";
            // The material name is shown in lower case with spaces, so DIAMOND_SWORD reads
            // "diamond sword".
            lore.add("  " + status + " §7" + r.material().name().toLowerCase().replace('_', ' ')
                + " §8— §e" + r.getFormattedTime() + " §8[" + r.playerName() + "]");
        }
        if (results.isEmpty()) lore.add("  §8No results yet.");

        // Places 1 to 3 get their own marker; lower places show only "#" and the number.
        String placePrefix = switch (place) {
            case 1 -> "§6§l★ 1st";
            case 2 -> "§7§l● 2nd";
            case 3 -> "§c§l▲ 3rd";
            default -> "§8#" + place;
        };
        return makeItem(wool, placePrefix + " " + color + "Team " + team, lore);
    }

    private ItemStack buildWinnerItem(int team) {
        String color = teamManager.getTeamColorCode(team);
        int score = teamManager.getScore(team);
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add("§6§l★ WINNER ★");
        lore.add("§7Score: §a" + score + " challenge" + (score == 1 ? "" : "s"));
        lore.add("");
        lore.add("§eCongratulations!");
        return makeItem(Material.NETHER_STAR, "§6§l★ " + color + "Team " + team + " §6§l★", lore);
    }

    private ItemStack makeItem(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public boolean isRunning() { return running; }
}
