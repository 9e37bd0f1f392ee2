// Stand-in for HolographicDisplays' Hologram: only what the Dantiao plug-in calls, for the console server in stubs/.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** Text lines shown at a location until deleted. */
public class Hologram {
    private final Plugin plugin;
    private final Location location;
    private final List<String> lines = new ArrayList<String>();

    Hologram(Plugin plugin, Location location) {
        this.plugin = plugin;
        this.location = location;
    }

    public synchronized void appendTextLine(String text) {
        lines.add(text);
    }

    public void delete() {
        HologramsAPI.remove(this);
    }

    public Location getLocation() {
        return location;
    }

    /** Stand-in only, for the console's holograms line: a copy of the text lines. */
    public synchronized List<String> getTextLines() {
        return new ArrayList<String>(lines);
    }

    Plugin getPlugin() {
        return plugin;
    }
}
