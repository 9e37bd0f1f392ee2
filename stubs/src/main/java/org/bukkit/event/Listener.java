// Stand-in for Bukkit's Listener: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods PluginManager.registerEvents registers. */
public interface Listener {
}
