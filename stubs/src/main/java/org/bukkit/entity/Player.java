package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Location;

/**
 * Stand-in for the Paper server API: a player, with the offline-mode id its name gives, so the
 * same name is the same player after a restart.
 */
public class Player extends HumanEntity {

    private String displayName;
    private String listName;
    private String actionBar = "";

    public Player(String name, boolean op, Location location) {
        super(name, op, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
              location);
        this.displayName = name;
        this.listName    = name;
    }

    public String getDisplayName()     { return displayName; }
    public String getPlayerListName()  { return listName; }
    /** The last action bar shown. */
    public String getActionBar()       { return actionBar; }

    public void setDisplayName(String name)    { this.displayName = name; }
    public void setPlayerListName(String name) { this.listName = name; }

    public void sendActionBar(Component message) {
        actionBar = LegacyComponentSerializer.legacySection().serialize(message);
    }
}
