package org.bukkit.event;

/**
 * Stand-in for the Paper server API: the order in which handlers run, lowest first.
 */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
