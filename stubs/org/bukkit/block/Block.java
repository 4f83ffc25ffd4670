// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();
    void setType(Material type);
}
