// Stand-in for Bukkit's CommandSender: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.command;

/** A player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    /** Ops and the console have every permission, other players none. */
    boolean hasPermission(String permission);
}
