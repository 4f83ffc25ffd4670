/*
 * Reuses DailyTask's run loop but aims each reschedule at the next time.hour on the day named by
 * time.day. The static getTimeRemaining only hides the parent's, so the tiempoRestante override is
 * what makes run use the weekly wait.
 */
package bridaria.com.managers.Task;

import bridaria.com.Main;
import bridaria.com.data.DragonData;

import java.time.DayOfWeek;

/**
 * Igual que DailyTask, pero solo el dia time.day (MONDAY..SUNDAY).
 */
public class WeeklyTask extends DailyTask {

    public WeeklyTask(DragonData dragonData, Main plugin) {
        super(dragonData, plugin);
    }

    public static long getTimeRemaining() {
        return tiempoHasta(DayOfWeek.valueOf(Main.getInstance().getConf().getString("time.day", "SUNDAY").toUpperCase()));
    }

    @Override
    protected long tiempoRestante() {
        return getTimeRemaining();
    }
}
