// Stand-in for Bukkit's FishHook: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class FishHook extends Projectile {
    public FishHook(ProjectileSource shooter) {
        super(shooter);
    }
}
