/*
 * Keeps teams in a map keyed by name, in registration order; registering a name already taken
 * throws.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Paper server API: the scoreboard teams, by name.
 */
public class Scoreboard {

    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Team      getTeam(String name) { return teams.get(name); }
    public Set<Team> getTeams()           { return new LinkedHashSet<>(teams.values()); }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team " + name + " already exists");
        Team team = new Team(this, name);
        teams.put(name, team);
        return team;
    }

    void unregister(Team team) { teams.remove(team.getName()); }
}
