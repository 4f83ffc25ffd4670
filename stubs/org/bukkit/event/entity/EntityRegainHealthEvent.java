// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent {
    private final Entity entity;
    private final RegainReason regainReason;
    private double amount;

    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason regainReason) {
        this.entity = entity;
        this.amount = amount;
        this.regainReason = regainReason;
    }

    public Entity getEntity() { return entity; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public RegainReason getRegainReason() { return regainReason; }

    /**
     * Bukkit defines many more regain reasons than these two.
     */
    public enum RegainReason { MAGIC, ENDER_CRYSTAL }
}
