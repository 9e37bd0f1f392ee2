/*
 * Runs the blacklist commands as an op: add, list, remove and help. While listed, a player can't
 * open the start menu, send a challenge, or be challenged, and after removal the challenge goes
 * through. The refusal test adds a name twice, removes it twice and lists an empty list, then
 * checks that pd.yml's BlackList no longer holds the name.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BlacklistTest extends ConsoleTest {
    // /dt blacklist add, list, remove, help; a blacklisted player can't start, send or be challenged.
    @Test
    void blacklist() {
        // Both players get full energy, so low energy can't be the reason a challenge is refused.
        run("join Alice op", "join Bob", "join Eve", "say Alice /dt energy set Bob 100",
                "say Alice /dt energy set Eve 100");
        String out = run("say Alice /dt blacklist add Eve", "say Alice /dt blacklist list", "say Eve /dt start",
                "say Eve /dt send Bob", "say Bob /dt send Eve");
        assertTrue(out.contains(text("Success.on-blacklist-add")));
        assertTrue(out.contains("[Alice] §f§lEve"));
        // Eve's start and send each get on-blacklist: two lines, so three pieces.
        assertEquals(3, out.split("\\[Eve\\] " + Dantiao.pex + text("Error.on-blacklist"), -1).length);
        // Neither the start menu title nor a sent request appears while Eve is listed.
        assertFalse(out.contains(text("GUI.start")));
        assertTrue(out.contains("[Bob] " + Dantiao.pex + text("Error.on-opponent-blacklist")));
        assertFalse(out.contains(text("Routine.On-Send-Request")));
        out = run("say Alice /dt blacklist remove Eve", "say Alice /dt blacklist help", "say Eve /dt send Bob");
        assertTrue(out.contains(text("Success.on-blacklist-remove")));
        assertTrue(out.contains(text("HelpInfo.blacklist-help-head")));
        // Once she is removed, Eve's challenge to Bob goes out.
        assertTrue(out.contains("[Eve] " + Dantiao.pex + text("Routine.On-Send-Request")));
    }

    // Adding twice, removing an absent name, listing an empty list.
    @Test
    void blacklistRefusals() {
        // Zed is added twice, removed twice, and then the list is empty: one refusal of each kind.
        String out = run("join Dave op", "say Dave /dt blacklist add Zed", "say Dave /dt blacklist add Zed",
                "say Dave /dt blacklist remove Zed", "say Dave /dt blacklist remove Zed",
                "say Dave /dt blacklist list");
        assertTrue(out.contains(text("Error.on-blacklist-repeat-add")));
        assertTrue(out.contains(text("Error.on-blacklist-not-exist-this-player")));
        assertTrue(out.contains(text("Error.null-blacklist")));
        assertFalse(DTConfig.pd.getStringList("BlackList").contains("Zed"));
    }
}
