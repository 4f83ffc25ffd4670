// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.scoreboard;

public interface Scoreboard {
    Team getTeam(String teamName);
    Team registerNewTeam(String name);
}
