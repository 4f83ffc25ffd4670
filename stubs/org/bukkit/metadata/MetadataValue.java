// Stand-in for the Bukkit API.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
