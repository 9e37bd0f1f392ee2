/*
 * Supplies PlaceholderAPI values for the "dantiao" identifier by reading the requesting player's
 * points and win and lose counts from DTConfig by name, once hook() has registered it.
 */
package com.ZalteVo;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion "dantiao": %dantiao_points%, %dantiao_win% and %dantiao_lose%.
 */
public class RegPlaceholderAPI extends PlaceholderExpansion {
    public static void hook() {
        new RegPlaceholderAPI().register();
    }

    public String getIdentifier() {
        return "dantiao";
    }

    public String getAuthor() {
        return "Orin";
    }

    public String getVersion() {
        return DTListener.getDescription().getVersion();
    }

    public String onPlaceholderRequest(Player p, String params) {
        if (params.equals("points")) {
            // A name missing from the file reads as 0, so the value shows "0".
            return DTConfig.points.getInt(p.getName()) + "";
        }
        if (params.equals("win")) {
            return DTConfig.records.getInt(p.getName() + ".Win") + "";
        }
        if (params.equals("lose")) {
            return DTConfig.records.getInt(p.getName() + ".Lose") + "";
        }
        // Any other parameter gives null, so no value is supplied.
        return null;
    }
}
