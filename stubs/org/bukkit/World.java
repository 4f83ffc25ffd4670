// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;
import org.bukkit.block.Block;
import org.bukkit.boss.DragonBattle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public interface World {
    Block getBlockAt(Location location);
    Entity spawnEntity(Location location, EntityType type);
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
    boolean createExplosion(Location location, float power);
    LightningStrike strikeLightningEffect(Location location);
    DragonBattle getEnderDragonBattle();
}
