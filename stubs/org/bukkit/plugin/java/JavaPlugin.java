// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private File dataFolder;
    private Logger logger;

    // Called by the host before onEnable.
    public final void init(Server server, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(dataFolder.getName());
        commandNames.forEach(name -> commands.put(name, new PluginCommand(name, this)));
    }

    public void onEnable() {
    }

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }
    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // An existing file is skipped silently; Bukkit logs a warning.
        if (out.exists() && !replace) {
            return;
        }
        out.getParentFile().mkdirs();
        // Bukkit throws IllegalArgumentException for an unknown resource; this stub has no such
        // check.
        try (InputStream in = getResource(resourcePath)) {
            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("No se pudo guardar " + resourcePath + ": " + e);
        }
    }
}
