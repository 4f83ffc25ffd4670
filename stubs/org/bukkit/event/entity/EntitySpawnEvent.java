// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Not cancellable here, unlike Bukkit.
 */
public class EntitySpawnEvent {
    private final Entity entity;

    public EntitySpawnEvent(Entity spawnee) { this.entity = spawnee; }

    public Entity getEntity() { return entity; }
    public EntityType getEntityType() { return entity.getType(); }
}
