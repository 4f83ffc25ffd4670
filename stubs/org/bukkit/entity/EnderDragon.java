// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.entity;

import org.bukkit.boss.BossBar;

public interface EnderDragon extends LivingEntity {
    BossBar getBossBar();
}
