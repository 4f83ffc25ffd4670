// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.boss.BossBar;

public interface EnderDragon extends LivingEntity {
    BossBar getBossBar();
}
