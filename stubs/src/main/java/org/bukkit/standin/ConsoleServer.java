// Stand-in for a Bukkit/Spigot server: the console server of stubs/, which loads the Dantiao plug-in and plays its players.
package org.bukkit.standin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads one plug-in (plugin.yml, main class, commands), calls onEnable, runs console lines that play the
 * players (see shared/host.md), and calls onDisable. One server per JVM: the constructor sets Bukkit's server.
 * All output goes, one line per message, through one synchronized printer.
 */
public class ConsoleServer {
    private static final Object LOCK = new Object();
    private static PrintStream out = System.out;
    private static List<String> capture;

    private final Server server;
    private JavaPlugin plugin;
    private Block lastSign;

    /** enabledPlugins: names isPluginEnabled answers true for, e.g. PlaceholderAPI, HolographicDisplays. */
    public ConsoleServer(PrintStream out, String... enabledPlugins) {
        synchronized (LOCK) {
            ConsoleServer.out = out;
        }
        server = new Server(Arrays.asList(enabledPlugins));
        Bukkit.setServer(server);
    }

    /** args[0]: the plug-in jar; the others: plug-ins to report as enabled. Reads lines until stop or EOF. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar stubs.jar PLUGIN.jar [PlaceholderAPI] [HolographicDisplays] < lines");
            System.exit(2);
        }
        PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        ConsoleServer console = new ConsoleServer(stdout, Arrays.copyOfRange(args, 1, args.length));
        console.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                ConsoleServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && console.line(line); line = in.readLine()) {
            // each line runs in console.line
        }
        console.disable();
        System.exit(0);
    }

    /** Reads plugin.yml through loader, creates the main class, registers its commands, calls onEnable. */
    public void enable(ClassLoader loader) {
        InputStream in = loader.getResourceAsStream("plugin.yml");
        if (in == null) {
            throw new IllegalStateException("plugin.yml not found");
        }
        PluginDescriptionFile description = new PluginDescriptionFile(in);
        try {
            in.close();
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor()
                    .newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + description.getMain(), e);
        }
        server.registerCommands(plugin, description);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            print("[error] Error occurred while enabling " + description.getName() + ": " + t);
            t.printStackTrace();
        }
    }

    /** Runs the console lines (an argument may hold several, split at newlines); returns what was printed meanwhile. */
    public String run(String... lines) {
        List<String> captured = new ArrayList<String>();
        synchronized (LOCK) {
            capture = captured;
        }
        try {
            outer:
            for (String arg : lines) {
                for (String line : arg.split("\n")) {
                    if (!line(line)) {
                        break outer;
                    }
                }
            }
        } finally {
            synchronized (LOCK) {
                capture = null;
            }
        }
        synchronized (LOCK) {
            return String.join("\n", captured);
        }
    }

    /** Calls the plug-in's onDisable (nothing when enable did not create it). */
    public void disable() {
        if (plugin == null) {
            return;
        }
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            print("[error] Error occurred while disabling " + plugin.getDescription().getName() + ": " + t);
            t.printStackTrace();
        }
    }

    // ---- output ----

    public static void print(String line) {
        printAll(Collections.singletonList(line));
    }

    /** "HEADER "TITLE"" then one line a filled slot, printed together. */
    public static void printInventory(String header, Inventory inventory) {
        List<String> lines = new ArrayList<String>();
        lines.add(header + " \"" + inventory.getTitle() + "\"");
        addSlots(lines, inventory);
        printAll(lines);
    }

    /** "WORLD X Y Z", whole numbers without ".0". */
    public static String describe(Location l) {
        return (l.getWorld() == null ? "null" : l.getWorld().getName()) + " " + fmt(l.getX()) + " " + fmt(l.getY())
                + " " + fmt(l.getZ());
    }

    private static void printAll(List<String> lines) {
        synchronized (LOCK) {
            for (String line : lines) {
                out.println(line);
                if (capture != null) {
                    capture.add(line);
                }
            }
            out.flush();
        }
    }

    /** "  SLOT: MATERIAL[:DAMAGE] xAMOUNT "display name" | lore | lore" for each filled slot. */
    private static void addSlots(List<String> lines, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            StringBuilder sb = new StringBuilder("  ").append(i).append(": ");
            sb.append(item.getType() == null ? String.valueOf(item.getTypeId()) : item.getType().name());
            if (item.getDurability() != 0) {
                sb.append(':').append(item.getDurability());
            }
            sb.append(" x").append(item.getAmount());
            if (meta.getDisplayName() != null) {
                sb.append(" \"").append(meta.getDisplayName()).append('"');
            }
            if (meta.getLore() != null) {
                for (String lore : meta.getLore()) {
                    sb.append(" | ").append(lore);
                }
            }
            lines.add(sb.toString());
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- console lines ----

    /** Runs one console line on the server thread, that is holding the server as scheduled tasks do; false for stop. */
    boolean line(String raw) {
        synchronized (server) {
            return runLine(raw);
        }
    }

    private boolean runLine(String raw) {
        String line = raw.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "stop": return false;
                case "join": join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op")); break;
                case "leave": leave(player(w[1])); break;
                case "say": say(player(w[1]), rest(line, 2)); break;
                case "console": server.dispatchCommand(server.getConsoleSender(), rest(line, 1)); break;
                case "tp":
                    player(w[1]).teleport(new Location(server.addWorld(w[2]), Double.parseDouble(w[3]),
                            Double.parseDouble(w[4]), Double.parseDouble(w[5]),
                            w.length > 6 ? Float.parseFloat(w[6]) : 0f, w.length > 7 ? Float.parseFloat(w[7]) : 0f));
                    break;
                case "hold": hold(player(w[1]), w, line); break;
                case "give": give(player(w[1]), item(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1)); break;
                case "click":
                    click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equalsIgnoreCase("right"));
                    break;
                case "close": player(w[1]).closeInventory(); break;
                case "sign": sign(player(w[1]), rest(line, 2)); break;
                case "rightclick": rightClick(player(w[1])); break;
                case "hit":
                    hit(player(w[1]), player(w[2]), Double.parseDouble(w[3]), w.length > 4 ? w[4] : "hand");
                    break;
                case "die": die(player(w[1]), null); break;
                case "wait": pause((long) (Double.parseDouble(w[1]) * 1000)); break;
                case "show": show(player(w[1])); break;
                case "holograms": holograms(); break;
                case "papi":
                    print("[papi] " + PlaceholderAPI.setPlaceholders(server.getPlayer(w[1]), rest(line, 2)));
                    break;
                default: print("[server] unknown line: " + line);
            }
        } catch (NotOnline e) {
            print("[server] " + e.getMessage() + " is not online");
        } catch (Exception e) {
            print("[error] " + line + ": " + e);
            e.printStackTrace();
        }
        return true;
    }

    private void join(String name, boolean op) {
        if (server.getPlayer(name) != null) {
            print("[server] " + name + " is already online");
            return;
        }
        // A joining player always starts at world 0 64 0, unlike Bukkit, where a player appears at
        // the saved location or at the world's spawn.
        Player p = new Player(name, op, new Location(server.getWorld("world"), 0, 64, 0));
        server.addPlayer(p);
        call(new PlayerJoinEvent(p));
    }

    /** Closes the open inventory, fires PlayerQuitEvent, then the player is offline. */
    private void leave(Player p) {
        p.closeInventory();
        call(new PlayerQuitEvent(p));
        server.removePlayer(p);
    }

    private void say(Player p, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, text);
            call(e);
            if (!e.isCancelled()) {
                server.dispatchCommand(p, e.getMessage().substring(1));
            }
        } else {
            // The chat event is fired here on the console thread while the server lock is held,
            // unlike Spigot, which fires AsyncPlayerChatEvent for player chat from a thread other
            // than the main one.
            AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, text);
            call(e);
            if (!e.isCancelled()) {
                print("[chat] " + String.format(e.getFormat(), p.getName(), e.getMessage()));
            }
        }
    }

    /** hold NAME MATERIAL[:DAMAGE] [AMOUNT] [DISPLAY NAME] */
    private void hold(Player p, String[] w, String line) {
        boolean amount = w.length > 3 && w[3].matches("\\d+");
        ItemStack item = item(w[2], amount ? Integer.parseInt(w[3]) : 1);
        String name = rest(line, amount ? 4 : 3);
        if (!name.isEmpty()) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(name);
            item.setItemMeta(meta);
        }
        p.getInventory().setItem(0, item);
    }

    private void give(Player p, ItemStack item) {
        if (!p.getInventory().addItem(item).isEmpty()) {
            print("[server] " + p.getName() + "'s inventory is full");
        }
    }

    /** MATERIAL or numeric id, optionally ":DAMAGE". */
    private static ItemStack item(String spec, int amount) {
        String[] parts = spec.split(":");
        int id = parts[0].matches("\\d+") ? Integer.parseInt(parts[0])
                : Material.valueOf(parts[0].toUpperCase(Locale.ROOT)).getId();
        return new ItemStack(id, amount, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }

    /** Raw slots: the open (top) inventory first, then the player's 27 upper main slots and 9 hotbar slots. */
    private void click(Player p, int raw, boolean right) {
        Inventory top = p.getOpenInventory();
        // A player with no other inventory open has 9 top raw slots, as in Bukkit's crafting view
        // (the result slot, the four grid slots and the four armor slots), so raw slot 9 is the
        // first upper main slot.
        int topSize = top.getType() == InventoryType.CRAFTING ? 9 : top.getSize();
        Inventory clicked = null;
        int slot = raw;
        if (raw != -999) {
            if (raw < 0 || raw >= topSize + 36) {
                print("[server] no slot " + raw + " in the view of " + p.getName());
                return;
            }
            clicked = raw < topSize ? top : p.getInventory();
            slot = raw < topSize ? raw : raw - topSize < 27 ? raw - topSize + 9 : raw - topSize - 27;
        }
        // Only left and right clicks are played; the other ClickType values of Bukkit, such as
        // shift, number-key or drop clicks, are never produced here.
        call(new InventoryClickEvent(p, top, clicked, slot, raw, right ? ClickType.RIGHT : ClickType.LEFT));
    }

    private void sign(Player p, String text) {
        SignChangeEvent e = new SignChangeEvent(p, new String[] {text, "", "", ""});
        call(e);
        Sign sign = new Sign();
        for (int i = 0; i < 4; i++) {
            sign.setLine(i, e.isCancelled() ? "" : e.getLine(i));
        }
        lastSign = new Block(sign);
        print("[" + p.getName() + "] sign reads \"" + sign.getLine(0) + "\"");
    }

    private void rightClick(Player p) {
        if (lastSign == null) {
            print("[server] no sign has been placed");
            return;
        }
        // The clicked block is always the last sign placed by any player, unlike Bukkit, where it
        // is the block the clicking player targets.
        call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, lastSign));
    }

    private void hit(Player damager, Player victim, double amount, String kind) {
        Entity source;
        if (kind.equals("hand")) {
            source = damager;
        } else if (kind.equals("arrow")) {
            source = new Arrow(damager);
        } else if (kind.equals("snowball")) {
            source = new Snowball(damager);
        } else if (kind.equals("hook")) {
            source = new FishHook(damager);
        } else {
            throw new IllegalArgumentException("unknown kind " + kind + " (hand, arrow, snowball or hook)");
        }
        EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(source, victim, amount);
        call(e);
        if (e.isCancelled()) {
            return;
        }
        // Health drops by the event's damage with no reduction, unlike Bukkit, where armor and
        // effects lower the final damage.
        double health = victim.getHealth() - e.getDamage();
        if (health > 0) {
            victim.setHealth(Math.min(health, victim.getMaxHealth()));
        } else {
            die(victim, damager);
        }
    }

    /** PlayerDeathEvent, then PlayerRespawnEvent (starting at world 0 64 0); back to full health there. */
    private void die(Player victim, Player killer) {
        // A plain die line leaves the killer null, so only a deadly hit sets one.
        victim.setKiller(killer);
        victim.setHealth(0);
        call(new PlayerDeathEvent(victim));
        // Respawn follows the death event at once, at world 0 64 0 unless a listener changes it,
        // unlike Bukkit, where it waits for the player to respawn and starts at a bed or the
        // world's spawn.
        PlayerRespawnEvent r = new PlayerRespawnEvent(victim, new Location(server.getWorld("world"), 0, 64, 0));
        call(r);
        victim.setHealth(victim.getMaxHealth());
        victim.setLocation(r.getRespawnLocation());
        print("[" + victim.getName() + "] respawned at " + describe(r.getRespawnLocation()));
    }

    /** Sleeps without holding the server, so the tasks due meanwhile run. */
    private void pause(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis, left = millis; left > 0;
                left = end - System.currentTimeMillis()) {
            server.wait(left);
        }
    }

    private void show(Player p) {
        String n = "[" + p.getName() + "]";
        List<String> lines = new ArrayList<String>();
        lines.add(n + " at " + describe(p.getLocation()) + ", health " + fmt(p.getHealth()));
        lines.add(n + " has open \"" + p.getOpenInventory().getTitle() + "\"");
        addSlots(lines, p.getOpenInventory());
        lines.add(n + " inventory:");
        addSlots(lines, p.getInventory());
        printAll(lines);
    }

    private void holograms() {
        List<String> lines = new ArrayList<String>();
        for (Hologram h : HologramsAPI.getHolograms(plugin)) {
            lines.add("[hologram] " + describe(h.getLocation()));
            for (String text : h.getTextLines()) {
                lines.add("  " + text);
            }
        }
        printAll(lines.isEmpty() ? Collections.singletonList("[hologram] none") : lines);
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) {
            throw new NotOnline(name);
        }
        return p;
    }

    /** The line after its first n words, inner spacing kept. */
    private static String rest(String line, int n) {
        String s = line;
        for (int i = 0; i < n; i++) {
            int space = s.indexOf(' ');
            s = space < 0 ? "" : s.substring(space).trim();
        }
        return s;
    }

    private static final class NotOnline extends RuntimeException {
        NotOnline(String name) {
            super(name);
        }
    }
}
