// Stand-in for Bukkit's Server: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.ConsoleServer;

/** The server's state: online players, worlds, the plug-in's commands and listeners, the scheduler. */
public class Server {
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<String, Player>());
    private final Map<String, World> worlds = Collections.synchronizedMap(new LinkedHashMap<String, World>());
    private final Map<String, Command> commands = Collections.synchronizedMap(new LinkedHashMap<String, Command>());
    private final PluginManager pluginManager;
    private final Spigot spigot = new Spigot();
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private volatile JavaPlugin commandOwner;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            ConsoleServer.print("[console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** enabledPlugins: names isPluginEnabled answers true for. */
    public Server(Collection<String> enabledPlugins) {
        pluginManager = new PluginManager(enabledPlugins);
        addWorld("world");
    }

    /** Online player by name, ignoring case; null when nobody of that name is online. */
    public Player getPlayer(String name) {
        return name == null ? null : players.get(name.toLowerCase(Locale.ROOT));
    }

    /** A snapshot, so callers may iterate while players join or leave. */
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return new ArrayList<Player>(players.values());
        }
    }

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }

    public int broadcastMessage(String message) {
        ConsoleServer.print("[broadcast] " + message);
        return players.size();
    }

    /** Runs "label arg arg..." as sender; no PlayerCommandPreprocessEvent here. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" ");
        String label = parts[0];
        Command command = commands.get(label.toLowerCase(Locale.ROOT));
        JavaPlugin owner = commandOwner;
        if (command == null || owner == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            return owner.onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            ConsoleServer.print("[error] Could not run command '" + commandLine.trim() + "': " + t);
            t.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return true;
        }
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Spigot spigot() {
        return spigot;
    }

    /** Its tasks run while holding this server, as the console server's lines do. */
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // ---- host side, used by the console server ----

    /** The world of that name, made when missing. */
    public World addWorld(String name) {
        synchronized (worlds) {
            World w = worlds.get(name);
            if (w == null) {
                w = new World(name);
                worlds.put(name, w);
            }
            return w;
        }
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(Locale.ROOT), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    /** Takes the command names and aliases from plugin.yml; owner.onCommand runs them. */
    public void registerCommands(JavaPlugin owner, PluginDescriptionFile description) {
        commandOwner = owner;
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            Command command = new Command(e.getKey());
            commands.put(e.getKey().toLowerCase(Locale.ROOT), command);
            Object aliases = e.getValue() == null ? null : e.getValue().get("aliases");
            List<?> list = aliases instanceof List ? (List<?>) aliases
                    : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases);
            for (Object alias : list) {
                commands.put(String.valueOf(alias).toLowerCase(Locale.ROOT), command);
            }
        }
    }

    /** Spigot's extras: broadcast of chat components. */
    public static class Spigot {
        @SuppressWarnings("deprecation")
        public void broadcast(BaseComponent component) {
            ConsoleServer.print("[broadcast] " + component.toPlainText());
            HoverEvent hover = component.getHoverEvent();
            if (hover != null && hover.getValue() != null) {
                ConsoleServer.print("  hover: " + BaseComponent.toPlainText(hover.getValue()).replace("\n", " | "));
            }
        }
    }
}
