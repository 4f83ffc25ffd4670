// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.boss;

public interface DragonBattle {
    void initiateRespawn();
}
