package bridaria.com.managers.Task;

import bridaria.com.Main;
import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.managers.SpawnTask;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;

/**
 * Corre cada 20 ticks e inicia la cuenta regresiva cuando llega time.hour ("HH:mm") de cada dia.
 */
public class DailyTask implements Runnable {
    private final DragonData dragonData;
    private final Main plugin;
    // Momento (ms) del proximo inicio; se guarda para no perderlo aunque el servidor se atrase.
    private long proximoInicio;

    public DailyTask(DragonData dragonData, Main plugin) {
        this.dragonData = dragonData;
        this.plugin = plugin;
    }

    public static long getTimeRemaining() {
        return tiempoHasta(null);
    }

    // Milisegundos hasta la proxima time.hour, en el dia indicado (o cualquier dia si es null).
    protected static long tiempoHasta(DayOfWeek dia) {
        // Uses the server's default time zone.
        ZonedDateTime ahora = ZonedDateTime.now();
        // with(LocalTime) keeps today's date and swaps the time. time.hour must be "HH:mm", or
        // parse throws.
        ZonedDateTime proximo = ahora.with(LocalTime.parse(Main.getInstance().getConf().getString("time.hour", "20:00")));
        if (dia != null) {
            // nextOrSame keeps today when today is already the configured day.
            proximo = proximo.with(TemporalAdjusters.nextOrSame(dia));
        }
        // An hour equal to now counts as passed. For example, at 22:00 with time.hour 20:00 the
        // wait is 22 h, or one week minus 2 h on a weekly day.
        if (!proximo.isAfter(ahora)) {
            proximo = proximo.plusDays(dia == null ? 1 : 7);
        }
        return Duration.between(ahora, proximo).toMillis();
    }

    /**
     * run calls this instead of the static getTimeRemaining, so WeeklyTask's override decides the
     * wait.
     */
    protected long tiempoRestante() {
        return getTimeRemaining();
    }

    @Override
    public void run() {
        long ahora = System.currentTimeMillis();
        // proximoInicio starts at 0, so the first run always gets past this check.
        if (ahora < proximoInicio) {
            return;
        }
        // Un momento se inicia una sola vez, y solo si no hay otro evento en curso.
        if (proximoInicio != 0 && DragonState.isState(DragonState.WAITING)) {
            // The 0 check means the first run after enable only schedules a start and never starts
            // one.
            DragonState.setState(DragonState.SPAWNING);
            new SpawnTask(dragonData, plugin).starttimer();
        }
        // This is recomputed after every due run. A moment skipped because an event was running is
        // dropped, not retried.
        proximoInicio = ahora + tiempoRestante();
    }
}
