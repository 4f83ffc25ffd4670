// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.boss;

public interface BossBar {
    String getTitle();
    BarColor getColor();
    void setColor(BarColor color);
    BarStyle getStyle();
    void setStyle(BarStyle style);
    boolean isVisible();
    void setVisible(boolean visible);
}
