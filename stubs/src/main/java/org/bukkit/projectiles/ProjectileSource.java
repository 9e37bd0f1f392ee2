// Stand-in for Bukkit's ProjectileSource: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.projectiles;

/** Whatever can shoot a projectile: a player here. */
public interface ProjectileSource {
}
