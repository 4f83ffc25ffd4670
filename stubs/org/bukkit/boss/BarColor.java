// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.boss;

public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
