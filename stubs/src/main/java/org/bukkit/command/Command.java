// Stand-in for Bukkit's Command: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.command;

/** A command declared in plugin.yml. */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
