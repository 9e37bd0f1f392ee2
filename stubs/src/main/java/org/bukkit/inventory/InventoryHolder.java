// Stand-in for Bukkit's InventoryHolder: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.inventory;

/** Owner of an inventory; Bukkit.createInventory takes one (the plug-in passes null). */
public interface InventoryHolder {
    Inventory getInventory();
}
