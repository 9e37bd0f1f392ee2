// Stand-in for PlaceholderAPI's PlaceholderExpansion: only what the Dantiao plug-in calls, for the console server in stubs/.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

/** Answers %identifier_params% placeholders once registered. */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The text for params, or null to leave the placeholder as it is. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
