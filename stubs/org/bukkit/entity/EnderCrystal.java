// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface EnderCrystal extends Entity {
    boolean isShowingBottom();
    void setShowingBottom(boolean showing);
}
