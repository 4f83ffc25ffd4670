// Stand-in for the Bukkit API: only what this plug-in calls (XSeries' XSound names this type in a method).
package org.bukkit;

public enum Instrument {
}
