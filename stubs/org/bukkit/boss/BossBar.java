// Stand-in for the Bukkit API.
package org.bukkit.boss;

public interface BossBar {
    String getTitle();
    BarColor getColor();
    void setColor(BarColor color);
    BarStyle getStyle();
    void setStyle(BarStyle style);
    void setVisible(boolean visible);
}
