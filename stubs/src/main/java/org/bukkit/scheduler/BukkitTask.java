package org.bukkit.scheduler;

/**
 * Stand-in for the Paper server API: one scheduled task; a period of 0 runs it once.
 */
public class BukkitTask {

    private final Runnable runnable;
    private final long     period;
    private       long     nextRun;
    private       boolean  cancelled;

    public BukkitTask(Runnable runnable, long firstRun, long period) {
        this.runnable = runnable;
        this.nextRun  = firstRun;
        this.period   = period;
    }

    public void cancel() { cancelled = true; }

    /** Runs the task when it is due at this tick; false once it will never run again. */
    public boolean tick(long now) {
        if (!cancelled && now >= nextRun) {
            runnable.run();
            nextRun += period;
            if (period <= 0) cancelled = true;
        }
        return !cancelled;
    }
}
