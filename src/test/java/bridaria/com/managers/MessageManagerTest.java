/*
 * Drives MessageManager with a DragonData named Smaug (400 health, 50 experience drop) to check
 * placeholders and the <time> countdown for each time type and dragon state, sound strings read
 * from config, and colour codes sent to the test player steve.
 */
package bridaria.com.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.enums.MessageType;
import bridaria.com.listener.ServerTest;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MessageManagerTest extends ServerTest {
    private static final String TEXT = "<name> <health> <halflife> <exp> <time>";
    private DragonData data;
    private MessageManager messages;

    @BeforeEach
    void createManager() {
        set("dragon-data.name", "Smaug");
        set("dragon-data.health", 400);
        set("dragon-data.xp-drop", 50);
        // Created after the set calls so that it reads those values.
        data = new DragonData(plugin.getConf());
        messages = new MessageManager(data, plugin);
    }

    @Test
    void placeholdersAndTimeFollowTheState() {
        LocalDateTime now = LocalDateTime.now();
        set("time.type", "WEEKLY");
        set("time.day", now.plusDays(3).getDayOfWeek().name());
        set("time.hour", String.format("%02d:%02d", now.getHour(), now.getMinute()));
        // The target is three days ahead at the current minute, so the countdown shows 3d or just
        // under it, depending on the seconds already elapsed.
        assertTrue(messages.replacePlaceholders(TEXT, data).matches("Smaug 400.0 200.0 50 2d 23h 59m \\d+s|Smaug 400.0 200.0 50 3d"));
        set("time.type", "DAILY");
        set("time.hour", String.format("%02d:%02d", now.plusHours(3).getHour(), now.getMinute()));
        assertTrue(messages.replacePlaceholders("<time>", data).matches("2h 59m \\d{2}s|3h 00m"));

        DragonState.setState(DragonState.SPAWNING);
        // While spawning, <time> shows SpawnTask.loop in seconds.
        SpawnTask.loop = 7;
        assertEquals("7 s", messages.replacePlaceholders("<time>", data));
        DragonState.setState(DragonState.INPROGRESS);
        // While in progress, the tag is left as written.
        assertEquals("<time>", messages.replacePlaceholders("<time>", data));
    }

    @Test
    void soundsFromConfig() {
        for (String sound : new String[] {"ENTITY_ENDER_DRAGON_GROWL;0.5;2", "none", "ENTITY_ENDER_DRAGON_DEATH", "RUGIDO;1;1"}) {
            set("dragon-data.advanced.Death.Sound", sound);
            messages.playSoundFromConfig(steve, "dragon-data.advanced.Death.Sound");
        }
        // Volume and pitch default to 1.0, none plays nothing, and the unknown RUGIDO becomes
        // ENTITY_EXPERIENCE_ORB_PICKUP.
        assertEquals(List.of("ENTITY_ENDER_DRAGON_GROWL;0.5;2.0", "ENTITY_ENDER_DRAGON_DEATH;1.0;1.0", "ENTITY_EXPERIENCE_ORB_PICKUP;1.0;1.0"),
                steve.sounds);
    }

    @Test
    void colourCodesReachThePlayer() {
        set("MESSAGES.EVENTS.DEATH", List.of("[broadcast] &aVerde &#FF0000Rojo"));
        messages.sendMessageType(steve, MessageType.DEATH);
        // &#FF0000 becomes §x, then each hex digit behind its own §.
        assertEquals("\u00A7aVerde \u00A7x\u00A7F\u00A7F\u00A70\u00A70\u00A70\u00A70Rojo", steve.messages.get(0).trim());
    }
}
