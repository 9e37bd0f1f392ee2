/*
 * Checks rank holograms. An op places a win board and a kd board, a match is played, and the
 * holograms the server prints must list the winner first with the expected values. The refusal
 * test clears the stored hologram data, then checks the permission, the required form, and that
 * placing the same type twice creates it and then moves it.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HologramTest extends ConsoleTest {
    /**
     * Builds one board line: a newline and two spaces, then the rank text with {rank}, {player}
     * and the type's own placeholder filled in.
     */
    static String rank(String type, int rank, String player, String value) {
        return "\n  " + text("Show.rank-" + type).replace("{rank}", rank + "").replace("{player}", player)
                .replace("{" + type + "}", value);
    }

    // Rank holograms placed by an admin, refreshed after a match with the winner first.
    @Test
    void rankHolograms() {
        run("join Alice op", "join Bob");
        arena("Alice", "h1");
        run("say Alice /dt energy set Alice 100", "say Alice /dt energy set Bob 100", "tp Alice world 5 70 5",
                "say Alice /dt rank hd win", "tp Alice world 8 70 8", "say Alice /dt rank hd kd");
        // Bob quits, so Alice wins: win counts 1 and 0, kd 1.0 and 0.0, and the refresh message
        // goes to the console.
        String match = run("say Bob /dt send Alice", "say Alice /dt accept", "say Bob /dt quit", "holograms");
        assertTrue(match.contains("[console] " + Dantiao.pex + text("Success.rank-hd-refresh")));
        assertTrue(match.contains("[hologram] world 5 70 5\n  " + text("Show.rank-win-all-head")
                + rank("win", 1, "Alice", "1") + rank("win", 2, "Bob", "0")));
        assertTrue(match.contains("[hologram] world 8 70 8\n  " + text("Show.rank-kd-all-head")
                + rank("kd", 1, "Alice", "1.0") + rank("kd", 2, "Bob", "0.0")));
    }

    // Rank hd needs dt.admin and the form hd win|kd; the first placing creates, the next moves.
    @Test
    void rankHologramRefusals() {
        // Clearing HD makes the first win placing below a create rather than a move.
        DTConfig.pd.set("HD", null);
        run("join Carol op", "join Dave");
        assertTrue(run("say Dave /dt rank hd win").contains("[Dave] " + Dantiao.pex + text("Error.No-Permission")));
        String form = run("say Carol /dt rank hd", "say Carol /dt rank hd top", "say Carol /dt rank board win");
        String line = "[Carol] " + Dantiao.pex + text("FormError.rank-hd");
        // The output must be exactly three form-error lines, so a missing type, an unknown type
        // and a word other than hd each get the same text.
        assertEquals(line + "\n" + line + "\n" + line, form);
        String placed = run("say Carol /dt rank hd win", "say Carol /dt rank hd win");
        assertTrue(placed.contains(text("Success.rank-hd-create") + "\n[Carol] " + Dantiao.pex
                + text("Success.rank-hd-move")));
    }
}
