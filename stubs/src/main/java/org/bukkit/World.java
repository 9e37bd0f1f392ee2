// Stand-in for Bukkit's World: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit;

/** A world is only its name here; the server keeps one object per name. */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
