// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import org.bukkit.Bukkit;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Malformed YAML throws here; Bukkit logs it instead.
            config.load(file);
        } catch (IOException e) {
            Bukkit.getLogger().severe("No se pudo cargar " + file + ": " + e);
        }
        return config;
    }
}
