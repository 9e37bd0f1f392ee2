// Stand-in for HolographicDisplays' HologramsAPI: only what the Dantiao plug-in calls, for the console server in stubs/.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** The live holograms, in creation order. */
public final class HologramsAPI {
    private static final List<Hologram> LIVE = new ArrayList<Hologram>();

    private HologramsAPI() {
    }

    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram h = new Hologram(plugin,
                new Location(location.getWorld(), location.getX(), location.getY(), location.getZ()));
        synchronized (LIVE) {
            LIVE.add(h);
        }
        return h;
    }

    /** A copy, so the caller may delete while iterating. */
    public static Collection<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> mine = new ArrayList<Hologram>();
        synchronized (LIVE) {
            for (Hologram h : LIVE) {
                if (h.getPlugin() == plugin) {
                    mine.add(h);
                }
            }
        }
        return mine;
    }

    static void remove(Hologram h) {
        synchronized (LIVE) {
            LIVE.remove(h);
        }
    }
}
