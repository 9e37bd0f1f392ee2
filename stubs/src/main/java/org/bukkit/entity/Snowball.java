// Stand-in for Bukkit's Snowball: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Snowball extends Projectile {
    public Snowball(ProjectileSource shooter) {
        super(shooter);
    }
}
