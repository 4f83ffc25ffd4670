// Stand-in for the Bukkit API.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
    String getDisplayName();
    boolean performCommand(String command);
    PlayerInventory getInventory();
    void playSound(Location location, Sound sound, float volume, float pitch);
    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException();
        }
    }
}
