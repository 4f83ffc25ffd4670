// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    int getExperience();
    void setExperience(int value);
}
