/*
 * Checks the points and energy commands. An admin sets, adds and views values, a player views his
 * own, and both help heads appear; replies are compared with zh_CN texts after Dantiao.pex, and
 * the stored values are read back. A second test shows that a non-op gets No-Permission for
 * viewing others and for each change. It also shows that the console is turned away as a
 * non-player, and that no refused command writes a value.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class BalanceTest extends ConsoleTest {
    // /dt points me, view, set, add, help; energy, energy set, add, help.
    @Test
    void pointsAndEnergy() {
        // no refill, so the energy shown is the energy set
        JavaPlugin.getPlugin(Dantiao.class).getConfig().set("Tiredness.ResumePerSecond", 0.0);
        // 20 is set and 5 added, giving 25; Alice sees it through view and Bob through me.
        String out = run("join Alice op", "join Bob", "say Alice /dt points set Bob 20",
                "say Alice /dt points add Bob 5", "say Alice /dt points view Bob", "say Bob /dt points me",
                "say Alice /dt points help");
        assertTrue(out.contains(text("Success.points-set")));
        assertTrue(out.contains(text("Success.points-added")));
        assertTrue(out.contains("[Alice] " + Dantiao.pex
                + text("Show.OP-View-Player-Points").replace("{player}", "Bob").replace("{points}", "25")));
        assertTrue(out.contains("[Bob] " + Dantiao.pex
                + text("Show.Player-View-Self-Points").replace("{points}", "25")));
        assertTrue(out.contains(text("HelpInfo.points-help-head")));
        // points.yml holds the total under the player's name.
        assertEquals(25.0, DTConfig.points.getDouble("Bob"));
        // With the refill rate set to zero above, 40 plus 5 stays at 45 until Bob asks, and energy
        // is printed as a double, 45.0.
        out = run("say Alice /dt energy set Bob 40", "say Alice /dt energy add Bob 5", "say Bob /dt energy",
                "say Alice /dt energy help");
        assertTrue(out.contains(text("Success.energy-changed")));
        assertTrue(out.contains("[Bob] " + Dantiao.pex + text("Show.energy").replace("{energy}", "45.0")));
        assertTrue(out.contains(text("HelpInfo.energy-help-head")));
    }

    // Only admins view others' points or change points and energy; the console is told
    // these are players' commands.
    @Test
    void nonAdminsRefused() {
        String out = run("join Carol", "say Carol /dt points view Carol", "say Carol /dt points add Carol 99",
                "say Carol /dt energy set Carol 99", "say Carol /dt energy add Carol 99",
                "console dt points add Carol 99");
        // Four player refusals give five pieces with limit -1; the console's refusal is a
        // different text, checked on the next line.
        assertEquals(5, out.split(text("Error.No-Permission"), -1).length);
        assertTrue(out.contains("[console] " + Dantiao.pex + text("Error.Command-Only-Can-Used-By-Player")));
        // Carol gets no points entry, and her energy stays below the 99 that each refused command
        // tried to set or add.
        assertFalse(DTConfig.points.contains("Carol"));
        assertTrue(DTConfig.pd.getDouble("Energy.Value.Carol") < 99);
    }
}
