// Stand-in for Bukkit's Event: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event;

/** Base of all events; PluginManager.callEvent hands it to the matching handlers. */
public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
