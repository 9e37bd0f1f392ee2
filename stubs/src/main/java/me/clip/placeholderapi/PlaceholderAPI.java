// Stand-in for PlaceholderAPI's PlaceholderAPI: only what the Dantiao plug-in calls, for the console server in stubs/.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

/** The registered expansions, by identifier (case-insensitive). */
public final class PlaceholderAPI {
    private static final Map<String, PlaceholderExpansion> EXPANSIONS =
            new ConcurrentHashMap<String, PlaceholderExpansion>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%]*)%");

    private PlaceholderAPI() {
    }

    /** Records the expansion under its identifier; false when that identifier is taken. */
    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        return EXPANSIONS.putIfAbsent(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion) == null;
    }

    /** Replaces each %identifier_params% of a registered expansion by its answer; others stay as they are. */
    public static String setPlaceholders(Player player, String text) {
        if (text == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            PlaceholderExpansion e = EXPANSIONS.get(m.group(1).toLowerCase(Locale.ROOT));
            String value = e == null ? null : e.onPlaceholderRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
