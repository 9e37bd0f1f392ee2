// Stand-in for Bukkit's Projectile: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** A projectile remembers who shot it. */
public abstract class Projectile extends Entity {
    private final ProjectileSource shooter;

    protected Projectile(ProjectileSource shooter) {
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
