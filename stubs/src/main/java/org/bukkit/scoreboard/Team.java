package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Paper server API: a scoreboard team, its entries (player names), prefix and
 * suffix.
 */
public class Team {

    private final Scoreboard  scoreboard;
    private final String      name;
    private final Set<String> entries = new LinkedHashSet<>();
    private       String      prefix  = "";
    private       String      suffix  = "";

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name       = name;
    }

    public String      getName()    { return name; }

    public void    setPrefix(String prefix)  { this.prefix = prefix; }
    public void    setSuffix(String suffix)  { this.suffix = suffix; }
    public void    addEntry(String entry)    { entries.add(entry); }
    public boolean removeEntry(String entry) { return entries.remove(entry); }
    public boolean hasEntry(String entry)    { return entries.contains(entry); }
    /**
     * Calls on this team still work afterwards, unlike Paper, which throws IllegalStateException
     * once a team is unregistered.
     */
    public void    unregister()              { scoreboard.unregister(this); }
}
