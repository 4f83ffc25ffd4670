// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType { PLAYER, ENDER_DRAGON, ENDER_CRYSTAL, EXPERIENCE_ORB, ARROW, LIGHTNING }
