/*
 * Follows the countdown through to the summoned dragon. It checks the chat lines and sounds, the
 * four crystals and lightning strikes, and the dragon's health, attributes, boss bar and glow
 * team. It also checks the fallbacks for unknown color, style and glow names.
 */
package bridaria.com.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.listener.ServerTest;

import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

import standin.HostPlayer;

class CountdownTest extends ServerTest {

    @Test
    void countdownBringsTheConfiguredDragon() throws Exception {
        set("MESSAGES.EVENTS.SPAWNING", List.of("[broadcast] Faltan <time>"));
        set("MESSAGES.EVENTS.REGENERATED", List.of("[broadcast] Llego <name>"));
        set("MESSAGES.INTEREACTION.BOSSBAR.TITLE", "<name> <health>");
        set("MESSAGES.INTEREACTION.BOSSBAR.COLOR", "green");
        set("MESSAGES.INTEREACTION.BOSSBAR.STYLE", "segmented_6");
        set("dragon-data.name", "Smaug");
        set("dragon-data.health", 300);
        set("dragon-data.glow-color", "blue");
        set("dragon-data.advanced.armor_modify", 6);
        set("dragon-data.advanced.move_speed_modify", 0.5);
        set("dragon-data.advanced.Spawning.Sound", "BLOCK_NOTE_BLOCK_PLING;1;2");

        EnderDragon dragon = summon();

        for (HostPlayer player : host.players) {
            // The countdown announces at 10 seconds and then at each of the last five, followed by
            // the arrival line with <name>.
            assertEquals(List.of("Faltan 10 s", "Faltan 5 s", "Faltan 4 s", "Faltan 3 s", "Faltan 2 s", "Faltan 1 s", "Llego Smaug"),
                    player.messages.stream().map(String::trim).toList());
            // The sound setting is NAME;volume;pitch and is recorded as floats, so 1;2 is checked
            // as 1.0;2.0. It is heard six times, the same count as the countdown lines.
            assertEquals(6, player.sounds.stream().filter("BLOCK_NOTE_BLOCK_PLING;1.0;2.0"::equals).count());
        }
        // The spots are block centers three blocks out from 0.5, 0.5 on each side. Crystals and
        // lightning appear at the same spots in the same order, with no crystal base shown.
        List<String> spots = List.of("0.5 -2.5", "0.5 3.5", "-2.5 0.5", "3.5 0.5");
        List<EnderCrystal> crystals = List.copyOf(end.getEntitiesByClass(EnderCrystal.class));
        assertEquals(spots, crystals.stream().map(crystal -> at(crystal.getLocation())).toList());
        assertTrue(crystals.stream().noneMatch(EnderCrystal::isShowingBottom));
        assertEquals(spots, end.lightning.stream().map(CountdownTest::at).toList());

        assertEquals(1, end.getEntitiesByClass(EnderDragon.class).size());
        // Health and max health both take dragon-data.health, which is 300 here.
        assertEquals(300, dragon.getHealth());
        assertEquals(300, dragon.getMaxHealth());
        assertEquals(6, dragon.getAttribute(Attribute.GENERIC_ARMOR).getValue());
        assertEquals(0.5, dragon.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getValue());
        // The lower-case names green and segmented_6 still resolve to their enum values.
        assertEquals("Smaug 300", dragon.getBossBar().getTitle());
        assertEquals(BarColor.GREEN, dragon.getBossBar().getColor());
        assertEquals(BarStyle.SEGMENTED_6, dragon.getBossBar().getStyle());
        Team team = host.getTeam("dragon-glowing");
        assertEquals(ChatColor.BLUE, team.getColor());
        // The glow team holds the dragon under its UUID string.
        assertTrue(team.hasEntry(dragon.getUniqueId().toString()) && dragon.isGlowing());
        assertInstanceOf(UUID.class, dragon.getMetadata("uuid").get(0).value());
        assertEquals(DragonState.INPROGRESS, DragonState.getState());
    }

    /**
     * Only x and z are compared, as text such as 0.5 -2.5.
     */
    private static String at(Location location) {
        return location.getX() + " " + location.getZ();
    }

    @Test
    void unknownNamesFallBackAndWaitingDragonIsLeftAlone() {
        set("MESSAGES.INTEREACTION.BOSSBAR.COLOR", "verdoso");
        set("MESSAGES.INTEREACTION.BOSSBAR.STYLE", "rayado");
        set("dragon-data.glow-color", "brillante");
        // A dragon spawned directly gets no uuid metadata, keeps the default max health of 200 and
        // triggers no messages.
        EnderDragon dragon = (EnderDragon) end.spawnEntity(new Location(end, 0, 80, 0), EntityType.ENDER_DRAGON);
        assertFalse(dragon.hasMetadata("uuid"));
        assertEquals(200, dragon.getMaxHealth());
        assertTrue(steve.messages.isEmpty());

        // Calling onDragonSummon directly shows the fallbacks for unrecognized names: a RED bar,
        // SOLID style and DARK_PURPLE glow.
        new DragonManager(new DragonData(plugin.getConf())).onDragonSummon(dragon.getBossBar(), dragon);
        assertEquals(BarColor.RED, dragon.getBossBar().getColor());
        assertEquals(BarStyle.SOLID, dragon.getBossBar().getStyle());
        assertEquals(ChatColor.DARK_PURPLE, host.getTeam("dragon-glowing").getColor());

        set("dragon-data.glow-color", "random");
        DragonManager manager = new DragonManager(new DragonData(plugin.getConf()));
        // With the glow color set to random, all 100 picks must go through without throwing; the
        // loop makes no assertion.
        for (int i = 0; i < 100; i++) {
            DragonManager.setGlowingColor(dragon, manager.getGlowColor());
        }
    }
}
