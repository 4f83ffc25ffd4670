/*
 * Reads the dragon settings straight from the shared config on every call, so a value changed with
 * conf.set applies at once. It also keeps the summoned dragon's id, which stays null until setUUID
 * is called.
 */
package bridaria.com.data;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Datos del dragon leidos de config.yml (dragon-data) y el id del dragon invocado.
 */
public class DragonData {
    private final FileConfiguration conf;
    private UUID id;

    public DragonData(FileConfiguration conf) {
        this.conf = conf;
    }

    public String getName() {
        return conf.getString("dragon-data.name");
    }

    public double getHealth() {
        return conf.getDouble("dragon-data.health");
    }

    public boolean isGlow() {
        return conf.getBoolean("dragon-data.glow");
    }

    public int getXpDrop() {
        return conf.getInt("dragon-data.xp-drop");
    }

    public UUID getId() {
        return id;
    }

    public void setUUID(UUID id) {
        this.id = id;
    }
}
