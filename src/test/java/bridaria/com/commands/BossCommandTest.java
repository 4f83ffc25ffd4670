/*
 * Exercises /jdragon on the Host server. It covers stopping during the countdown and during the
 * fight, saving an item and giving it back, and each rejected use.
 */
package bridaria.com.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.enums.DragonState;
import bridaria.com.listener.ServerTest;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EnderDragon;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BossCommandTest extends ServerTest {

    @Test
    void stopEndsTheCountdownAndTheFight() throws Exception {
        host.dispatchCommand(host, "jdragon start");
        host.tick(130);
        // The stop comes after 130 ticks, in the middle of the countdown. The next 200 ticks add
        // no chat lines, which shows the countdown was cancelled, and four explosions are
        // recorded.
        host.dispatchCommand(host, "jdragon stop");
        int lines = steve.messages.size();
        host.tick(200);
        assertEquals(lines, steve.messages.size());
        assertTrue(end.getEntitiesByClass(EnderDragon.class).isEmpty());
        assertEquals(4, end.explosions.size());
        assertEquals(DragonState.WAITING, DragonState.getState());

        set("MESSAGES.EVENTS.DEATH", List.of("[broadcast] Murio"));
        // The second stop comes during the fight: four more explosions, the dragon dead, and the
        // death messages still sent.
        EnderDragon dragon = summon();
        host.dispatchCommand(host, "jdragon stop");
        assertEquals(8, end.explosions.size());
        assertTrue(dragon.isDead());
        assertEquals("Murio", steve.messages.get(steve.messages.size() - 1).trim());
        assertEquals(DragonState.WAITING, DragonState.getState());
    }

    @Test
    void savedItemIsGivenBack() {
        steve.setItemInMainHand(new ItemStack(Material.NETHER_STAR, 1));
        steve.performCommand("jdragon item save corona");
        assertTrue(new File("plugins/TheDragon/items/corona.yml").isFile());
        // The amount given replaces the saved one: one star was saved, and five are received.
        BossCommand.giveItem("corona", "Alex", "5", host);
        assertEquals(Material.NETHER_STAR, alex.items.get(0).getType());
        assertEquals(5, alex.items.get(0).getAmount());
    }

    @Test
    void wrongUsesAnswerAndChangeNothing() {
        steve.setItemInMainHand(new ItemStack(Material.DIAMOND, 1));
        steve.performCommand("jdragon item save corona");
        host.dispatchCommand(host, "jdragon start");
        steve.messages.clear();
        host.console.clear();

        // These four uses each answer the console: the busy start, two usage lines and the
        // player-only refusal. With Steve's two replies and three giveItem errors, the console
        // ends with seven lines.
        for (String use : new String[] {"jdragon start", "jdragon", "jdragon volar", "jdragon item save otra"}) {
            host.dispatchCommand(host, use);
        }
        steve.performCommand("jdragon item save");
        steve.setItemInMainHand(new ItemStack(Material.AIR, 0));
        steve.performCommand("jdragon item save otra");
        BossCommand.giveItem("nada", "Steve", "1", host);
        BossCommand.giveItem("corona", "Nadie", "1", host);
        BossCommand.giveItem("corona", "Steve", "uno", host);

        assertEquals(7, host.console.size());
        assertEquals(2, steve.messages.size());
        assertEquals(List.of("corona.yml"), List.of(new File("plugins/TheDragon/items").list()));
        assertTrue(steve.items.isEmpty());
        // Exactly one 10 s countdown line after 21 ticks shows that the refused second start
        // launched nothing.
        host.tick(21);
        assertEquals(1, steve.messages.stream().filter(m -> m.contains("10 s")).count());
    }
}
