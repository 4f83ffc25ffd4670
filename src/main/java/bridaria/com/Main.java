/*
 * Starts the plugin. onEnable loads config.yml, locations.yml and lang.yml from the data folder.
 * It then hands one DragonData instance to the event listener, the jdragon command and a repeating
 * scheduler task, so all three share the dragon id stored there. The static instance and conf must
 * be set before TimeType.getTime runs, because that method reads the config through getInstance.
 */
package bridaria.com;

import bridaria.com.commands.BossCommand;
import bridaria.com.data.DragonData;
import bridaria.com.enums.time.TimeType;
import bridaria.com.listener.DragonListener;
import bridaria.com.managers.Task.DailyTask;
import bridaria.com.managers.Task.WeeklyTask;
import bridaria.com.utils.Lang;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main instance;
    private FileConfiguration conf;
    private Lang lang;
    private FileConfiguration loc;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // This is set first because TimeType.getTime, called a few lines below, and
        // BossCommand.itemFile both reach the plugin through getInstance.
        instance = this;
        conf = YamlConfiguration.loadConfiguration(archivo("config.yml"));
        loc = YamlConfiguration.loadConfiguration(archivo("locations.yml"));
        lang = new Lang();
        try {
            // If lang.yml fails to load, the error is only logged and enabling carries on.
            lang.load(archivo("lang.yml"));
        } catch (Exception e) {
            getLogger().severe("No se pudo cargar lang.yml: " + e.getMessage());
        }

        DragonData dragonData = new DragonData(conf);
        getServer().getPluginManager().registerEvents(new DragonListener(dragonData, this), this);
        getCommand("jdragon").setExecutor(new BossCommand(dragonData, this));
        // Revisa cada segundo si llego la hora del evento.
        Runnable tarea = TimeType.getTime() == TimeType.WEEKLY ? new WeeklyTask(dragonData, this) : new DailyTask(dragonData, this);
        // The first run comes 20 ticks after enabling, and later runs follow at the same spacing.
        getServer().getScheduler().runTaskTimer(this, tarea, 20L, 20L);
        getLogger().info("TheDragon activado.");
    }

    // Copia el archivo del jar a la carpeta del plugin la primera vez.
    private File archivo(String nombre) {
        File file = new File(getDataFolder(), nombre);
        // An existing file is left alone, so edits made on disk survive a restart. MainTest relies
        // on this when it saves time.type and then loads the plugin again.
        if (!file.exists()) {
            saveResource(nombre, false);
        }
        return file;
    }

    public FileConfiguration getConf() {
        return conf;
    }

    public Lang getLang() {
        return lang;
    }

    public FileConfiguration getLoc() {
        return loc;
    }
}
