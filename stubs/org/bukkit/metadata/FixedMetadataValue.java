// Stand-in for the Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    /**
     * The owning plugin is discarded.
     */
    public FixedMetadataValue(Plugin owningPlugin, Object value) { this.value = value; }

    @Override
    public Object value() { return value; }
}
