// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit;

public enum Sound {
    ENTITY_ENDER_DRAGON_GROWL, ENTITY_ENDER_DRAGON_DEATH, ENTITY_ENDER_DRAGON_AMBIENT, BLOCK_NOTE_BLOCK_PLING,
    ENTITY_EXPERIENCE_ORB_PICKUP
}
