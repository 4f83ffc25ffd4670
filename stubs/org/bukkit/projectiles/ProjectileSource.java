// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
