// Stand-in for Bukkit's HumanEntity: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

/** What inventory events hand out as the clicking or closing player; always a Player here. */
public abstract class HumanEntity extends Entity {
}
