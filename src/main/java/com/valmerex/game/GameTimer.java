package com.valmerex.game;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Counts elapsed game seconds and notifies {@link GameManager} when time runs out.
 */
public class GameTimer {

    private final GameManager gameManager;
    private final JavaPlugin  plugin;
    private BukkitTask task;
    private int elapsed = 0;

    public GameTimer(GameManager gameManager, JavaPlugin plugin) {
        this.gameManager = gameManager;
        this.plugin      = plugin;
    }

    /** Starts the timer (resets elapsed time to 0). */
    public void start() {
        elapsed = 0;
        task = new BukkitRunnable() {
            @Override
            public void run() {
                elapsed++;
                // The limit is reread every second, so a config change takes effect mid-game. The
                // default of 300 is five minutes.
                int limit = plugin.getConfig().getInt("challenge-seconds", 300);
                // Because the check is >=, with a limit of 300 the time-up fires on the 300th run.
                // onTimeUp stops the game, which cancels this task.
                if (elapsed >= limit) gameManager.onTimeUp();
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    /** Stops the timer without notifying the game manager. */
    public void stop() {
        if (task != null) { task.cancel(); task = null; }
        elapsed = 0;
    }

    /** Seconds elapsed since the timer started. */
    public int getElapsedTime() { return elapsed; }

    /** Seconds remaining until the time limit. */
    public int getRemainingTime() {
        int limit = plugin.getConfig().getInt("challenge-seconds", 300);
        // Clamped at 0, for example when the limit is lowered below the seconds already elapsed.
        return Math.max(0, limit - elapsed);
    }
}
