// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    Player getPlayer();
}
