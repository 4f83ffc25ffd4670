// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    boolean isPluginEnabled(String name);
}
