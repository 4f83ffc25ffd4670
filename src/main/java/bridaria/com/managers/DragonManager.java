/*
 * Sets up a summoned ender dragon from the stored DragonData and keeps its name refreshed while it
 * lives. onDragonSummon names the dragon from the lang title template, raises its max health with
 * an attribute modifier, optionally puts it in a coloured glowing team, tags it with a fresh
 * random UUID in both metadata and DragonData, styles the boss bar, then starts a repeating task.
 * That task rewrites the name every 5 ticks and, once the dragon is dead, hides the bar and
 * cancels itself by the id kept in lastTask. Static helpers read crystal and egg positions from
 * the location config, blow up the crystals during a spawn or fight, and kill the dragon whose
 * metadata UUID matches.
 */
package bridaria.com.managers;

import bridaria.com.Main;
import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scoreboard.Team;

public class DragonManager {

    private final DragonData dragonData;
    /**
     * Id of the newest health-refresh task; updateDragonHealth cancels by this id, and a second
     * call to tick replaces it, so only the newest task is cancelled through it.
     */
    private int lastTask;

    public DragonManager(DragonData dragonData) {
        this.dragonData = dragonData;
    }

    public void tick(BossBar bossBar,EnderDragon dragon) {
        // Starts after 1 tick and repeats every 5 ticks, four times a second at the usual 20 ticks
        // per second.
        lastTask =   Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
            updateDragonHealth(bossBar, dragon);
            }, 1L, 5L).getTaskId();
        }
    public void onDragonSummon(BossBar bossBar, EnderDragon enderDragon) {
        // Must run before the tick starts, since the tick reads the name data and health this step
        // sets.
        initializeDragon(enderDragon); //se aplicaran los cambios .
        startHealthBar(bossBar); //le da stilo y color
        startTick(bossBar,enderDragon); // cuando se cree inicie el tick de la bossbar.
    }

    private void initializeDragon(EnderDragon enderDragon) {
        enderDragon.setCustomNameVisible(false); //para que lo vea en bossbar no arriba del dragon vivo

        // genera el nuevo nombre personalizado
        enderDragon.setCustomName(Utils.translateHexColorCodes(Utils.colorize(Main.getInstance().getLang().getString("MESSAGES.INTEREACTION.BOSSBAR.TITLE")
                .replaceAll("<health>", String.valueOf(Math.round(enderDragon.getHealth())))
                .replaceAll("<maxhealth>", String.valueOf(enderDragon.getMaxHealth()))
                .replace("<name>", dragonData.getName()))));

        // Attributes are applied after the name is built, so <health> and <maxhealth> in the first
        // title show the unmodified values, e.g. "200" and "200.0" for a default dragon; the first
        // tick replaces them.
        setDragonAttributes(enderDragon);
        setDragonMetadata(enderDragon);
    }

    private void setDragonAttributes(EnderDragon enderDragon) {
        double health = dragonData.getHealth();
        boolean glow = dragonData.isGlow();

        // The modifier adds health minus 200 to the base, e.g. configured health 500 gives +300
        // for a max of 500; a value below 200 gives a negative modifier.
        AttributeInstance maxHealth = enderDragon.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        // ajusta la vida maxima partiendo de la vida base del dragon (200)
        maxHealth.addModifier(new AttributeModifier(
                "",
                health - 200.0,
                AttributeModifier.Operation.ADD_NUMBER
        ));
        // Has to come after the modifier, since Bukkit rejects a health above the current max.
        enderDragon.setHealth(health);
        if (glow) {
            setGlowingColor(enderDragon, getGlowColor());
        }
    }

    /**
     * Static and shared: every entity passed in joins the single "dragon-glowing" team on the main
     * scoreboard, so the colour set last applies to all its members; the team is created on first
     * use.
     */
    public static void setGlowingColor(Entity entity, ChatColor color) {
        if (Bukkit.getScoreboardManager().getMainScoreboard().getTeam("dragon-glowing") == null) {
            Bukkit.getScoreboardManager().getMainScoreboard().registerNewTeam("dragon-glowing");
        }
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("dragon-glowing");
        assert team != null;
        team.setColor(color);
        // Entities join a team by their UUID string, while players join by name.
        team.addEntry(entity.getUniqueId().toString());
        entity.setGlowing(true);
    }

    private void setDragonMetadata(EnderDragon enderDragon) {
        // A new UUID on each summon, kept on the entity and in DragonData; killDragonByUUID reads
        // the entity side from the "uuid" metadata.
        UUID uuid = UUID.randomUUID();
        enderDragon.setMetadata("uuid", new FixedMetadataValue(Main.getInstance(), uuid));
        dragonData.setUUID(uuid);
    }
    private void startHealthBar(BossBar bossBar) {
        bossBar.setColor(getBarColor());
        bossBar.setStyle(getBarStyle());
    }
    /**
     * Reads the bar colour name from the lang file, case-insensitive; an unknown name falls back
     * to RED with a warning.
     */
    public BarColor getBarColor() {
        String colorName = Main.getInstance().getLang().getString("MESSAGES.INTEREACTION.BOSSBAR.COLOR");
        try {
            return BarColor.valueOf(colorName.toUpperCase());
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning("Valor incorrecto en la configuración para el color de la boss bar. Se usará el valor por defecto (RED).");
            return BarColor.RED;
        }
    }
    public ChatColor getGlowColor() {
        // Unlike the bar settings, the glow colour comes from the main config.
        String colorName = Main.getInstance().getConf().getString("dragon-data.glow-color");
        // RANDOM picks among the colours only: values() also holds formatting codes such as BOLD
        // and RESET, which a team rejects.
        if (colorName.equalsIgnoreCase("RANDOM")) {
            Random random = new Random();
            ChatColor[] values = Arrays.stream(ChatColor.values()).filter(ChatColor::isColor).toArray(ChatColor[]::new);
            // A new Random on each call, so each summon may draw a different colour.
            return values[random.nextInt(values.length)];
        } else {
            try {
                return ChatColor.valueOf(colorName.toUpperCase());
            } catch (IllegalArgumentException e) {
                Bukkit.getLogger().warning("Valor incorrecto en la configuración para el color de glowing. Se usará el valor por defecto (DARK_PURPLE).");
                return ChatColor.DARK_PURPLE;
            }
        }
    }

    /**
     * Reads the style name from the lang file, case-insensitive; an unknown name returns SOLID.
     */
    private BarStyle getBarStyle() {
        String styleStr = Main.getInstance().getLang().getString("MESSAGES.INTEREACTION.BOSSBAR.STYLE");
        BarStyle barStyle;
        try {
            barStyle = BarStyle.valueOf(styleStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            barStyle = BarStyle.SOLID;
            Bukkit.getLogger().warning("Valor incorrecto en la configuración para el estilo de la boss bar. Se usará el valor por defecto (SEGMENTED_20).");
        }
        return barStyle;
    }
    private void startTick(BossBar bossBar,EnderDragon enderDragon) {
        tick(bossBar,enderDragon);
    }

    private void updateDragonHealth(BossBar bossBar, EnderDragon enderDragon) {
        // Actualiza la barra de vida
        enderDragon.setCustomName(Utils.translateHexColorCodes(Utils.colorize(Main.getInstance().getLang().getString("MESSAGES.INTEREACTION.BOSSBAR.TITLE")
                .replaceAll("<health>", String.valueOf(Math.round(enderDragon.getHealth())))
                .replaceAll("<maxhealth>", String.valueOf(enderDragon.getMaxHealth()))
                .replace("<name>", dragonData.getName()))));
        // The name is rewritten once more before this check, so the final refresh shows the last
        // health, e.g. 0.
        if (enderDragon.isDead()) {
            bossBar.setVisible(false);
            Bukkit.getScheduler().cancelTask(lastTask);
        }
    }
    /**
     * Acts only in SPAWNING or INPROGRESS: sets off a power-1 explosion at each of the four saved
     * crystal spots, all in the world named by Crystal-1, then returns the state to WAITING.
     */
    public static void DestroyCrystals() {
        if (DragonState.isState(DragonState.SPAWNING) || DragonState.isState(DragonState.INPROGRESS)) {
            String worldname = Main.getInstance().getLoc().getString("Crystal-1.World");
            World w = Bukkit.getServer().getWorld(worldname);

            w.createExplosion(getlocCrystal(1), 1F);
            w.createExplosion(getlocCrystal(2), 1F);
            w.createExplosion(getlocCrystal(3), 1F);
            w.createExplosion(getlocCrystal(4), 1F);
            DragonState.setState(DragonState.WAITING);
        }
    }

    /**
     * Reads Crystal-<n>.World, .x, .y and .z, e.g. position 3 reads Crystal-3.x; returns null when
     * the world name is missing or empty, and missing coordinates read as 0.
     */
    public static Location getlocCrystal(Integer position){
        FileConfiguration loc = Main.getInstance().getLoc();
        String worldname = loc.getString("Crystal-" + position + ".World");
        if (worldname == null || worldname.isEmpty()) {
            return null;
        }
        World w = Bukkit.getServer().getWorld(worldname);
        double x = loc.getDouble("Crystal-" + position + ".x");
        double y = loc.getDouble("Crystal-" + position + ".y");
        double z = loc.getDouble("Crystal-" + position + ".z");
        return new Location(w, x, y, z);
    }

    /**
     * Same lookup as getlocCrystal, under the Final-Egg keys.
     */
    public static Location getlocEgg(){
        FileConfiguration loc = Main.getInstance().getLoc();
        String worldname = loc.getString("Final-Egg.World");
        if (worldname == null || worldname.isEmpty()) {
            return null;
        }
        World w = Bukkit.getServer().getWorld(worldname);
        double x = loc.getDouble("Final-Egg.x");
        double y = loc.getDouble("Final-Egg.y");
        double z = loc.getDouble("Final-Egg.z");
        return new Location(w, x, y, z);
    }

    /**
     * Searches only the world named by Crystal-1 and sets health to 0 on each dragon whose "uuid"
     * metadata equals dragonData.getId(); dragons without that metadata are left alone.
     */
    public static void killDragonByUUID(DragonData dragonData) {
        String worldname = Main.getInstance().getLoc().getString("Crystal-1.World");
        World world = Bukkit.getServer().getWorld(worldname);
        List<EnderDragon> dragons = new ArrayList<>();

        Collection<EnderDragon> dragonCollection = world.getEntitiesByClass(EnderDragon.class);
        if (dragonCollection != null) {
            dragons.addAll(dragonCollection);
        }

        UUID dragonUUID = dragonData.getId();

        for (EnderDragon dragon : dragons) {
            if (dragon.hasMetadata("uuid")) {
                // Uses the first metadata value; the cast holds for values stored by
                // setDragonMetadata.
                UUID expectedUUID = (UUID) dragon.getMetadata("uuid").get(0).value();
                if (expectedUUID != null && expectedUUID.equals(dragonUUID)) {
                    dragon.setHealth(0.0);
                }
            }
        }
    }
}
