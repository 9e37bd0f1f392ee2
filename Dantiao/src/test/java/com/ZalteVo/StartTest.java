/*
 * Tests the start screen and the matching queue held in DTListener.queue. The steps are opening
 * /dt start, clicking the match item in slot 13, leaving by closing the screen, timing out, and
 * pairing two waiting players into arena s1. Players get 100 energy first, since a tired player
 * cannot queue. The two-minute wait is shortened by editing DTListener.searchSeconds.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class StartTest extends ConsoleTest {
    /**
     * Reads an en_US message with "&" colour codes turned into "§", as the plug-in shows them.
     */
    static String en(String key) {
        return DTConfig.enUS.getString(key).replace("&", "§");
    }

    // Start screen, queueing, leaving the queue, pairing, join sign.
    @Test
    void startScreenAndQueue() {
        run("join Op op", "join Ann", "join Bob", "say Op /dt energy set Ann 100", "say Op /dt energy set Bob 100");
        arena("Op", "s1");
        String out = run("say Ann /dt start");
        assertTrue(out.contains("[Ann] opens \"" + text("GUI.start") + "\""));
        assertTrue(out.contains("  13: GOLD_SWORD x1 \"" + text("Item.Match.DisplayName") + "\" | "
                + text("Item.Match.Info")));
        assertTrue(out.contains("  11: SKULL_ITEM:3 x1 \"" + text("Item.PlayerInfo.Title")));
        assertTrue(out.contains("  15: COMPASS x1 \"" + text("Item.Help.Title")));
        assertTrue(out.contains("  22: WATCH x1 \"" + text("Item.Timetable.Title")));
        // After a short wait, the matching screen shows grey panes around slot 13 and 1 second
        // elapsed; closing it breaks off the match and leaves the queue.
        out = run("click Ann 13", "wait 0.3", "show Ann", "close Ann");
        for (int slot : new int[] {2, 3, 5, 6, 20, 21, 23, 24}) {
            assertTrue(out.contains("  " + slot + ": STAINED_GLASS_PANE:7 x1"));
        }
        assertTrue(out.contains("| " + text("Item.Matching.Show-Time").replace("{time}", "1")));
        assertTrue(out.contains(said("Ann", "Routine.On-Break-Match")));
        assertFalse(DTListener.queue.contains(Bukkit.getPlayer("Ann")));
        // Ann queues first and Bob second, so they are paired: Bob lands at 10 64 10 and Ann at 20
        // 64 20, then s1 is stopped to free it.
        String paired = run("say Ann /dt start", "click Ann 13", "say Bob /dt start", "click Bob 13",
                "console dt stop s1");
        assertTrue(paired.contains("[Bob] teleported to world 10 64 10"));
        assertTrue(paired.contains("[Ann] teleported to world 20 64 20"));
        // A sign titled with the zh_CN Sign.Title is registered, and right-clicking it opens the
        // start screen.
        out = run("sign Bob " + DTConfig.zhCN.getString("Sign.Title"), "rightclick Bob", "close Bob");
        assertTrue(out.contains(text("Success.created-sign")));
        assertTrue(out.contains("[Bob] opens \"" + text("GUI.start") + "\""));
    }

    // Another language can queue, a tired player can't, the wait times out.
    @Test
    void queueRules() {
        run("join Op2 op", "join Cy", "join Di", "join Ed", "say Op2 /dt energy set Cy 100",
                "say Op2 /dt energy set Ed 100", "say Cy /dt changelang en_US");
        String cy = run("say Cy /dt start", "click Cy 13", "wait 0.3", "show Cy", "close Cy");
        // Di got no energy, so queueing is refused and Di never enters the queue.
        String di = run("say Di /dt start", "click Di 13");
        String ed = run("say Ed /dt start", "click Ed 13", "wait 0.3");
        // The wait ends on its 120th second: the counter is set to 119 instead of waiting two minutes.
        DTListener.searchSeconds.put(Bukkit.getPlayer("Ed"), 119);
        // 1.2 s carries the counter past 119 to its end, so the wait times out and Ed leaves the
        // queue.
        ed += run("wait 1.2");
        assertTrue(cy.contains("[Cy] opens \"" + en("GUI.start") + "\""));
        assertTrue(cy.contains("  2: STAINED_GLASS_PANE:7 x1"));
        assertTrue(di.contains(said("Di", "Error.on-self-tired")));
        assertFalse(DTListener.queue.contains(Bukkit.getPlayer("Di")));
        assertTrue(ed.contains(said("Ed", "Error.Matching-Timeout")));
        assertFalse(DTListener.queue.contains(Bukkit.getPlayer("Ed")));
        assertTrue(cy.contains("| " + en("Item.Matching.Show-Time").replace("{time}", "1")));
    }
}
