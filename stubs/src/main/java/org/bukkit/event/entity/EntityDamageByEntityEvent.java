// Stand-in for Bukkit's EntityDamageByEntityEvent: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** damager (a player or a projectile) hurts entity by damage, unless cancelled. */
public class EntityDamageByEntityEvent extends Event implements Cancellable {
    private final Entity damager;
    private final Entity entity;
    private final double damage;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
        this.damager = damager;
        this.entity = entity;
        this.damage = damage;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
