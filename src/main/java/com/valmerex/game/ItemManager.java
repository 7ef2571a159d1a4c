package com.valmerex.game;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Manages per-team current items and selects new random items on demand.
 *
 * <p>Blacklist strategy:</p>
 * <ol>
 *   <li><b>Always excluded</b> – a hardcoded set of materials such as air
 *       variants, bedrock, command blocks and portal blocks.</li>
 *   <li><b>Config-configurable</b> – admin-customisable list in
 *       {@code blacklist} inside config.yml.</li>
 * </ol>
 * Items currently assigned to another team are never picked.
 */
public class ItemManager {

    private final JavaPlugin  plugin;
    private final TeamManager teamManager;
    private final Random      random = new Random();

    /** Current required item for each team. */
    private final Map<Integer, Material> currentItems = new HashMap<>();

    // ------------------------------------------------------------------
    // Hardcoded exclusions – items that can not be obtained in survival
    // or would make the challenge impossible without cheats.
    // ------------------------------------------------------------------
    private static final Set<String> ALWAYS_EXCLUDED = Set.of(
        // Air variants
        "CAVE_AIR", "VOID_AIR", "AIR",
        // Impossible to break / move without creative mode
        "BEDROCK", "BARRIER", "LIGHT",
        // Command-block family
        "COMMAND_BLOCK", "CHAIN_COMMAND_BLOCK", "REPEATING_COMMAND_BLOCK",
        "COMMAND_BLOCK_MINECART", "STRUCTURE_BLOCK", "STRUCTURE_VOID", "JIGSAW",
        // Creative-only items
        "DEBUG_STICK", "KNOWLEDGE_BOOK",
        // Not obtainable as items in survival
        "SPAWNER", "TRIAL_SPAWNER", "VAULT",
        "END_PORTAL_FRAME", "END_PORTAL",
        "NETHER_PORTAL",
        "REINFORCED_DEEPSLATE", "BUDDING_AMETHYST",
        "FARMLAND", "DIRT_PATH", "FROGSPAWN",
        "FROSTED_ICE", "PETRIFIED_OAK_SLAB",
        "FIRE", "SOUL_FIRE", "WATER", "LAVA",
        "MOVING_PISTON", "PISTON_HEAD"
    );

    public ItemManager(JavaPlugin plugin, TeamManager teamManager) {
        this.plugin      = plugin;
        this.teamManager = teamManager;
    }

    // ------------------------------------------------------------------
    // Item assignment
    // ------------------------------------------------------------------

    /**
     * Picks a random new required item for {@code team}.
     * The picked item is guaranteed to not be the current item of any other team.
     * Notifies all team members on success.
     */
    public void nextItem(int team) {
        List<Material> candidates = getCandidates(team);

        // With no candidates, the team's current item stays as it was. That is the previous item,
        // or none on the very first call.
        if (candidates.isEmpty()) {
            teamManager.sendTeamMessage(team,
                    "§6§lForceItem §r§8» §r§cNo valid items found! Check your blacklist.");
            return;
        }

        // Uniform pick. nextInt(size) returns an index from 0 to size - 1.
        Material chosen = candidates.get(random.nextInt(candidates.size()));
        currentItems.put(team, chosen);

        teamManager.sendTeamMessage(team,
                String.format("§6§lForceItem §r§8» §r§eNext challenge: §b%s",
                        getNiceName(chosen)));
    }

    /** Returns the material currently required by {@code team}, or null. */
    public Material getCurrentItem(int team) { return currentItems.get(team); }

    /** Clears all item assignments. */
    public void reset() { currentItems.clear(); }

    // ------------------------------------------------------------------
    // Internal helpers
    // ------------------------------------------------------------------

    /**
     * Returns all valid candidate materials for {@code team}:
     * must be an item, not in the effective blacklist, and not
     * currently assigned to any other team.
     */
    private List<Material> getCandidates(int team) {
        // The blacklist is rebuilt on every pick, so config edits apply from the next item onward.
        Set<String> blacklist = getBlacklist();

        // Scans every Material constant on each call.
        return Arrays.stream(Material.values())
                .filter(m -> isAllowedItem(m, blacklist))
                .filter(m -> !isCurrentItemForOtherTeam(team, m))
                .collect(Collectors.toList());
    }

    /**
     * Builds the effective blacklist: always-excluded items + config entries.
     */
    private Set<String> getBlacklist() {
        Set<String> bl = new HashSet<>(ALWAYS_EXCLUDED);
        for (String entry : plugin.getConfig().getStringList("blacklist")) {
            // Entries are upper-cased so that "oak_log" matches the enum name OAK_LOG. An entry
            // that is not a material name never matches anything.
            bl.add(entry.toUpperCase(Locale.ROOT));
        }
        return bl;
    }

    /** Returns true when the material may be assigned as a challenge item. */
    private boolean isAllowedItem(Material m, Set<String> blacklist) {
        if (!m.isItem())    return false;   // must exist as an item
        if (m.isAir())      return false;   // belt-and-suspenders
        if (m.isLegacy())   return false;   // skip legacy materials
        String name = m.name();
        // Only exact enum names match. Prefix rules exist only for the three patterns below.
        if (blacklist.contains(name)) return false;
        // Exclude spawn eggs
        if (name.endsWith("_SPAWN_EGG")) return false;
        // Exclude infested blocks
        if (name.startsWith("INFESTED_")) return false;
        // Exclude potted plants
        if (name.startsWith("POTTED_")) return false;
        return true;
    }

    /** Returns true when any other team is already assigned {@code m} as their item. */
    private boolean isCurrentItemForOtherTeam(int team, Material m) {
        for (Map.Entry<Integer, Material> e : currentItems.entrySet()) {
            // The team's own current item is not excluded, so the same item can be picked again
            // for that team.
            if (e.getKey() != team && e.getValue() == m) return true;
        }
        return false;
    }

    /**
     * Returns a human-readable display name for a material.
     * E.g. "OAK_LOG" → "Oak Log".
     */
    public static String getNiceName(Material m) {
        if (m == null) return "None";
        // For example, OAK_LOG becomes "oak log" and then "Oak Log".
        String raw = m.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        // Title-case each word
        String[] words = raw.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            // Empty words, which come from consecutive underscores, are skipped.
            if (!w.isEmpty()) {
                sb.append(Character.toUpperCase(w.charAt(0)))
                  .append(w.substring(1))
                  .append(' ');
            }
        }
        // trim drops the space appended after the last word.
        return sb.toString().trim();
    }
}
