// Stand-in for Bukkit's Enchantment: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.enchantments;

/** Enchantments by name; LUCK is the only one the plug-in uses. */
public final class Enchantment {
    public static final Enchantment LUCK = new Enchantment("LUCK");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The enchantment of that name (as saved in YAML), or null. */
    public static Enchantment getByName(String name) {
        return LUCK.name.equals(name) ? LUCK : null;
    }
}
