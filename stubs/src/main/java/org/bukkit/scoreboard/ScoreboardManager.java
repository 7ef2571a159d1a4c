package org.bukkit.scoreboard;

/**
 * Stand-in for the Paper server API: holds the server's main scoreboard.
 */
public class ScoreboardManager {

    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() { return main; }
}
