// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}
