// Stand-in for Bukkit's Player: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.standin.ConsoleServer;

/** An online player of the console server. Equality is identity, as for Bukkit's player objects. */
public class Player extends HumanEntity implements CommandSender, ProjectileSource, InventoryHolder {
    private static final double MAX_HEALTH = 20;

    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory crafting = new Inventory(InventoryType.CRAFTING, 5, "container.crafting");
    private volatile Location location;
    private volatile double health = MAX_HEALTH;
    private volatile Player killer;
    /** The inventory the player has open, or null for their own (crafting) one. */
    private volatile Inventory open;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    /** Prints "[NAME] message". */
    public void sendMessage(String message) {
        ConsoleServer.print("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOp() {
        return op;
    }

    /** A copy; changing it does not move the player. */
    public Location getLocation() {
        Location l = location;
        return new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Moves the player and prints "[NAME] teleported to WORLD X Y Z". */
    public boolean teleport(Location to) {
        setLocation(to);
        ConsoleServer.print("[" + name + "] teleported to " + ConsoleServer.describe(to));
        return true;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > MAX_HEALTH) {
            throw new IllegalArgumentException("Health must be between 0 and " + MAX_HEALTH + ", got " + health);
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return MAX_HEALTH;
    }

    /** The player who last killed this one, or null. */
    public Player getKiller() {
        return killer;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The item in the held slot (0); an AIR stack of type id 0 when that slot is empty. */
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(0, 0) : item;
    }

    /** Closes what is open first, then prints "[NAME] opens "TITLE"" and the filled slots. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        ConsoleServer.printInventory("[" + name + "] opens", inventory);
    }

    /** Fires InventoryCloseEvent for the open inventory; does nothing when none is open. */
    public void closeInventory() {
        Inventory was = open;
        if (was == null) {
            return;
        }
        open = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, was));
    }

    public void updateInventory() {
    }

    /** The open inventory, or the player's own one (type CRAFTING) when none is open. */
    public Inventory getOpenInventory() {
        Inventory o = open;
        return o == null ? crafting : o;
    }

    // ---- host side, used by the console server ----

    /** Moves without printing (respawn). */
    public void setLocation(Location to) {
        location = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch());
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
