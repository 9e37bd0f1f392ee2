// Stand-in for Bukkit's InventoryType: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.inventory;

/** CHEST for created inventories, CRAFTING for a player's own view, PLAYER for their 36 main slots. */
public enum InventoryType {
    CHEST, CRAFTING, PLAYER
}
