/*
 * Covers the event dragon's death: death and reward lines with their placeholders, console and
 * player commands, the saved-item reward, the XP orb and the delayed final-kill drop. It also
 * calls each drop type directly through giveDropToPlayer.
 */
package bridaria.com.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.enums.DragonState;
import bridaria.com.enums.Drop;
import bridaria.com.managers.DragonManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.HostPlayer;

class DeathTest extends ServerTest {
    private static final String DROP = "dragon-data.advanced.dragon_drop_final_kill.";

    // Steve guarda el item "corona" y pega 300 cuerpo a cuerpo; Alex remata con una flecha de 250.
    private EnderDragon fightToDeath() throws Exception {
        steve.setItemInMainHand(new ItemStack(Material.NETHER_STAR, 1));
        steve.performCommand("jdragon item save corona");
        EnderDragon dragon = summon();
        steve.messages.clear();
        alex.messages.clear();
        dragon.damage(300, steve);
        dragon.damage(250, arrowOf(alex));
        return dragon;
    }

    private static List<String> chat(HostPlayer player) {
        return player.messages.stream().map(String::trim).toList();
    }

    private static List<String> items(HostPlayer player) {
        return player.items.stream().map(item -> item.getType() + " x" + item.getAmount()).toList();
    }

    @Test
    void deathSendsMessagesRewardsOrbAndDrop() throws Exception {
        set("dragon-data.name", "Smaug");
        set("dragon-data.xp-drop", 77);
        set(DROP + "delay", 40);
        set("MESSAGES.EVENTS.HALFLIFE", List.of());
        set("MESSAGES.EVENTS.DEATH", List.of("[broadcast] Murio <name>",
                "[TopsMessage] <playername> <rewardname> <damage>", "[command] premio <playername>"));
        set("rewards.1.reward-name", "Oro");
        set("rewards.1.sending", List.of("[broadcast] Gana <player>", "[message] Tuyo <rewardname>",
                "[command] give <player> diamond", "[player] spawn <player>", "[giveitem] x;corona;2"));
        set("rewards.2.reward-name", null);
        set("rewards.2.sending", List.of("[message] Tuyo <rewardname>"));
        // Rewards follow the ranking. Steve is first and gets Oro; Alex is second, and his reward
        // name is null, so it shows as none.
        EnderDragon dragon = fightToDeath();

        assertTrue(dragon.isDead());
        // The expected order is the death line with <name>, one top line per ranked player, then
        // reward 1's broadcast and each player's own message.
        assertEquals(List.of("Murio Smaug", "Steve Oro 300", "Alex none 250", "Gana Steve", "Tuyo Oro"), chat(steve));
        assertEquals(List.of("Murio Smaug", "Steve Oro 300", "Alex none 250", "Gana Steve", "Tuyo none"), chat(alex));
        // After the first two dispatched entries, the death-message command is expected for Steve
        // and Alex twice over, then reward 1's give and spawn.
        assertEquals(List.of("premio Steve", "premio Alex", "premio Steve", "premio Alex", "give Steve diamond", "spawn Steve"),
                host.dispatched.subList(2, host.dispatched.size()));
        // A [player] line runs as the player, so spawn Steve shows up both in Steve's own commands
        // and in the dispatched list.
        assertEquals(List.of("jdragon item save corona", "spawn Steve"), steve.commands);
        assertEquals(List.of("NETHER_STAR x2"), items(steve));
        assertEquals(List.of(77), end.getEntitiesByClass(ExperienceOrb.class).stream().map(ExperienceOrb::getExperience).toList());
        assertEquals(DragonState.WAITING, DragonState.getState());

        // The delay of 40 is counted in ticks: the egg block is still air after 39 ticks and
        // appears on the 40th.
        host.tick(39);
        assertEquals(Material.AIR, DragonManager.getlocEgg().getBlock().getType());
        host.tick(1);
        assertEquals(Material.DRAGON_EGG, DragonManager.getlocEgg().getBlock().getType());
        // The damage ranking is empty once the death has been handled.
        assertTrue(DragonListener.getFirstThree().isEmpty());
    }

    @Test
    void dropTypesGiveItemsAndSavedItems() throws Exception {
        set(DROP + "type_drop", "DROP_TOP_1");
        set(DROP + "material", "DIAMOND");
        set(DROP + "amount", 3);
        set(DROP + "delay", 10);
        // Only two players deal damage, so the direct top-3 call that follows reaches nobody.
        // Steve's three diamonds come from the top-1 drop set here, after its 10-tick delay.
        fightToDeath();
        ((DragonListener) host.listeners.get(0)).giveDropToPlayer(Drop.DROP_TOP_3);
        host.tick(12);
        assertEquals(List.of("DIAMOND x3"), items(steve));

        DragonListener listener = (DragonListener) host.listeners.get(0);
        // These final-kill calls are checked without ticking. A plain material gives Alex 3
        // diamonds, thedragon;corona gives the saved star at the same amount, and a chance of 0
        // gives nothing.
        listener.giveDropToPlayer(Drop.DROP_FINAL_KILL);
        set(DROP + "material", "thedragon;corona");
        listener.giveDropToPlayer(Drop.DROP_FINAL_KILL);
        set(DROP + "chance", 0);
        listener.giveDropToPlayer(Drop.DROP_FINAL_KILL);
        assertEquals(List.of("DIAMOND x3", "NETHER_STAR x3"), items(alex));
    }
}
