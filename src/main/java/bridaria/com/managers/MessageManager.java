/*
 * Sends one player the chat lines, console commands and sound tied to each dragon event.
 * sendMessageType picks the lang list and sound path for the event; announceFromConfig then runs
 * each line by its bracketed prefix, building a ranking from DragonListener's top damagers for
 * command and top-message lines. replacePlaceholders fills in dragon values and a countdown whose
 * source depends on the time type and dragon state. playSoundFromConfig parses a
 * "name;volume;pitch" string and plays it through XSound at the player's spot.
 */
package bridaria.com.managers;

import bridaria.com.Main;
import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.enums.MessageType;
import bridaria.com.enums.time.TimeType;
import bridaria.com.listener.DragonListener;
import bridaria.com.managers.Task.DailyTask;
import bridaria.com.managers.Task.WeeklyTask;
import bridaria.com.utils.Utils;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class MessageManager {
    private final Main plugin;
    private final DragonData dragonData;

    public MessageManager(DragonData dragonData, Main plugin) {
        this.dragonData = dragonData;
        this.plugin = plugin;
    }
    /**
     * Config paths holding each event's sound in the form name;volume;pitch.
     */
    private final String SSPAWNING = "dragon-data.advanced.Spawning.Sound";
    private final String SDEATH = "dragon-data.advanced.Death.Sound";
    private final String SREGENERATED = "dragon-data.advanced.Generated.Sound";
    private final String SHALFLIFE = "dragon-data.advanced.HalfLife.Sound";

    public void sendMessageType(Player player,MessageType messageType) {
        // A message type with no case here sends nothing.
        switch (messageType) {
            case SPAWNING -> {
                announceFromConfig(player, plugin.getLang().getStringList("MESSAGES.EVENTS.SPAWNING"));
                playSoundFromConfig(player, SSPAWNING);
            }
            case DEATH -> {
                announceFromConfig(player,plugin.getLang().getStringList("MESSAGES.EVENTS.DEATH"));
                playSoundFromConfig(player, SDEATH);
            }
            case REGENERATED -> {
                announceFromConfig(player,plugin.getLang().getStringList("MESSAGES.EVENTS.REGENERATED"));
                playSoundFromConfig(player, SREGENERATED);
            }
            case HALFLIFE ->  {
                announceFromConfig(player,plugin.getLang().getStringList("MESSAGES.EVENTS.HALFLIFE"));
                playSoundFromConfig(player, SHALFLIFE);
            }
       }
    }
    public void announceFromConfig(Player player,List<String> actionData) {
        // An empty list logs a warning and sends nothing.
        if (actionData.isEmpty()) {
            Bukkit.getLogger().warning("No se encontro ningun mensaje de spawneo");
            return;
        }
        List<TopPlayer> topPlayers = new ArrayList<>();
        String broadcastPrefix = "[broadcast]";
        String commandPrefix = "[command]";
        String topmessagePrefix = "[TopsMessage]";

        Map<Player, Double> firstThree = DragonListener.getFirstThree();

        // Ranks follow the map's iteration order, counting up from 1.
        int rank = 1;
        for (Map.Entry<Player, Double> entry : firstThree.entrySet()) {
            Player p = entry.getKey();
            double damage = entry.getValue();
            topPlayers.add(new TopPlayer(p, damage, rank));
            rank++;
        }
        for (String action : actionData) {
            // The prefix is the text before the first space, so "[command] say hi" matches
            // [command]; a line with no space makes indexOf return -1 and substring throw.
            switch (action.substring(0, action.indexOf(" "))) {
                case "[broadcast]" -> {
                    // Skips the prefix and the single space after it.
                    String broadcast = action.substring(broadcastPrefix.length() + 1);
                    Utils.sendCenteredMessage(player,Utils.translateHexColorCodes(Utils.colorize(replacePlaceholders(broadcast, dragonData))));
                }
                case "[command]" -> {
                    // The command runs once per ranked player, as the console; with no ranked
                    // players no command runs.
                    for (TopPlayer tp : topPlayers) {
                        String comando = action.substring(commandPrefix.length() + 1)
                                .replace("<playername>", tp.getPlayer().getName())
                                .replace("<displayname>", tp.getPlayer().getDisplayName());
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacePlaceholders(comando, dragonData));
                    }
                }
                case "[TopsMessage]" -> {
                    for (TopPlayer tp : topPlayers) {
                        // Rank n reads rewards.<n>.reward-name, e.g. rank 2 reads
                        // rewards.2.reward-name.
                        String rewardName = rewardnameFromConfig(tp.getRank());
                        // <damage> is rounded to the nearest whole number, e.g. 152.6 shows as
                        // 153.
                        String topmessage = action.substring(topmessagePrefix.length() +1)
                                .replace("<playername>", tp.getPlayer().getName())
                                .replace("<displayname>", tp.getPlayer().getDisplayName())
                                .replace("<rewardname>", rewardName)
                                .replace("<damage>", String.valueOf(Math.round(tp.getDamage())));
                        Utils.sendCenteredMessage(player,Utils.translateHexColorCodes(Utils.colorize(replacePlaceholders(topmessage, dragonData))));
                    }
                }
                default -> Bukkit.getLogger().warning("Acción incorrecta en la configuración 2.. " + action);

            }
        }
    }
    private static String replacePlaceholdersInMessage(String message, String placeholder, String value) {
        return message.replace(placeholder, value);
    }
    /**
     * Returns "none" when there is no rewards entry for this rank, or when its reward-name is
     * unset or empty.
     */
    public static String rewardnameFromConfig(Integer rewardNumber){
        String rewardKey = String.valueOf(rewardNumber);
        ConfigurationSection rewardsSection = Main.getInstance().getConf().getConfigurationSection("rewards");

        if (rewardsSection != null && rewardsSection.contains(rewardKey)) {
            String rewardname = Main.getInstance().getConf().getString("rewards." + rewardKey + ".reward-name");
            if (rewardname != null && !rewardname.isEmpty()) {
               return rewardname;
            }
            return "none";
        } else {
            return "none";
        }
    }
    /**
     * Countdown examples: 90061000 ms is 90061 s, i.e. 1 day 1 h 1 m 1 s, shown "1d 1h 1m 1s";
     * under a day, 3725 s shows "1h 02m 05s"; 65 s shows "1m 5s"; 0 shows "0s".
     */
    public final String replacePlaceholders(String message, DragonData dragonData) {
        long tiempoFaltante = 0;
        // A time type other than DAILY or WEEKLY leaves the remaining time at 0.
        switch (TimeType.getTime()) {
            case DAILY -> tiempoFaltante = DailyTask.getTimeRemaining();
            case WEEKLY -> tiempoFaltante = WeeklyTask.getTimeRemaining();
        }
        long segundosTotales = tiempoFaltante / 1000;
        long minutosTotales = segundosTotales / 60;
        long horasTotales = minutosTotales / 60;
        long dias = horasTotales / 24;

        long segundos = segundosTotales % 60;
        long minutos = minutosTotales % 60;
        long horas = horasTotales % 24;

        String tiempoFormateado;
        if (dias > 0) {
            tiempoFormateado = String.format("%dd%s%s%s", dias, horas == 0 ? "" : " " + horas + "h", minutos == 0 ? "" : " " + minutos + "m", segundos == 0 ? "" : " " + segundos + "s");
        } else if (horas > 0) {
            tiempoFormateado = String.format("%dh %02dm", horas, minutos);
            if (segundos > 0) {
                tiempoFormateado += String.format(" %02ds", segundos);
            }
        } else if (minutos > 0) {
            tiempoFormateado = String.format("%dm%s", minutos, segundos == 0 ? "" : " " + segundos + "s");
        } else {
            tiempoFormateado = String.format("%ds", segundos);
        }

        // The name is put in as it is, so "$" and "\" in it stay plain; the other values are
        // numbers.
        message = message.replace("<name>", Utils.colorize(Utils.translateHexColorCodes(dragonData.getName())));
        message = message.replaceAll("<health>", String.valueOf(dragonData.getHealth()));
        // <halflife> is half the configured health.
        message = message.replaceAll("<halflife>", String.valueOf(dragonData.getHealth() / 2));
        message = message.replaceAll("<exp>", String.valueOf(dragonData.getXpDrop()));

        // <time> is filled only in WAITING (the countdown) or SPAWNING (seconds left in
        // SpawnTask's loop); in any other state the tag stays in the text.
        if (DragonState.getState() == DragonState.WAITING) {
            message = message.replaceAll("<time>", tiempoFormateado);
        } else if (DragonState.getState() == DragonState.SPAWNING) {
            message = message.replaceAll("<time>", SpawnTask.getLoop() + " s");
        }
        return message;
    }
    public void playSoundFromConfig(Player player, String path) {
        // A missing path gives an empty string, which splits into one empty name and so falls to
        // the default sound in getSound; "NONE" in any case turns the sound off.
        String soundValue = Main.getInstance().getConf().getString(path, "");
        if (soundValue.equalsIgnoreCase("NONE")) {
            return;
        }
        String[] soundData = soundValue.split(";");

        // Reached for a value made only of separators such as ";", which splits into no parts.
        if (soundData.length == 0) {
            throw new IllegalArgumentException("El path no existe o el valor está vacío.");
        }
        String soundName = soundData[0];
        // Volume and pitch default to 1.0; a part that is not a number throws
        // NumberFormatException.
        float volume = soundData.length > 1 ? Float.parseFloat(soundData[1]) : 1.0f;
        float pitch = soundData.length > 2 ? Float.parseFloat(soundData[2]) : 1.0f;

        player.playSound(player.getLocation(), getSound(soundName).parseSound(), volume, pitch);
    }
    /**
     * Static, so the fallback warning is logged at most once across all instances until it is
     * reset.
     */
    public static boolean warningShown = false;
    private XSound getSound(String path) {
        XSound xsound;
        try {
            xsound = XSound.valueOf(path.toUpperCase());
        } catch (IllegalArgumentException e) {
            xsound = XSound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP");
            if (!warningShown) {
                Bukkit.getLogger().warning("Valor incorrecto en la configuración para el sonido de respawn. Se usará el valor por defecto (ENTITY_EXPERIENCE_ORB_PICKUP).");
                warningShown = true;
            }
        }
        return xsound;
    }
}
