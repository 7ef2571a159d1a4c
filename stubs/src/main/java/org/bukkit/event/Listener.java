package org.bukkit.event;

/**
 * Stand-in for the Paper server API: marks a class whose {@link EventHandler} methods get events.
 */
public interface Listener {
}
