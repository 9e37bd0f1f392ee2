// Stand-in for Bukkit's EventPriority: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event;

/** Handlers run in this order, LOWEST first. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
