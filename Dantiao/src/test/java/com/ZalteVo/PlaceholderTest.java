/*
 * Checks that the points, win and loss placeholders read back a finished match: Bob quits, so
 * Alice wins, and Bob's points are then overwritten to 3 by command.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ConsoleTest {
    // %dantiao_points%, %dantiao_win% and %dantiao_lose% after a match and points set.
    @Test
    void placeholders() {
        run("join Alice op", "join Bob");
        arena("Alice", "p1");
        run("say Alice /dt energy set Alice 100", "say Alice /dt energy set Bob 100", "say Bob /dt send Alice",
                "say Alice /dt accept", "say Bob /dt quit", "say Alice /dt points set Bob 3");
        String out = run("papi Alice %dantiao_points% %dantiao_win% %dantiao_lose%",
                "papi Bob %dantiao_points% %dantiao_win% %dantiao_lose%");
        // Alice's 5 comes from the match alone, and Bob keeps his loss even though his points were
        // set.
        assertTrue(out.contains("[papi] 5 1 0\n[papi] 3 0 1"), out);
    }
}
