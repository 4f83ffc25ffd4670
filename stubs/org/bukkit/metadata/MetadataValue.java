// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
