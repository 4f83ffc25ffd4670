// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

import org.bukkit.ChatColor;

public interface Team {
    ChatColor getColor();
    void setColor(ChatColor color);
    void addEntry(String entry);
    boolean hasEntry(String entry);
}
