// Stand-in for Bukkit's PlayerInventory: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/** A player's 36 main slots; slot 0 is the held one. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, "container.inventory");
    }

    /** Puts each stack into the first empty slot; returns those that found none, by argument index. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            int free = -1;
            for (int s = 0; s < getSize() && free < 0; s++) {
                if (getItem(s) == null) {
                    free = s;
                }
            }
            if (free < 0) {
                left.put(i, items[i]);
            } else {
                setItem(free, items[i]);
            }
        }
        return left;
    }
}
