// Stand-in for Bukkit's Action: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
