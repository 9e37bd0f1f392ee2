// Stand-in for Bukkit's Plugin: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.plugin;

/** A loaded plug-in; the console server loads one, a JavaPlugin. */
public interface Plugin {
    PluginDescriptionFile getDescription();
}
