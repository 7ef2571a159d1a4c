package org.bukkit;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Paper server API: one server running in a folder, with one world. It loads the
 * plug-in that plugin.yml on the class path names, keeps the online players, runs scheduled tasks
 * as it is ticked (20 ticks a second), and hands commands and events on to the plug-in. What
 * players and the console receive is printed as "[name] text", colour codes stripped.
 */
public class Server {

    private final File                folder;
    private final PrintStream         out;
    private final World               world         = new World();
    private final Map<String, Player> online        = new LinkedHashMap<>();
    private final ScoreboardManager   scoreboards   = new ScoreboardManager();
    private final PluginManager       pluginManager = new PluginManager();
    private final Commands            commands      = new Commands();
    private final List<BukkitTask>    tasks         = new ArrayList<>();
    private final CommandSender       console       = new CommandSender("console", true);
    private       Map<?, ?>           permissions   = Map.of();
    private       JavaPlugin          plugin;
    private       long                currentTick;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out    = out;
    }

    // ── plug-in ──────────────────────────────────────────────────────────────

    /**
     * Loads the main class plugin.yml names, gives it the data folder plugins/&lt;name&gt;/,
     * enables it, then runs the command registrations it asked for.
     */
    public JavaPlugin start() throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("No plugin.yml on the class path");
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        if (description.get("permissions") instanceof Map<?, ?> declared) permissions = declared;
        plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new ReloadableRegistrarEvent<>(commands));
        return plugin;
    }

    public void stop() { plugin.onDisable(); }

    /** plugin.yml's default for the permission: true, false or op; op when it names none. */
    public boolean hasPermission(CommandSender sender, String permission) {
        Object def = permissions.get(permission) instanceof Map<?, ?> p ? p.get("default") : "op";
        return "true".equals(String.valueOf(def)) || "op".equals(def) && sender.isOp();
    }

    // ── players, commands, messages ─────────────────────────────────────────

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, new Location(world, 0, 64, 0));
        online.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = online.get(name);
        if (player == null) return;
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(name);
    }

    public void dispatch(CommandSender sender, String line) { commands.dispatch(sender, line); }

    /** Sends the message to every online player and the console. */
    public void broadcast(Component message) {
        String text = LegacyComponentSerializer.legacySection().serialize(message);
        for (Player player : getOnlinePlayers()) player.sendMessage(text);
        console.sendMessage(text);
    }

    /** Shows what a player or the console receives. */
    public void show(String receiver, String message) { print("[" + receiver + "] " + message); }

    public void print(String text) { out.println(text.replaceAll("§.", "")); }

    // ── scheduler ────────────────────────────────────────────────────────────

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Runs the server for this many ticks, each due task once a tick. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (!task.tick(currentTick)) tasks.remove(task);
            }
        }
    }

    // ── accessors ────────────────────────────────────────────────────────────

    public Collection<Player> getOnlinePlayers()   { return List.copyOf(online.values()); }
    public Player             getPlayer(String name) { return online.get(name); }
    public CommandSender      getConsoleSender()   { return console; }
    public World              getWorld()           { return world; }
    public PluginManager      getPluginManager()   { return pluginManager; }
    public ScoreboardManager  getScoreboardManager() { return scoreboards; }

    public Player getPlayer(UUID id) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
