// Stand-in for the Bukkit API (XSeries names this type).
package org.bukkit;

public enum Instrument {
}
