// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {
    private final Entity damager;
    private final Entity damagee;
    /**
     * Final here, though Bukkit lets handlers change damage.
     */
    private final double damage;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) {
        this.damager = damager;
        this.damagee = damagee;
        this.damage = damage;
    }

    public Entity getDamager() { return damager; }
    public Entity getEntity() { return damagee; }
    public double getDamage() { return damage; }
}
