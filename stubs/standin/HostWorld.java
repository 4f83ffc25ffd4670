// Stand-in for an End world of the Minecraft server: keeps blocks and entities, records explosions and lightning.
package standin;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.DragonBattle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.entity.EntitySpawnEvent;

/**
 * Keeps blocks in a map keyed by floored coordinates and records spawned entities, explosions and
 * lightning in public lists.
 */
public class HostWorld implements World {
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    public final List<Location> explosions = new CopyOnWriteArrayList<>();
    public final List<Location> lightning = new CopyOnWriteArrayList<>();
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();
    private final Host host;

    HostWorld(Host host) {
        this.host = host;
    }

    @Override
    public Block getBlockAt(Location location) {
        String key = Math.floor(location.getX()) + "," + Math.floor(location.getY()) + "," + Math.floor(location.getZ());
        return new Block() {
            @Override public Material getType() { return blocks.getOrDefault(key, Material.AIR); }
            @Override
            public void setType(Material type) {
                Host.checkServerThread();
                blocks.put(key, type);
            }
        };
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        HostEntity entity = switch (type) {
            case ENDER_DRAGON -> new HostEntity.Dragon(host, location);
            case ENDER_CRYSTAL -> new HostEntity.Crystal(host, location);
            case EXPERIENCE_ORB -> new HostEntity.Orb(host, location);
            case ARROW -> new HostEntity.Arrow(host, location);
            // Other types throw here, though Bukkit spawns many of them.
            default -> throw new IllegalArgumentException("No se puede generar " + type);
        };
        entities.add(entity);
        host.fire(new EntitySpawnEvent(entity));
        return entity;
    }

    @Override
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return entities.stream().filter(cls::isInstance).map(cls::cast).toList();
    }

    @Override
    public boolean createExplosion(Location location, float power) {
        // Only records the location, ignoring power and breaking no blocks, whereas Bukkit
        // performs the explosion.
        return explosions.add(location);
    }

    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        lightning.add(location);
        return new HostEntity.Lightning(host, location);
    }

    @Override
    public DragonBattle getEnderDragonBattle() {
        return () -> spawnEntity(new Location(this, 0, 128, 0), EntityType.ENDER_DRAGON);
    }
}
