/*
 * Keeps the player-to-team assignment, each team's per-round challenge results and the visible
 * team markers in step. Membership lives in playerTeams, is read from the config section "teams"
 * at construction and is written back by saveTeams after every membership change; results stay in
 * memory only and are cleared by resetTeams. Whenever a player's team changes, updatePlayerName
 * rewrites their chat and tab-list name and moves them into the main-scoreboard team "fib_" plus
 * the number, whose prefix shows above their head. Team number 0 means no team throughout.
 */
package com.valmerex.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TeamManager {

    private final JavaPlugin plugin;
    private final Logger log;

    // UUID -> teamNumber
    private final Map<UUID, Integer> playerTeams = new HashMap<>();

    // teamNumber -> completed challenges this round
    private final Map<Integer, List<ChallengeResult>> teamResults = new HashMap<>();

    // teamNumber -> custom name (optional)
    private final Map<Integer, String> teamNames = new HashMap<>();

    /**
     * Indexed by (team - 1) modulo 16, so team 1 gets white, team 15 black, and teams 16 and 17
     * both come out white again.
     */
    private static final Material[] TEAM_WOOLS = {
        Material.WHITE_WOOL, Material.ORANGE_WOOL, Material.MAGENTA_WOOL,
        Material.LIGHT_BLUE_WOOL, Material.YELLOW_WOOL, Material.LIME_WOOL,
        Material.PINK_WOOL, Material.RED_WOOL, Material.GRAY_WOOL,
        Material.CYAN_WOOL, Material.PURPLE_WOOL, Material.BLUE_WOOL,
        Material.BROWN_WOOL, Material.GREEN_WOOL, Material.BLACK_WOOL,
        Material.WHITE_WOOL  // 16th slot
    };

    /**
     * Read with the same (team - 1) modulo 16 index as TEAM_WOOLS; team 2 gets index 1, "§6".
     */
    private static final String[] TEAM_COLOR_CODES = {
        "§f", "§6", "§d", "§b", "§e", "§a",
        "§c", "§4", "§8", "§3", "§5", "§9",
        "§7", "§2", "§0", "§f"
    };

    /**
     * Loads saved memberships right away, so the plugin config must already be available when this
     * is constructed.
     */
    public TeamManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.log = plugin.getLogger();
        loadTeams();
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    public void loadTeams() {
        // Cleared first so a reload replaces the in-memory assignments instead of merging with
        // them.
        playerTeams.clear();
        FileConfiguration cfg = plugin.getConfig();
        ConfigurationSection section = cfg.getConfigurationSection("teams");
        if (section == null) return;

        // Each key is a team number holding a list of UUID strings; a non-integer key or a
        // malformed UUID is skipped silently rather than aborting the load, and a UUID listed
        // under two keys keeps whichever team is read last.
        for (String key : section.getKeys(false)) {
            try {
                int teamNum = Integer.parseInt(key);
                List<String> uuids = cfg.getStringList("teams." + key);
                for (String uuidStr : uuids) {
                    try {
                        playerTeams.put(UUID.fromString(uuidStr), teamNum);
                    } catch (IllegalArgumentException ignored) {}
                }
            } catch (NumberFormatException ignored) {}
        }
    }

    public void saveTeams() {
        FileConfiguration cfg = plugin.getConfig();
        // Wiping the section first drops teams that no longer have members; otherwise they would
        // stay in the file and be reloaded.
        cfg.set("teams", null);

        // group by team
        Map<Integer, List<String>> grouped = new HashMap<>();
        for (var e : playerTeams.entrySet()) {
            grouped.computeIfAbsent(e.getValue(), k -> new ArrayList<>()).add(e.getKey().toString());
        }
        for (var e : grouped.entrySet()) {
            cfg.set("teams." + e.getKey(), e.getValue());
        }
        plugin.saveConfig();
    }

    // ── Team management ───────────────────────────────────────────────────────

    public Set<Integer> getActiveTeams() {
        // Only teams with at least one assigned player appear, so teams made by createTeam with no
        // members are also missing from getRanking.
        return new HashSet<>(playerTeams.values());
    }

    // Teams registered via createTeam (exist even with 0 players)
    private final Set<Integer> registeredTeams = new HashSet<>();

    public void createTeam(int teamNumber) {
        // Same 1–100 range that addToTeam checks, but here an out-of-range number throws whereas
        // addToTeam returns false.
        if (teamNumber < 1 || teamNumber > 100) throw new IllegalArgumentException("Team number must be 1-100");
        registeredTeams.add(teamNumber);
    }

    public boolean deleteTeam(int teamNumber) {
        // removeIf on the values view deletes the matching map entries themselves, offline members
        // included; the result reports whether anyone was removed.
        boolean hadPlayers = playerTeams.values().removeIf(v -> v == teamNumber);
        registeredTeams.remove(teamNumber);
        teamResults.remove(teamNumber);
        saveTeams();

        // Remove Bukkit scoreboard team
        Scoreboard sb = Bukkit.getScoreboardManager().getMainScoreboard();
        // Unregistering the scoreboard team drops its prefix; updateAllPlayerNames then gives
        // online former members their plain names because getTeam now returns 0 for them.
        Team sbTeam = sb.getTeam("fib_" + teamNumber);
        if (sbTeam != null) sbTeam.unregister();

        updateAllPlayerNames();
        return hadPlayers;
    }

    public boolean addToTeam(Player player, int teamNumber) {
        if (teamNumber < 1 || teamNumber > 100) return false;
        // The lock only stops players who already have a team: an unassigned player can still join
        // while locked, and a player with a team is refused even when rejoining the same one.
        boolean locked = plugin.getConfig().getBoolean("team-lock", false);
        int current = getTeam(player);
        if (locked && current != 0) {
            player.sendMessage("§6§lForceItem §r§8» §r§cTeams are locked — you cannot switch during a game.");
            return false;
        }
        playerTeams.put(player.getUniqueId(), teamNumber);
        // Registered as well, so the team stays listed by getRegisteredTeams after its members
        // leave.
        registeredTeams.add(teamNumber);
        saveTeams();
        updatePlayerName(player);
        return true;
    }

    public void removeFromTeam(Player player) {
        playerTeams.remove(player.getUniqueId());
        saveTeams();
        updatePlayerName(player);
    }

    /**
     * Changes no display name or scoreboard entry, so an online player keeps the old tag until
     * updatePlayerName runs for them.
     */
    public void removeFromTeamByUuid(UUID uuid) {
        playerTeams.remove(uuid);
        saveTeams();
    }

    public int getTeam(Player player) {
        return playerTeams.getOrDefault(player.getUniqueId(), 0);
    }

    public int getTeamByUuid(UUID uuid) {
        return playerTeams.getOrDefault(uuid, 0);
    }

    public List<UUID> getTeamMembers(int teamNumber) {
        List<UUID> members = new ArrayList<>();
        for (var e : playerTeams.entrySet()) {
            if (e.getValue() == teamNumber) members.add(e.getKey());
        }
        return members;
    }

    /** All known team numbers (players + registered teams) */
    public Set<Integer> getRegisteredTeams() {
        // Union of createTeam registrations and teams that currently have members; saveTeams
        // writes only memberships, so after a restart only teams with saved members are known.
        Set<Integer> all = new HashSet<>(registeredTeams);
        all.addAll(playerTeams.values());
        return all;
    }

    // ── Results per round ─────────────────────────────────────────────────────

    public void addResult(Player player, Material material, int seconds, boolean skipped) {
        int team = getTeam(player);
        // Results from players without a team are dropped, and each result counts for the team the
        // player is in at the moment of the call.
        if (team == 0) return;
        teamResults.computeIfAbsent(team, k -> new ArrayList<>())
                   .add(new ChallengeResult(material, player.getName(), seconds, skipped));
    }

    public List<ChallengeResult> getResults(int team) {
        return teamResults.getOrDefault(team, Collections.emptyList());
    }

    public int getScore(int team) {
        // Skipped results are left out: three results of which one was skipped give a score of 2.
        return (int) getResults(team).stream().filter(r -> !r.skipped()).count();
    }

    public List<Integer> getRanking() {
        List<Integer> teams = new ArrayList<>(getActiveTeams());
        // Sorts by descending score; List.sort is stable, so tied teams keep the order they came
        // out of the HashSet in.
        teams.sort((a, b) -> Integer.compare(getScore(b), getScore(a)));
        return teams;
    }

    public void resetTeams() {
        // Only the round's results are cleared; memberships and registered teams remain.
        teamResults.clear();
    }

    // ── Player display names + Bukkit scoreboard teams ────────────────────────

    public void updatePlayerName(Player player) {
        int team = getTeam(player);
        String color = getTeamColorCode(team);
        String raw = player.getName();

        // Remove from all scoreboard teams first
        removeFromAllScoreboardTeams(player.getName());

        // Team 0 gets the plain name back; the scoreboard removal above has already taken away any
        // prefix.
        if (team == 0) {
            player.setDisplayName(raw);
            player.setPlayerListName(raw);
            return;
        }

        String tag = getTeamTag(team);
        // For team 3 and a player named abc this gives "§d[3]§r §dabc".
        String formatted = tag + " " + color + raw;
        player.setDisplayName(formatted);
        player.setPlayerListName(formatted); // shows in TAB list

        // Add to Bukkit scoreboard team (controls prefix/suffix above head)
        Team sbTeam = getOrCreateScoreboardTeam(team);
        // Scoreboard entries are keyed by the plain player name, which is also what
        // removeFromAllScoreboardTeams searches for.
        sbTeam.addEntry(raw); // use raw name as entry
    }

    public void updateAllPlayerNames() {
        for (Player p : Bukkit.getOnlinePlayers()) updatePlayerName(p);
    }

    private void removeFromAllScoreboardTeams(String playerName) {
        Scoreboard sb = Bukkit.getScoreboardManager().getMainScoreboard();
        // Checks every team on the main scoreboard, not only the "fib_" ones, so the player leaves
        // any other scoreboard team as well.
        for (Team t : sb.getTeams()) {
            if (t.hasEntry(playerName)) t.removeEntry(playerName);
        }
    }

    private Team getOrCreateScoreboardTeam(int teamNumber) {
        Scoreboard sb = Bukkit.getScoreboardManager().getMainScoreboard();
        String name = "fib_" + teamNumber;
        Team t = sb.getTeam(name);
        if (t == null) t = sb.registerNewTeam(name);
        String color = getTeamColorCode(teamNumber);
        // Prefix and suffix are reapplied on every call, so an existing team always carries the
        // current colour code.
        t.setPrefix(color + "[Team " + teamNumber + "] ");
        t.setSuffix("§r");
        return t;
    }

    public String getTeamTag(int team) {
        // The trailing "§r" stops the colour from running into following text; team 2 gives
        // "§6[2]§r".
        return getTeamColorCode(team) + "[" + team + "]" + "§r";
    }

    public String getTeamColorCode(int team) {
        if (team <= 0) return "§7";
        // Zero and below, the no-team value, get grey "§7"; teams above 16 reuse colours, team 17
        // matching team 1.
        return TEAM_COLOR_CODES[(team - 1) % TEAM_COLOR_CODES.length];
    }

    public Material getTeamWool(int team) {
        if (team <= 0) return Material.GRAY_WOOL;
        return TEAM_WOOLS[(team - 1) % TEAM_WOOLS.length];
    }

    // ── Messaging ─────────────────────────────────────────────────────────────

    public void sendTeamMessage(int team, String message) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (getTeam(p) == team) p.sendMessage(message);
        }
    }
}
