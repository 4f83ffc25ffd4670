// Stand-in for the Minecraft server's entities: health, attributes, metadata, and the damage, heal and death events.
package standin;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Keeps health, attributes and metadata in memory and fires damage, heal and death events through
 * the host, with nested subclasses fixing each kind's type and starting health.
 */
public class HostEntity implements LivingEntity {
    protected final Host host;
    private final UUID id = UUID.randomUUID();
    private final EntityType type;
    private final Location location;
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();
    private final Map<Attribute, Attr> attributes = new ConcurrentHashMap<>();
    private volatile double health;
    private volatile boolean dead;
    private volatile boolean glowing;
    private volatile String customName;
    private volatile Player killer;

    HostEntity(Host host, EntityType type, Location location, double maxHealth) {
        this.host = host;
        this.type = type;
        this.location = location;
        this.health = maxHealth;
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new Attr(maxHealth));
    }

    @Override public UUID getUniqueId() { return id; }
    @Override public EntityType getType() { return type; }
    @Override public Location getLocation() { return location; }
    @Override public boolean isDead() { return dead; }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
    /**
     * Ignored in this stub, whereas Bukkit sets whether the custom name is shown.
     */
    @Override public void setCustomNameVisible(boolean flag) { }
    @Override public boolean isGlowing() { return glowing; }
    @Override public void setGlowing(boolean flag) { glowing = flag; }
    /**
     * Replaces every value under the key with a single one, whereas Bukkit keeps one value per
     * owning plugin.
     */
    @Override public void setMetadata(String key, MetadataValue value) { metadata.put(key, List.of(value)); }
    @Override public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, List.of()); }
    @Override public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    @Override public double getHealth() { return health; }
    @Override public double getMaxHealth() { return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }
    /**
     * Creates a missing attribute with base 0, whereas Bukkit returns null for an attribute the
     * entity lacks.
     */
    @Override public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, a -> new Attr(0)); }
    @Override public Player getKiller() { return killer; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Vida fuera de 0.." + getMaxHealth() + ": " + health);
        }
        this.health = health;
        if (health == 0 && !dead) {
            dead = true;
            ((HostWorld) location.getWorld()).entities.remove(this);
            host.fire(new EntityDeathEvent(this));
        }
    }

    @Override
    public void damage(double amount) {
        setHealth(Math.max(0, health - amount));
    }

    @Override
    public void damage(double amount, Entity source) {
        if (dead) {
            return;
        }
        EntityDamageByEntityEvent event = host.fire(new EntityDamageByEntityEvent(source, this, amount));
        Object hitter = source instanceof Projectile projectile ? projectile.getShooter() : source;
        if (hitter instanceof Player player) {
            killer = player;
        }
        // The damage is applied even when a listener cancelled the event, unlike Bukkit, which
        // then skips it.
        damage(event.getDamage());
    }

    public void heal(double amount, EntityRegainHealthEvent.RegainReason reason) {
        EntityRegainHealthEvent event = host.fire(new EntityRegainHealthEvent(this, amount, reason));
        setHealth(Math.min(getMaxHealth(), health + event.getAmount()));
    }

    public static class Attr implements AttributeInstance {
        private final List<AttributeModifier> modifiers = new CopyOnWriteArrayList<>();
        private final double base;

        Attr(double base) { this.base = base; }

        @Override
        public double getValue() {
            // Counts only ADD_NUMBER modifiers, whereas Bukkit also applies the scalar operations.
            return base + modifiers.stream().filter(m -> m.getOperation() == AttributeModifier.Operation.ADD_NUMBER)
                    .mapToDouble(AttributeModifier::getAmount).sum();
        }

        @Override
        public void addModifier(AttributeModifier modifier) {
            Host.checkServerThread();
            modifiers.add(modifier);
        }
    }

    public static class Dragon extends HostEntity implements EnderDragon, BossBar {
        private volatile BarColor color = BarColor.PINK;
        private volatile BarStyle style = BarStyle.SOLID;
        private volatile boolean visible = true;

        Dragon(Host host, Location location) { super(host, EntityType.ENDER_DRAGON, location, 200); }

        @Override public BossBar getBossBar() { return this; }
        @Override public String getTitle() { return getCustomName(); }
        @Override public BarColor getColor() { return color; }
        @Override public void setColor(BarColor color) { this.color = color; }
        @Override public BarStyle getStyle() { return style; }
        @Override public void setStyle(BarStyle style) { this.style = style; }
        @Override public void setVisible(boolean visible) { this.visible = visible; }
    }

    public static class Crystal extends HostEntity implements EnderCrystal {
        private volatile boolean showingBottom = true;

        Crystal(Host host, Location location) { super(host, EntityType.ENDER_CRYSTAL, location, 1); }

        @Override public boolean isShowingBottom() { return showingBottom; }
        @Override public void setShowingBottom(boolean showing) { showingBottom = showing; }
    }

    public static class Orb extends HostEntity implements ExperienceOrb {
        private volatile int experience;

        Orb(Host host, Location location) { super(host, EntityType.EXPERIENCE_ORB, location, 1); }

        @Override public int getExperience() { return experience; }
        @Override public void setExperience(int value) { experience = value; }
    }

    public static class Arrow extends HostEntity implements Projectile {
        private volatile ProjectileSource shooter;

        Arrow(Host host, Location location) { super(host, EntityType.ARROW, location, 1); }

        @Override public ProjectileSource getShooter() { return shooter; }
        @Override public void setShooter(ProjectileSource source) { shooter = source; }
    }

    public static class Lightning extends HostEntity implements LightningStrike {
        Lightning(Host host, Location location) { super(host, EntityType.LIGHTNING, location, 1); }
    }
}
