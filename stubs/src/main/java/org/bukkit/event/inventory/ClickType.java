// Stand-in for Bukkit's ClickType: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
