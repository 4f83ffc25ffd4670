// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) { }

    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Skips Bukkit's plugin-enabled and permission checks.
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
