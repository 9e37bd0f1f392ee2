// Stand-in for Bukkit's Sign: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.block;

/** A sign's four lines. */
public class Sign extends BlockState {
    private final String[] lines = {"", "", "", ""};

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line == null ? "" : line;
    }
}
