/*
 * Turns text lines into server calls and events. A command line is dispatched with the named
 * player or the console as sender. Each other verb builds the event that player action would fire,
 * passes it to the plug-in's listeners through the plugin manager and prints whether they
 * cancelled it. Only an uncancelled drop empties the slot, and only an uncancelled move teleports
 * the player.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;

/**
 * The host's part of the stand-in server: starts a {@link Server} in a folder with the plug-in
 * that plugin.yml names, and drives it one line at a time as players and the server console
 * would. The README lists the lines it takes.
 */
public class Console {

    private final Server     server;
    private final JavaPlugin plugin;

    public Console(File folder, PrintStream out) throws Exception {
        this.server = new Server(folder, out);
        this.plugin = server.start();
    }

    /** Reads lines from standard input until "stop" or its end; the folder is the first argument. */
    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "target/server"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                System.out.println("* " + e);
            }
        }
        console.stop();
    }

    public void stop() { server.stop(); }

    // ── lines ────────────────────────────────────────────────────────────────

    /** Runs one line: "NAME /command ...", "console /command ..." or one of the verbs. */
    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w.length > 1 && w[1].startsWith("/")) {
            CommandSender sender = w[0].equals("console") ? server.getConsoleSender() : player(w[0]);
            server.dispatch(sender, line.trim().substring(w[0].length()));
            return;
        }
        switch (w[0]) {
            case "", "#"  -> { }
            case "join"   -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit"   -> server.quit(w[1]);
            case "tick"   -> server.tick(Long.parseLong(w[1]));
            case "give"   -> give(player(w[1]), Material.valueOf(w[2].toUpperCase(Locale.ROOT)),
                                  w.length > 3 ? Integer.parseInt(w[3]) : 1);
            case "use"    -> report(line, new PlayerInteractEvent(player(w[1]), slot(w[1], w[2])));
            case "drop"   -> drop(player(w[1]), Integer.parseInt(w[2]), line);
            case "click"  -> { if (menu(w[1]) != null) report(line, click(player(w[1]), Integer.parseInt(w[2]),
                                  w.length > 3 ? w[3] : "left")); }
            case "drag"   -> { if (menu(w[1]) != null) report(line, new InventoryDragEvent(player(w[1]))); }
            case "move"   -> move(player(w[1]), w);
            case "break"  -> report(line, new BlockBreakEvent(player(w[1])));
            case "hit"    -> hit(player(w[1]), line);
            case "inv"    -> list(player(w[1]).getInventory());
            case "view"   -> { InventoryView view = menu(w[1]); if (view != null) { server.print("* " + view.getTitle());
                                  list(view.getTopInventory()); } }
            case "who"    -> server.getOnlinePlayers().forEach(this::who);
            case "stands" -> server.getWorld().getEntities().stream().filter(e -> e instanceof ArmorStand)
                                  .forEach(s -> server.print("* stand " + s));
            case "config" -> server.print(Files.readString(new File(plugin.getDataFolder(), "config.yml").toPath()));
            default       -> server.print("* unknown line: " + line);
        }
    }

    // ── verbs ────────────────────────────────────────────────────────────────

    private void give(Player player, Material material, int amount) {
        Inventory inventory = player.getInventory();
        inventory.setItem(inventory.firstEmpty(), new ItemStack(material, amount));
    }

    private void drop(Player player, int slot, String line) {
        ItemStack stack = player.getInventory().getItem(slot);
        if (!report(line, new PlayerDropItemEvent(new Item(player.getLocation(), stack)))) {
            player.getInventory().setItem(slot, null);
        }
    }

    private InventoryClickEvent click(Player player, int slot, String mode) {
        // A mode such as "shift-left" sets both left and shift, while "right" sets neither.
        return new InventoryClickEvent(player, slot, mode.endsWith("left"), mode.startsWith("shift"));
    }

    /** move NAME DX DZ [DY [YAW]]: the listeners may change where to; prints where the player stands. */
    private void move(Player player, String[] w) {
        Location from = player.getLocation();
        Location to   = from.clone().add(Double.parseDouble(w[2]), w.length > 4 ? Double.parseDouble(w[4]) : 0,
                                         Double.parseDouble(w[3]));
        to.setYaw(from.getYaw() + (w.length > 5 ? Float.parseFloat(w[5]) : 0));
        PlayerMoveEvent event = server.getPluginManager().callEvent(new PlayerMoveEvent(player, from, to));
        if (!event.isCancelled()) player.teleport(event.getTo());
        server.print("* " + player.getName() + " at " + player.getLocation());
    }

    /** Hits the armor stand nearest to the player. */
    private void hit(Player player, String line) {
        Location at = player.getLocation();
        server.getWorld().getEntities().stream().filter(e -> e instanceof ArmorStand)
                .min(Comparator.comparingDouble(e -> distance(e.getLocation(), at)))
                .ifPresentOrElse(stand -> report(line, new EntityDamageByEntityEvent(stand)),
                                 () -> server.print("* no armor stand"));
    }

    private void who(Player player) {
        String teams = server.getScoreboardManager().getMainScoreboard().getTeams().stream()
                .filter(t -> t.hasEntry(player.getName())).map(Team::getName).toList().toString();
        server.print("* " + player.getName() + " teams " + teams + " display \"" + player.getDisplayName()
                + "\" list \"" + player.getPlayerListName() + "\" actionbar \"" + player.getActionBar() + "\"");
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    /** Calls the event and prints whether it was cancelled; returns that. */
    private boolean report(String line, Cancellable event) {
        boolean cancelled = server.getPluginManager().callEvent(event).isCancelled();
        server.print("* " + line.trim() + ": " + (cancelled ? "cancelled" : "allowed"));
        return cancelled;
    }

    private void list(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) server.print("  " + i + ": " + inventory.getItem(i));
        }
    }

    private InventoryView menu(String name) {
        InventoryView view = player(name).getOpenInventory();
        if (view == null) server.print("* " + name + " has no menu open");
        return view;
    }

    private ItemStack slot(String name, String slot) {
        return player(name).getInventory().getItem(Integer.parseInt(slot));
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private static double distance(Location a, Location b) {
        // Nested hypot gives the straight-line distance over all three axes: offsets 3, 0 and 4
        // give hypot(3, 0) = 3, then hypot(3, 4) = 5.
        return Math.hypot(Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()), a.getZ() - b.getZ());
    }
}
