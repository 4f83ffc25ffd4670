/*
 * Checks plugin startup on the fresh Host from ServerTest. It covers the copied resource files,
 * the registered listener and command, and the choice of schedule task. It also checks the
 * wait-until-next-event math in DailyTask and WeeklyTask.
 */
package bridaria.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bridaria.com.commands.BossCommand;
import bridaria.com.listener.DragonListener;
import bridaria.com.listener.ServerTest;
import bridaria.com.managers.Task.DailyTask;
import bridaria.com.managers.Task.WeeklyTask;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import standin.Host;

class MainTest extends ServerTest {

    @Test
    void serverLoadsThePlugin() {
        for (String file : new String[] {"config.yml", "lang.yml", "locations.yml"}) {
            assertTrue(new File("plugins/TheDragon", file).isFile(), file);
        }
        assertInstanceOf(DragonListener.class, host.listeners.get(0));
        assertInstanceOf(BossCommand.class, plugin.getCommand("jdragon").getExecutor());
        host.dispatchCommand(host, "jdragon");
        assertTrue(host.console.get(0).startsWith("Uso: /jdragon"));
        // With the default time.type, the first scheduled task is a DailyTask.
        assertEquals(DailyTask.class, host.tasks.get(0).runnable.getClass());
    }

    @Test
    void weeklyTypeSchedulesWeeklyTask() throws Exception {
        plugin.getConf().set("time.type", "weekly");
        // The config must be saved to disk because the restarted Host enables a new plugin. That
        // plugin rereads config.yml, which archivo leaves in place since the file exists.
        plugin.getConf().save(new File(plugin.getDataFolder(), "config.yml"));
        Host restarted = new Host();
        restarted.loadPlugin();
        assertEquals(WeeklyTask.class, restarted.tasks.get(0).runnable.getClass());
    }

    @Test
    void timeRemainingFollowsTheClock() {
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter hour = DateTimeFormatter.ofPattern("HH:mm");
        // HH:mm drops the seconds, so each result is off by under a minute, and the 60 s allowance
        // covers that. The hour two hours back has already passed today, so it rolls over to
        // tomorrow, 22 hours away.
        plugin.getConf().set("time.hour", now.plusHours(2).format(hour));
        assertNear(Duration.ofHours(2), DailyTask.getTimeRemaining());
        plugin.getConf().set("time.hour", now.minusHours(2).format(hour));
        assertNear(Duration.ofHours(22), DailyTask.getTimeRemaining());
        // The hour is set to the current minute and the day to three days ahead. nextOrSame moves
        // the target three days forward, and no extra week is added.
        plugin.getConf().set("time.hour", now.format(hour));
        plugin.getConf().set("time.day", now.plusDays(3).getDayOfWeek().name());
        assertNear(Duration.ofDays(3), WeeklyTask.getTimeRemaining());
    }

    private static void assertNear(Duration expected, long millis) {
        assertTrue(Math.abs(expected.toMillis() - millis) <= 60_000, expected + " ~ " + millis + " ms");
    }
}
