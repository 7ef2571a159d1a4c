package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Paper server API: a task the server's scheduler runs after a delay in ticks,
 * once or every period.
 */
public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        return runTaskTimer(plugin, delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().schedule(this, delay, period);
        return task;
    }

    public void cancel() { task.cancel(); }
}
