/*
 * Reacts to server events for the item game. It locks building and horizontal movement for non-op
 * team players while no game runs, and it turns a held barrier into a skip action during a game.
 * It also keeps barrier items from being dropped and armor stands from taking entity damage.
 * Inventory clicks and drags are routed by window title to the settings menu, the paged team menu
 * or the reveal view. Clicks can change saved config values, start, stop or restart the game, and
 * join or leave teams through GameManager and its TeamManager.
 */
package com.valmerex.listener;

import com.valmerex.game.GameManager;
import com.valmerex.gui.RevealGui;
import com.valmerex.gui.SettingsMenu;
import com.valmerex.gui.TeamMenu;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class GameListener implements Listener {

    private final GameManager gameManager;
    private final JavaPlugin plugin;

    public GameListener(GameManager gameManager, JavaPlugin plugin) {
        this.gameManager = gameManager;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The name is refreshed on every join, whatever the game state. The skip item is handed
        // out only when a game is already running.
        gameManager.getTeamManager().updatePlayerName(player);
        if (gameManager.isRunning()) {
            gameManager.getSkipManager().giveSkipItem(player);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        gameManager.removeDisplay(event.getPlayer());
    }

    // ─── Skip Item ───────────────────────────────────────────────────────────

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        if (item == null) return;
        // Any barrier used while a game runs counts as a skip, and the event is cancelled so the
        // item is not placed or otherwise used.
        if (item.getType() != Material.BARRIER) return;
        if (!gameManager.isRunning()) return;

        event.setCancelled(true);
        gameManager.handleSkip(event.getPlayer());
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // Barriers are kept from being dropped even when no game is running.
        if (event.getItemDrop().getItemStack().getType() == Material.BARRIER) {
            event.setCancelled(true);
        }
    }

    // ─── Build lock ──────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // The lock applies only when the game is stopped and the player is not op. It also needs a
        // team value other than 0, since 0 lets the player through.
        if (gameManager.isRunning()) return;
        if (player.isOp()) return;
        int team = gameManager.getTeamManager().getTeam(player);
        if (team == 0) return;

        event.setCancelled(true);
        player.sendMessage("§6§lForceItem §r§8» §r§cYou cannot break blocks while the game is not running!");
    }

    // ─── Movement lock ───────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH)
    public void onMove(PlayerMoveEvent event) {
        if (gameManager.isRunning()) return;
        Player player = event.getPlayer();
        if (player.isOp()) return;
        int team = gameManager.getTeamManager().getTeam(player);
        if (team == 0) return;

        Location from = event.getFrom();
        Location to = event.getTo();
        if (to == null) return;

        // Only horizontal motion is undone. Jumping, falling and turning the head still work
        // because the new height, yaw and pitch are kept.
        if (hasHorizontalMovement(from, to)) {
            // The position is taken from the old location, so X and Z stay where they were while
            // the new Y and view angles are kept.
            Location blocked = from.clone();
            blocked.setY(to.getY());
            blocked.setYaw(to.getYaw());
            blocked.setPitch(to.getPitch());
            event.setTo(blocked);
        }
    }

    private boolean hasHorizontalMovement(Location from, Location to) {
        // Differences of 0.0001 or less count as no horizontal motion, so pure turning or vertical
        // moves are never rewritten.
        return Math.abs(to.getX() - from.getX()) > 0.0001
            || Math.abs(to.getZ() - from.getZ()) > 0.0001;
    }

    // ─── Armor stand protection ──────────────────────────────────────────────

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof ArmorStand) {
            event.setCancelled(true);
        }
    }

    // ─── GUI click handlers ──────────────────────────────────────────────────

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Menus are told apart only by their titles.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        String title = event.getView().getTitle();

        // Each menu's clicks are cancelled inside its own handler, so slots in a settings or team
        // menu cannot be taken. Windows with other titles are left alone.
        if (title.equals(SettingsMenu.TITLE)) {
            handleSettingsClick(event, player);
        } else if (title.startsWith("§6Team Backpack")) {
            // Team backpack: allow all normal inventory interactions — never cancel
        } else if (title.startsWith(TeamMenu.TITLE_PREFIX)) {
            handleTeamMenuClick(event, player);
        } else if (title.equals(RevealGui.TITLE)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        String title = event.getView().getTitle();
        // The same titles as in the click routing are checked here, so a new menu title must be
        // added in both places.
        if (title.equals(SettingsMenu.TITLE)
            || title.startsWith(TeamMenu.TITLE_PREFIX)
            || title.equals(RevealGui.TITLE)) {
            event.setCancelled(true);
        }
        // Team backpack: drag is not cancelled
    }

    private void handleSettingsClick(InventoryClickEvent event, Player player) {
        // Cancelled before any checks, so items can't be taken out even with clicks that are
        // ignored. Clicks in the player's own inventory run no menu action.
        event.setCancelled(true);
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR
            || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) return;

        int slot = event.getSlot();
        FileConfiguration cfg = plugin.getConfig();

        // Slot numbers must match where SettingsMenu puts its buttons. After each config change
        // the file is saved and the menu is reopened, so the new value shows at once.
        switch (slot) {
            case 10 -> {
                int cur = cfg.getInt("challenge-seconds", 300);
                // A left click lowers the value and any other click raises it, and shift changes
                // the step from 60 to 300. With 300 seconds set, a left click gives 240 ("04:00"),
                // while a shift-left click gives 0, which is raised to the 60 floor.
                int delta = event.isShiftClick()
                        ? (event.isLeftClick() ? -300 : 300)
                        : (event.isLeftClick() ? -60  :  60);
                int newVal = Math.max(60, cur + delta);
                cfg.set("challenge-seconds", newVal);
                plugin.saveConfig();
                player.sendMessage("§6§lForceItem §r§8» §r§7Round duration → §e" + formatTime(newVal));
                player.closeInventory();
                new SettingsMenu(gameManager).open(player);
            }
            case 12 -> {
                int cur = cfg.getInt("max-skips", 3);
                // Left click lowers by one and other clicks raise by one, never below 0. The
                // message reads the value back from the config after setting it.
                cfg.set("max-skips", Math.max(0, cur + (event.isLeftClick() ? -1 : 1)));
                plugin.saveConfig();
                player.sendMessage("§6§lForceItem §r§8» §r§7Max skips → §e" + cfg.getInt("max-skips", 3));
                player.closeInventory();
                new SettingsMenu(gameManager).open(player);
            }
            case 14 -> {
                boolean cur = cfg.getBoolean("enable-backpack", true);
                cfg.set("enable-backpack", !cur);
                plugin.saveConfig();
                player.sendMessage("§6§lForceItem §r§8» §r§7Backpack: "
                    + (!cur ? "§aEnabled" : "§cDisabled"));
                player.closeInventory();
                new SettingsMenu(gameManager).open(player);
            }
            case 16 -> {
                boolean cur = cfg.getBoolean("team-lock", false);
                cfg.set("team-lock", !cur);
                plugin.saveConfig();
                player.sendMessage(!cur
                        ? "§6§lForceItem §r§8» §r§cTeam lock is now §4ACTIVE§c."
                        : "§6§lForceItem §r§8» §r§aTeam lock is now §2INACTIVE§a.");
                player.closeInventory();
                new SettingsMenu(gameManager).open(player);
            }
            case 29 -> {
                player.closeInventory();
                // The inventory closes first, and then a game is started only when none is
                // running. Stopping in the next case likewise needs a running game.
                if (gameManager.isRunning()) {
                    player.sendMessage("§6§lForceItem §r§8» §r§cA game is already running.");
                    return;
                }
                gameManager.startGame();
            }
            case 31 -> {
                player.closeInventory();
                if (!gameManager.isRunning()) {
                    player.sendMessage("§6§lForceItem §r§8» §r§cNo game is currently running.");
                    return;
                }
                gameManager.stopGame(true);
            }
            case 33 -> {
                player.closeInventory();
                gameManager.restartGame(player);
            }
            case 44 -> {
                player.closeInventory();
                gameManager.getRevealManager().openRevealOverview(player);
            }
        }
    }

    private void handleTeamMenuClick(InventoryClickEvent event, Player player) {
        // Cancelled first so the menu's items can't be moved. Clicks in the player's own
        // inventory run no menu action.
        event.setCancelled(true);
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR
            || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) return;

        int slot = event.getSlot();

        // Leave button
        if (clicked.getType() == Material.BARRIER) {
            gameManager.getTeamManager().removeFromTeam(player);
            player.sendMessage("§6§lForceItem §r§8» §r§7You have left your team.");
            player.closeInventory();
            return;
        }

        // Pagination
        if (clicked.getType() == Material.ARROW) {
            // The title is parsed, not stored, to learn the current page. Slot 45 goes back and
            // any other arrow goes forward, and open clamps the result to the existing pages.
            int page = parsePageFromTitle(event.getView().getTitle());
            new TeamMenu(gameManager.getTeamManager()).open(player, slot == 45 ? page - 1 : page + 1);
            return;
        }

        // Team wool click
        if (clicked.getItemMeta() != null) {
            // Color codes are stripped so "§a§lTeam 5" becomes "Team 5", and then the number after
            // "Team " is parsed as 5. A name that does not parse is ignored.
            String raw = clicked.getItemMeta().getDisplayName()
                    .replaceAll("§.", "").trim();
            if (raw.startsWith("Team ")) {
                try {
                    int teamNum = Integer.parseInt(raw.substring(5).trim());
                    // The menu closes only when addToTeam returns true. Otherwise it stays open
                    // with no message.
                    if (gameManager.getTeamManager().addToTeam(player, teamNum)) {
                        player.sendMessage(String.format("§6§lForceItem §r§8» §r§aYou joined §eTeam %d§a!", teamNum));
                        player.closeInventory();
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private int parsePageFromTitle(String title) {
        try {
            // With color codes gone a title reads like "Teams » Page 2 / 3". The text after "Page
            // " split on spaces gives "2", which is returned as the zero-based page 1. Any failure
            // or a missing "Page " yields 0.
            String s = title.replaceAll("§.", "");
            int idx = s.indexOf("Page ");
            if (idx < 0) return 0;
            return Integer.parseInt(s.substring(idx + 5).split(" ")[0]) - 1;
        } catch (Exception e) { return 0; }
    }

    private String formatTime(int seconds) {
        // Renders seconds as minutes and seconds, so 90 becomes "01:30".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
