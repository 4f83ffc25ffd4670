// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only a few of Bukkit's Server methods.
 */
public interface Server {
    World getWorld(String name);
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayerExact(String name);
    Logger getLogger();
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    ScoreboardManager getScoreboardManager();
    ConsoleCommandSender getConsoleSender();
    boolean dispatchCommand(CommandSender sender, String commandLine);
}
