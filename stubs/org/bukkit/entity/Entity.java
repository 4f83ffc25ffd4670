// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.metadata.MetadataValue;

public interface Entity {
    UUID getUniqueId();
    EntityType getType();
    Location getLocation();
    boolean isDead();
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
    boolean isGlowing();
    void setGlowing(boolean flag);
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);
    List<MetadataValue> getMetadata(String metadataKey);
    boolean hasMetadata(String metadataKey);
}
