/*
 * Checks damage tracking during the fight: ranking totals and their order, the per-hit action bar
 * and the one-time half-life message. It also checks which hits are ignored, and the crystal-heal
 * and attack-damage modifiers.
 */
package bridaria.com.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.enums.DragonState;

import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.junit.jupiter.api.Test;

import standin.HostEntity;
import standin.HostPlayer;

class FightTest extends ServerTest {

    @Test
    void hitsAreRankedWithActionBarAndOneHalfLifeMessage() throws Exception {
        set("dragon-data.name", "Smaug");
        set("MESSAGES.EVENTS.HALFLIFE", List.of("[broadcast] Mitad de vida"));
        set("MESSAGES.INTEREACTION.ACTIONBAR.DAMAGEBARMESSAGE", "&c<name> <damage>");
        EnderDragon dragon = summon();
        Projectile arrow = arrowOf(alex);
        // Four rounds of 60 from Steve and 50 through Alex's arrow give totals of 240 and 200,
        // with Steve ranked first.
        for (int i = 0; i < 4; i++) {
            dragon.damage(60, steve);
            dragon.damage(50, arrow);
        }

        assertEquals(Map.of(steve, 240.0, alex, 200.0), DragonListener.getFirstThree());
        assertEquals(List.of(steve, alex), List.copyOf(DragonListener.getFirstThree().keySet()));
        // The action bar shows the single hit, not the running total.
        assertEquals("Smaug 60", ChatColor.stripColor(steve.actionBars.get(0)));
        assertEquals("Smaug 50", ChatColor.stripColor(alex.actionBars.get(0)));
        // Across eight hits, the half-life broadcast reaches each player exactly once.
        for (HostPlayer player : host.players) {
            assertEquals(1, player.messages.stream().filter(m -> m.endsWith("Mitad de vida")).count());
        }
    }

    @Test
    void hitsOutsideTheFightOrWithoutPlayerAreNotCounted() throws Exception {
        EnderDragon other = (EnderDragon) end.spawnEntity(new Location(end, 0, 90, 0), EntityType.ENDER_DRAGON);
        EnderDragon dragon = summon();
        // Three hits are ignored: one on a dragon without uuid metadata, one from an arrow whose
        // shooter is not a player, and one while the state is SPAWNING.
        other.damage(10, steve);
        Projectile stray = arrowOf(alex);
        stray.setShooter(other);
        dragon.damage(10, stray);
        DragonState.setState(DragonState.SPAWNING);
        dragon.damage(10, steve);
        DragonState.setState(DragonState.INPROGRESS);
        assertTrue(DragonListener.getFirstThree().isEmpty());

        set("MESSAGES.INTEREACTION.ACTIONBAR.ENABLED", false);
        // With action bars disabled, the hit is still ranked but no bar is sent.
        dragon.damage(10, steve);
        assertEquals(Map.of(steve, 10.0), DragonListener.getFirstThree());
        assertTrue(steve.actionBars.isEmpty());
    }

    @Test
    void crystalHealIsReplacedAndDragonHitsHarder() throws Exception {
        set("dragon-data.advanced.end-crystal-heal-modify", 8);
        set("dragon-data.advanced.attack_damage_modify", 3);
        HostEntity other = (HostEntity) end.spawnEntity(new Location(end, 0, 90, 0), EntityType.ENDER_DRAGON);
        HostEntity dragon = (HostEntity) summon();
        dragon.damage(100);
        other.damage(100);

        // A crystal heal on the event dragon ends at 404 rather than adding the plain 20. A magic
        // heal adds the full 20 (404 to 424). The other dragon keeps the plain crystal heal (100
        // to 120).
        dragon.heal(20, RegainReason.ENDER_CRYSTAL);
        assertEquals(404, dragon.getHealth());
        dragon.heal(20, RegainReason.MAGIC);
        assertEquals(424, dragon.getHealth());
        other.heal(20, RegainReason.ENDER_CRYSTAL);
        assertEquals(120, other.getHealth());

        // With attack_damage_modify at 3, a 5-point hit from the event dragon is expected to leave
        // Steve at 12.
        steve.damage(5, dragon);
        assertEquals(12, steve.getHealth());
    }
}
