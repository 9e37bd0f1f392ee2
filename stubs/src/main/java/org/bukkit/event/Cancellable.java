// Stand-in for Bukkit's Cancellable: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
