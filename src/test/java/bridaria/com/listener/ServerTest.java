/*
 * Before each test, wipes the plugins folder so the resource files are copied again. It also
 * resets static state that would otherwise carry over between tests in one JVM, and builds the
 * Host. The helpers then run a full start, make arrows owned by a player, and write settings where
 * the plugin reads them.
 */
package bridaria.com.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.Main;
import bridaria.com.enums.DragonState;
import bridaria.com.managers.SpawnTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;
import standin.HostPlayer;
import standin.HostWorld;

// Base de las pruebas: un servidor nuevo con el End y dos jugadores, y el plugin cargado desde plugin.yml.
public abstract class ServerTest {
    protected Host host;
    protected HostWorld end;
    protected HostPlayer steve;
    protected HostPlayer alex;
    protected Main plugin;

    @BeforeEach
    void startServer() throws Exception {
        File folder = new File("plugins");
        if (folder.exists()) {
            try (Stream<Path> files = Files.walk(folder.toPath())) {
                // Sorting in reverse order deletes files before the folders that hold them.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        DragonState.setState(DragonState.WAITING);
        // Sets a 10 second countdown, matching CountdownTest's first Faltan 10 s line and the 200
        // ticks in summon.
        SpawnTask.loop = 10;
        DragonListener.map.clear();
        host = new Host();
        end = host.addWorld("world_the_end");
        steve = host.addPlayer("Steve", end);
        alex = host.addPlayer("Alex", end);
        plugin = (Main) host.loadPlugin();
    }

    protected EnderDragon summon() {
        host.dispatchCommand(host, "jdragon start");
        host.tick(200);
        assertTrue(DragonState.isState(DragonState.INPROGRESS));
        host.tick(5);
        // Picks the dragon that carries uuid metadata, so a plain dragon spawned by a test is
        // never returned.
        return end.getEntitiesByClass(EnderDragon.class).stream().filter(d -> d.hasMetadata("uuid")).findFirst().get();
    }

    protected Projectile arrowOf(HostPlayer shooter) {
        Projectile arrow = (Projectile) end.spawnEntity(shooter.getLocation(), EntityType.ARROW);
        arrow.setShooter(shooter);
        return arrow;
    }

    /**
     * MESSAGES paths go to the Lang loaded from lang.yml, and everything else to config.yml.
     */
    protected void set(String path, Object value) {
        (path.startsWith("MESSAGES") ? plugin.getLang() : plugin.getConf()).set(path, value);
    }
}
