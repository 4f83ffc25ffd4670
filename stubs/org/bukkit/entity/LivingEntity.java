// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    void damage(double amount);
    void damage(double amount, Entity source);
    AttributeInstance getAttribute(Attribute attribute);
    Player getKiller();
}
