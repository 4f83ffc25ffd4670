/*
 * Picks the event schedule from time.type, read case-insensitively, so weekly gives WEEKLY. A
 * missing key gives DAILY, and an unknown value logs a warning and also gives DAILY.
 */
package bridaria.com.enums.time;

import bridaria.com.Main;

import org.bukkit.Bukkit;

public enum TimeType {
    DAILY, WEEKLY;

    public static TimeType getTime() {
        String tipo = Main.getInstance().getConf().getString("time.type", "DAILY");
        try {
            return valueOf(tipo.toUpperCase());
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning("Valor incorrecto en la configuración para el tipo de tiempo. Se usará el valor por defecto (DAILY).");
            return DAILY;
        }
    }
}
