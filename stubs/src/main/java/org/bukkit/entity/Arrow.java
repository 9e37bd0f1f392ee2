// Stand-in for Bukkit's Arrow: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Projectile {
    public Arrow(ProjectileSource shooter) {
        super(shooter);
    }
}
