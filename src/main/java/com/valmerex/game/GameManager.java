package com.valmerex.game;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Central hub that owns all other managers and drives the game state machine.
 *
 * <p>States: {@link State#STOPPED} → {@link State#RUNNING} → back to STOPPED.</p>
 *
 * <p>Background tasks started by {@link #startGame()}:</p>
 * <ol>
 *   <li><b>Inventory checker</b> – every 10 ticks, checks every online player's inventory
 *       for the team's current item and records a result when found.</li>
 *   <li><b>Armor-stand updater</b> – every 10 ticks, moves & updates head displays.</li>
 *   <li><b>Action-bar updater</b> – every 20 ticks, sends item + timer + skip info to each player.</li>
 * </ol>
 */
public class GameManager {

    public enum State { STOPPED, RUNNING }

    private final JavaPlugin plugin;
    private State state = State.STOPPED;

    private final TeamManager    teamManager;
    private final SkipManager    skipManager;
    private final ItemManager    itemManager;
    private final GameTimer      timer;
    private final RevealManager  revealManager;
    private final BackpackManager backpackManager;

    /** UUID → invisible ArmorStand (rendered above the player's head). */
    private final Map<UUID, ArmorStand> headDisplays = new HashMap<>();

    private BukkitTask armorTask;
    private BukkitTask actionTask;
    private BukkitTask inventoryTask;

    // ------------------------------------------------------------------ // 
    // Construction
    // ------------------------------------------------------------------ // 

    public GameManager(JavaPlugin plugin) {
        this.plugin         = plugin;
        this.teamManager    = new TeamManager(plugin);
        this.skipManager    = new SkipManager(plugin, teamManager);
        this.itemManager    = new ItemManager(plugin, teamManager);
        this.timer          = new GameTimer(this, plugin);
        this.revealManager  = new RevealManager(plugin, this);
        this.backpackManager = new BackpackManager();
    }

    // ------------------------------------------------------------------ // 
    // Game lifecycle
    // ------------------------------------------------------------------ // 

    /**
     * Attempts to start the game.  Returns {@code false} (and does nothing) if
     * a game is already running.
     */
    public boolean startGame() {
        // Makes a second start a no-op. Without this guard a second timer and a second set of
        // repeating tasks would be scheduled, and the fields would lose the handles of the first
        // ones.
        if (state == State.RUNNING) return false;

        state = State.RUNNING;

        // Assign first item to every active team
        for (int team : teamManager.getActiveTeams()) {
            skipManager.resetSkips(team);
            itemManager.nextItem(team);
        }

        // Give skip items to all online players
        for (Player p : Bukkit.getOnlinePlayers()) {
            skipManager.giveSkipItem(p);
            teamManager.updatePlayerName(p);
        }

        timer.start();
        startArmorUpdater();
        startActionBar();
        startInventoryChecker();

        Bukkit.broadcast(LegacyComponentSerializer.legacySection()
                .deserialize("§6§lForceItem §r§8» §r§aThe game has started! Good luck!"));
        return true;
    }

    /**
     * Stops the game and cleans up tasks, displays and barriers.
     *
     * @param broadcastMessage whether to broadcast a message to all players
     */
    public void stopGame(boolean broadcastMessage) {
        // The state changes first, so checker or skip calls made during cleanup return early.
        state = State.STOPPED;
        timer.stop();
        cancelTasks();
        // Runs after the tasks are cancelled, so the armor updater cannot spawn new stands once
        // they have been removed.
        removeAllDisplays();

        // Remove barriers from all players
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.getInventory().remove(Material.BARRIER);
        }

        if (broadcastMessage) {
            Bukkit.broadcast(LegacyComponentSerializer.legacySection()
                    .deserialize("§6§lForceItem §r§8» §r§cThe game has been stopped."));
        }
    }

    /**
     * Stops the current game, resets items, teams, skips and backpacks,
     * and starts a new game one second later.
     */
    public void restartGame(Player requester) {
        // stopGame leaves the state STOPPED, so the delayed startGame below passes its guard.
        stopGame(false);

        // Reset all game data
        itemManager.reset();
        teamManager.resetTeams();
        skipManager.clear();
        backpackManager.clear();

        // Wait 20 ticks then restart
        new BukkitRunnable() {
            // Runs 20 ticks later, which is one second at the normal tick rate. The returned
            // boolean is ignored, so if a game is already running by then, this call does nothing.
            @Override public void run() { startGame(); }
        }.runTaskLater(plugin, 20L);

        Bukkit.broadcast(LegacyComponentSerializer.legacySection()
                .deserialize("§6§lForceItem §r§8» §r§eThe round has been restarted."));
    }

    /** Called by {@link GameTimer} when the countdown reaches zero. */
    public void onTimeUp() {
        // Broadcast before stopGame(false), so players see the time-up text instead of the generic
        // stop message.
        Bukkit.broadcast(LegacyComponentSerializer.legacySection().deserialize(Msg.TIME_UP));
        stopGame(false);
    }

    // ------------------------------------------------------------------ // 
    // Item checking
    // ------------------------------------------------------------------ // 

    /**
     * Checks whether {@code player}'s team has obtained its current required item.
     * If found, records the result and advances to the next item.
     *
     * @param player the player whose inventory was checked
     */
    public void checkPlayerInventory(Player player) {
        if (state != State.RUNNING) return;

        int team = teamManager.getTeam(player);
        // Team 0 means the player has no team. Such players are never checked.
        if (team == 0) return;

        Material required = itemManager.getCurrentItem(team);
        // Null when the team has no assignment, for example when nextItem found no candidates.
        if (required == null) return;

        // Any stack of the required type counts, even a single item. The item stays in the
        // inventory.
        boolean hasItem = Arrays.stream(player.getInventory().getContents())
                .filter(Objects::nonNull)
                .anyMatch(is -> is.getType() == required);

        if (hasItem) {
            int elapsed = timer.getElapsedTime();
            // The result is recorded before nextItem so that it names the item just found, not its
            // replacement.
            teamManager.addResult(player, required, elapsed, false);
            itemManager.nextItem(team);
            // Skips are reset only when an item is found. A skip taken through handleSkip does not
            // reset them.
            skipManager.resetSkips(team);
            updateArmorStands();
        }
    }

    /**
     * Handles a skip request from {@code player}.
     *
     * @return {@code true} if the skip was successfully applied
     */
    public boolean handleSkip(Player player) {
        if (state != State.RUNNING) return false;

        int team = teamManager.getTeam(player);
        if (team == 0) {
            player.sendMessage(Msg.NO_TEAM);
            return false;
        }

        // useSkip decides whether a skip is available and consumes it. The skipped item is then
        // recorded with the skipped flag set to true.
        if (skipManager.useSkip(player)) {
            teamManager.addResult(player, itemManager.getCurrentItem(team),
                    timer.getElapsedTime(), true);
            itemManager.nextItem(team);
            updateArmorStands();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ // 
    // Visual: action bar and head displays
    // ------------------------------------------------------------------ // 

    /** Updates head displays for all online players. */
    public void updateArmorStands() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            int team = teamManager.getTeam(p);
            // Players with no team or no current item lose their display.
            Material item = (team == 0) ? null : itemManager.getCurrentItem(team);
            if (item == null) { removeDisplay(p); continue; }
            updateOrCreateDisplay(p, item);
        }
    }

    private void updateOrCreateDisplay(Player player, Material material) {
        ArmorStand stand = headDisplays.get(player.getUniqueId());
        Location loc = getDisplayLocation(player);

        // A dead stand is replaced rather than reused. The map entry is then overwritten with the
        // new stand.
        if (stand == null || stand.isDead()) {
            stand = (ArmorStand) player.getWorld()
                    .spawnEntity(loc, EntityType.ARMOR_STAND);
            // Because the stand is a marker with no gravity, is invulnerable and not collidable,
            // it neither blocks nor is pushed by players. Since it is not persistent, it is not
            // saved with the chunk.
            stand.setInvisible(true);
            stand.setGravity(false);
            stand.setSmall(true);
            stand.setMarker(true);
            stand.setBasePlate(false);
            stand.setInvulnerable(true);
            stand.setCollidable(false);
            stand.setPersistent(false);
            headDisplays.put(player.getUniqueId(), stand);
        }

        // Moved on every update so it follows the player. The armor task calls this every 10
        // ticks.
        stand.teleport(loc);
        ItemStack helmet = new ItemStack(material);
        Objects.requireNonNull(stand.getEquipment()).setHelmet(helmet);
    }

    public void removeDisplay(Player player) {
        ArmorStand stand = headDisplays.remove(player.getUniqueId());
        if (stand != null && !stand.isDead()) stand.remove();
    }

    /** Removes all active head displays (e.g. when game stops). */
    public void removeAllDisplays() {
        headDisplays.values().forEach(s -> { if (!s.isDead()) s.remove(); });
        headDisplays.clear();
    }

    private Location getDisplayLocation(Player player) {
        // 2.7 blocks above the player's feet, which places it above the head.
        return player.getLocation().add(0, 2.7, 0);
    }

    /** Sends the action bar update for a single player. */
    public void showActionBar(Player player) {
        int team = teamManager.getTeam(player);
        if (team == 0) return;

        Material item = itemManager.getCurrentItem(team);
        String itemName = (item == null) ? "§cNone" : "§b" + ItemManager.getNiceName(item);

        int remaining = timer.getRemainingTime();
        // For example, 125 remaining seconds show as 02:05. At 30 seconds or fewer the time turns
        // red.
        int mins = remaining / 60, secs = remaining % 60;
        String time = (remaining <= 30 ? "§c" : "§e")
                + String.format("%02d:%02d", mins, secs);

        int skipsLeft = skipManager.getTeamSkips(team);

        // legacySection parses the § colour codes this string is built with.
        Component bar = LegacyComponentSerializer.legacySection()
                .deserialize("§6Item: " + itemName
                        + "  §8|  §6Time: " + time
                        + "  §8|  §6Skips: §e" + skipsLeft);
        player.sendActionBar(bar);
    }

    // ------------------------------------------------------------------ // 
    // Background tasks
    // ------------------------------------------------------------------ // 

    private void startArmorUpdater() {
        armorTask = new BukkitRunnable() {
            @Override public void run() {
                // Offline entries are pruned first, so the update below only deals with players
                // who are online.
                removeDisplaysForOfflinePlayers();
                updateArmorStands();
            }
        }.runTaskTimer(plugin, 10L, 10L);
    }

    private void startActionBar() {
        actionTask = new BukkitRunnable() {
            @Override public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) showActionBar(p);
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    private void startInventoryChecker() {
        inventoryTask = new BukkitRunnable() {
            @Override public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) checkPlayerInventory(p);
            }
        }.runTaskTimer(plugin, 10L, 10L);
    }

    private void removeDisplaysForOfflinePlayers() {
        // removeIf on the entry set removes the map entry at the same time as the stand entity is
        // removed from the world.
        headDisplays.entrySet().removeIf(e -> {
            if (Bukkit.getPlayer(e.getKey()) == null) {
                if (!e.getValue().isDead()) e.getValue().remove();
                return true;
            }
            return false;
        });
    }

    private void cancelTasks() {
        // Each handle is set to null so that a repeated stop skips it.
        if (armorTask   != null) { armorTask.cancel();   armorTask   = null; }
        if (actionTask  != null) { actionTask.cancel();  actionTask  = null; }
        if (inventoryTask != null) { inventoryTask.cancel(); inventoryTask = null; }
    }

    // ------------------------------------------------------------------ // 
    // Accessors
    // ------------------------------------------------------------------ // 

    public boolean isRunning()             { return state == State.RUNNING; }
    public State   getState()              { return state; }
    public TeamManager    getTeamManager()    { return teamManager; }
    public SkipManager    getSkipManager()    { return skipManager; }
    public ItemManager    getItemManager()    { return itemManager; }
    public GameTimer      getTimer()          { return timer; }
    public RevealManager  getRevealManager()  { return revealManager; }
    public BackpackManager getBackpackManager() { return backpackManager; }
    public JavaPlugin     getPlugin()         { return plugin; }
}
