// Stand-in for Bukkit's ChatColor: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit;

/** Colour codes; toString gives the section sign and the code character. */
public enum ChatColor {
    GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
