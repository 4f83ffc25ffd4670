// Stand-in for the Bukkit API.
package org.bukkit.configuration;

public interface ConfigurationSection {
    boolean contains(String path);
    String getString(String path, String def);
}
