package org.bukkit.entity;

/**
 * Stand-in for the Paper server API: the entity kinds the plug-in spawns.
 */
public enum EntityType { ARMOR_STAND }
