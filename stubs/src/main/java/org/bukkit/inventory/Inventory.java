// Stand-in for Bukkit's Inventory: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** Slots of item stacks; an empty slot is null. setItem stores a copy, getItem returns the stored stack. */
public class Inventory {
    private final InventoryType type;
    private final String title;
    private final ItemStack[] slots;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public synchronized ItemStack getItem(int index) {
        return slots[index];
    }

    /** null or an AIR stack empties the slot. */
    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getTypeId() == 0 ? null : item.clone();
    }

    public synchronized void clear() {
        java.util.Arrays.fill(slots, null);
    }

    public String getTitle() {
        return title;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return slots.length;
    }
}
