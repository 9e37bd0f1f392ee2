// Stand-in for Bukkit's Entity: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

/** Base of players and projectiles, as the plug-in's instanceof checks and casts need. */
public abstract class Entity {
}
