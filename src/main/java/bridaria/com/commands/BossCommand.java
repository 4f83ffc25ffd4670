/*
 * Handles /jdragon. start moves DragonState from WAITING to SPAWNING and launches a SpawnTask
 * countdown. stop cancels the countdown, destroys the crystals and kills the dragon recorded in
 * DragonData. item save writes the player's main-hand item to items/<name>.yml. The static
 * giveItem goes the other way, reading that file and giving a chosen amount to an online player.
 * Errors are told to the sender as chat lines.
 */
package bridaria.com.commands;

import bridaria.com.Main;
import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.managers.DragonManager;
import bridaria.com.managers.SpawnTask;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * /jdragon start | stop | item save (nombre)
 */
public class BossCommand implements CommandExecutor {
    private static final String USO = "Uso: /jdragon start | stop | item save (nombre)";
    private final DragonData dragonData;
    private final Main plugin;

    public BossCommand(DragonData dragonData, Main plugin) {
        this.dragonData = dragonData;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every branch returns true, so Bukkit never adds the usage text from plugin.yml.
        if (args.length == 0) {
            sender.sendMessage(USO);
            return true;
        }
        // Lower-casing makes START or Start match too. Any unknown word gets the usage line.
        switch (args[0].toLowerCase()) {
            case "start" -> {
                // A start is allowed only from WAITING. SPAWNING is set before the task starts, so
                // a second start, or DailyTask's own check, sees the event as busy.
                if (!DragonState.isState(DragonState.WAITING)) {
                    sender.sendMessage("Ya hay un evento del dragon en curso.");
                    return true;
                }
                DragonState.setState(DragonState.SPAWNING);
                new SpawnTask(dragonData, plugin).starttimer();
                sender.sendMessage("Evento del dragon iniciado.");
            }
            case "stop" -> {
                // DestroyCrystals revisa el estado que la muerte del dragon reinicia: va antes.
                SpawnTask.cancelTimer();
                DragonManager.DestroyCrystals();
                DragonManager.killDragonByUUID(dragonData);
                sender.sendMessage("Evento del dragon detenido.");
            }
            case "item" -> saveItem(sender, args);
            default -> sender.sendMessage(USO);
        }
        return true;
    }

    private void saveItem(CommandSender sender, String[] args) {
        // The command needs at least item save <name>, and any words after the name are ignored.
        if (args.length < 3 || !args[1].equalsIgnoreCase("save")) {
            sender.sendMessage("Uso: /jdragon item save (nombre)");
            return;
        }
        // Console senders have no hand to read an item from.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Solo un jugador puede guardar items.");
            return;
        }
        ItemStack item = ((Player) sender).getInventory().getItemInMainHand();
        if (item == null || item.getType() == Material.AIR) {
            sender.sendMessage("Debes tener un item en la mano.");
            return;
        }
        // A fresh configuration holds only the key item, so saving under an existing name replaces
        // the whole file.
        YamlConfiguration config = new YamlConfiguration();
        config.set("item", item);
        try {
            config.save(itemFile(args[2]));
            sender.sendMessage("Item " + args[2] + " guardado.");
        } catch (IOException e) {
            sender.sendMessage("No se pudo guardar el item " + args[2] + ": " + e.getMessage());
        }
    }

    private static File itemFile(String itemName) {
        return new File(Main.getInstance().getDataFolder(), "items/" + itemName + ".yml");
    }

    /**
     * The checks run in order: file, then player, then amount, and the first failure stops with a
     * message to the sender. The amount is trimmed before parsing, so " 5" gives 5. The saved
     * stack's own amount is replaced: a single saved nether star given with "5" arrives as 5.
     */
    public static void giveItem(String itemName, String targetName, String amount, CommandSender sender) {
        File file = itemFile(itemName);
        Player target = Bukkit.getPlayerExact(targetName);
        if (!file.exists()) {
            sender.sendMessage("El item " + itemName + " no existe, crea uno usando /jdragon item save (nombre)");
            return;
        }
        if (target == null) {
            sender.sendMessage("El jugador " + targetName + " no esta conectado.");
            return;
        }
        int cantidad;
        try {
            cantidad = Integer.parseInt(amount.trim());
        } catch (NumberFormatException e) {
            sender.sendMessage("La cantidad " + amount + " no es un numero.");
            return;
        }
        ItemStack item = YamlConfiguration.loadConfiguration(file).getItemStack("item");
        item.setAmount(cantidad);
        target.getInventory().addItem(item);
    }
}
