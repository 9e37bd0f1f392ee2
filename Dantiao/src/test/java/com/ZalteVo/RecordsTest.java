/*
 * Drives the duel record screen through console commands and compares it with the language file
 * and the records config. Each test first plays matches with the MatchBase helpers. It then checks
 * the stored record fields, the rendered slots, the page marker and any broadcasts.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RecordsTest extends MatchBase {
    // The record screen; a clicked record (not the player's own slot 9) is broadcast with hover
    // text, at most once in 10 s.
    @Test
    void recordScreen() {
        duel("Quinn", "Ruth");
        // Hits of 6 and 14 give the 20.0 total damage and the 14.0 maximum that the lore below
        // expects.
        run("hit Quinn Ruth 6", "hit Quinn Ruth 14");
        String r = "Quinn.Record.0.";
        String lore = "";
        // Builds the expected lore the way the screen renders it, joining lines with " | ". Time
        // and date come from the stored record, so they need not be predicted.
        for (String line : DTConfig.zhCN.getStringList("GUI.Record-Lore")) {
            lore += " | " + line.replace("&", "§").replace("{opponent}", "Ruth").replace("{damage}", "20.0")
                    .replace("{maxdamage}", "14.0").replace("{time}", DTConfig.records.getInt(r + "time") + "")
                    .replace("{date}", DTConfig.records.getString(r + "date"));
        }
        String screen = run("say Quinn /dt records");
        assertTrue(screen.contains("[Quinn] opens \"" + text("GUI.record-title") + "\""));
        assertTrue(screen.contains("  4: NAME_TAG x1 \"" + Dantiao.duanwei.get("Quinn").replace("&", "§") + "\""));
        assertTrue(screen.contains("  9: PAPER x1 \"" + text("GUI.Win-String") + "\"" + lore + "\n"));
        assertTrue(screen.contains("  49: PAPER x1 \"§f页码: 1/1\""));
        // A click on raw slot 54 must not be taken as the record in slot 9.
        assertFalse(run("click Quinn 54").contains("[broadcast]"));
        // The second click comes within the 10 s limit, so it gives the frequency error instead of
        // a second broadcast.
        String shown = run("click Quinn 9", "click Quinn 9");
        assertTrue(shown.contains("[broadcast] " + Dantiao.pex + text("Routine.show-records").replace("{player}", "Quinn")
                + "\n  hover: " + text("GUI.Win-String") + lore + "\n"));
        assertTrue(shown.contains(said("Quinn", "Error.on-frequently-show-record")));
        // Splitting with limit -1 gives one more piece than there are matches, so 2 means exactly
        // one broadcast.
        assertEquals(2, shown.split("\\[broadcast\\]", -1).length);
    }

    // A win, a draw and a loss are Record.0..2, all shown, and the draw counts in the pages.
    @Test
    void drawsNumberedAndPaged() {
        duel("Sam", "Tina");
        run("die Tina");
        draw("Sam", "Tina");
        duel("Sam", "Tina");
        run("die Sam");
        // Record 0 is the win, 1 the draw and 2 the loss: isWin is true only at 0 and isDraw only
        // at 1.
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList(i == 0, i == 1), Arrays.asList(
                    DTConfig.records.getBoolean("Sam.Record." + i + ".isWin"),
                    DTConfig.records.getBoolean("Sam.Record." + i + ".isDraw")));
        }
        // Padding records 3..36 gives 37 records; at 36 a page that makes 2 pages, and page 2's
        // slot 9 holds the 37th, a loss against Old.
        for (int i = 3; i < 37; i++) {
            DTConfig.records.set("Sam.Record." + i + ".player", "Old");
            DTConfig.records.set("Sam.Record." + i + ".date", "2020-01-01 00:00:00");
        }
        // Records 2..36 are 35 losses, so the totals of 1 win, 1 draw and 35 losses add up to 37
        // only if the draw counts; without it the page marker would read 1/1.
        DTConfig.records.set("Sam.Lose", 35);
        String page1 = run("say Sam /dt records");
        assertTrue(page1.contains("  9: PAPER x1 \"" + text("GUI.Win-String") + "\""));
        assertTrue(page1.contains("  10: PAPER x1 \"" + text("GUI.Draw-String") + "\""));
        assertTrue(page1.contains("  11: PAPER x1 \"" + text("GUI.Lose-String") + "\""));
        assertTrue(page1.contains("  49: PAPER x1 \"§f页码: 1/2\""));
        String page2 = run("click Sam 49", "show Sam");
        assertTrue(page2.contains("  9: PAPER x1 \"" + text("GUI.Lose-String") + "\" | §7对手：§fOld"));
        assertTrue(page2.contains("  49: PAPER x1 \"§f页码: 2/2\""));
        // A right click on slot 49 goes back to page 1, where slot 10 again shows the draw.
        assertTrue(run("click Sam 49 right", "show Sam").contains("  10: PAPER x1 \"" + text("GUI.Draw-String") + "\""));
    }
}
