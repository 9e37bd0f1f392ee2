// Stand-in for Bukkit's Material: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit;

/** Item types of 1.8-1.12 with their numeric ids: the plug-in's, and a few for the console's hold/give lines. */
public enum Material {
    AIR(0), STONE(1), DIRT(3), STAINED_GLASS_PANE(160), APPLE(260), ARROW(262), DIAMOND(264), IRON_SWORD(267),
    DIAMOND_SWORD(276), GOLD_SWORD(286), BREAD(297), GOLDEN_APPLE(322), SNOW_BALL(332), PAPER(339), BOOK(340),
    COMPASS(345), WATCH(347), BOOK_AND_QUILL(386), SKULL_ITEM(397), NAME_TAG(421);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with that id, or null when this list has none. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
