// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
