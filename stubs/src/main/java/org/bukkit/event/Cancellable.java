package org.bukkit.event;

/**
 * Stand-in for the Paper server API: an event that a listener can cancel.
 */
public abstract class Cancellable extends Event {

    private boolean cancelled;

    public boolean isCancelled()                  { return cancelled; }
    public void    setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
