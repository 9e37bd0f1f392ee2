/*
 * Plays duels on arena a1 from MatchBase, whose op Zed and zero refill rate all these tests share,
 * and checks what happens during and after a match. In duel, the second player accepts the first's
 * challenge, so the acceptor stands at A (10 64 10) and the challenger at B (20 64 20). At the end
 * of a match, Win, Lose or Draw counts and numbered records are written under each player in
 * records.yml, Rank lists and energy in pd.yml change, and players are sent back. Each test uses
 * its own players, because records add up across tests.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class MatchTest extends MatchBase {
    // A match: arena points, clock, no harm from outsiders, damage counted, commands blocked.
    @Test
    void matchRules() {
        // Dave stays outside the match; below he hits Carol four ways: by hand, with an arrow, a
        // snowball and a hook.
        run("join Dave");
        String start = duel("Bob", "Carol");
        assertTrue(start.contains("[Carol] teleported to world 10 64 10"));
        assertTrue(start.contains("[Bob] teleported to world 20 64 20"));
        String out = run("hit Dave Carol 3", "hit Dave Carol 3 arrow", "hit Dave Carol 3 snowball",
                "hit Dave Carol 3 hook", "hit Bob Carol 3", "hit Bob Carol 5", "hit Carol Bob 2", "say Bob /dt shop",
                "show Carol", "wait 1.2");
        // Each of Dave's four hits is refused with a message: four lines, so five pieces.
        assertEquals(5, out.split(Pattern.quote(said("Dave", "Routine.On-Hit-In-Game-Player")), -1).length);
        // Only hits from inside the match count: Bob's 3 and 5 take Carol from 20 to 12, and
        // Dave's hits do nothing.
        assertTrue(out.contains("[Carol] at world 10 64 10, health 12"));
        assertTrue(out.contains(said("Bob", "Error.On-Match-Command")));
        // The shop command is blocked during a match, so nothing opens for Bob.
        assertFalse(out.contains("[Bob] opens"));
        // q ends the match just as quit does.
        String quit = run("say Bob /dt q");
        assertTrue(quit.contains(said("Bob", "Routine.On-Give-Up")));
        assertTrue(quit.contains(ended("Carol", "Bob")));
        // Bob's damage is the sum of his hits, 3 plus 5, and maxdamage keeps the larger one; Carol
        // dealt 2.
        assertEquals(8.0, DTConfig.records.getDouble("Bob.Record.0.damage"));
        assertEquals(5.0, DTConfig.records.getDouble("Bob.Record.0.maxdamage"));
        assertEquals(2.0, DTConfig.records.getDouble("Carol.Record.0.damage"));
        assertTrue(DTConfig.records.getInt("Carol.Record.0.time") >= 2);
    }

    // Ros is not in the match of Rosa: his hit is refused, his commands run, and his death,
    // quit or leaving ends nothing.
    @Test
    void nameInsideAnotherName() {
        // Ros is the start of Rosa's name, so being in a match must not be decided by a partial
        // name match.
        run("join Ros");
        duel("Rosa", "Sven");
        String out = run("hit Ros Rosa 3", "say Ros /dt help", "die Ros", "say Ros /dt quit", "leave Ros",
                "show Rosa");
        assertTrue(out.contains(said("Ros", "Routine.On-Hit-In-Game-Player")));
        assertTrue(out.contains(text("HelpInfo.help-head")));
        // No broadcast means that Ros's death, quit and leaving ended no match.
        assertFalse(out.contains("[broadcast]"));
        // Rosa, the challenger, is still at B with full health, so Ros's hit did no damage.
        assertTrue(out.contains("[Rosa] at world 20 64 20, health 20"));
        // Rosa is still in her match: her quit ends it, and Sven is the winner.
        assertTrue(run("say Rosa /dt q").contains(ended("Sven", "Rosa")));
    }

    // A kill ends the match: records, points, energy, ranks, broadcast, moves and heal.
    @Test
    void killEndsMatch() {
        // Erin and Frank first move to spots of their own, and the end of the match returns them
        // there.
        run("join Erin", "join Frank", "tp Erin world 3 64 3", "tp Frank world 5 64 5");
        duel("Erin", "Frank");
        // Erin's 6 and 14 take Frank from 20 to 0; Frank's 4 on Erin is healed when the match
        // ends.
        String out = run("hit Frank Erin 4", "hit Erin Frank 6", "hit Erin Frank 14", "show Erin");
        int time = DTConfig.records.getInt("Erin.Record.0.time");
        // ended gives the broadcast up to {time}, so adding the recorded time checks the number as
        // well.
        assertTrue(out.contains(ended("Erin", "Frank") + time));
        assertTrue(out.contains("[Erin] teleported to world 3 64 3"));
        assertTrue(out.contains("[Erin] at world 3 64 3, health 20"));
        // Frank died, so he comes back by respawning at his earlier spot instead of being
        // teleported.
        assertTrue(out.contains("[Frank] respawned at world 5 64 5"));
        // The win pays 5 points, and Erin had none before, so points.yml shows 5.
        assertTrue(out.contains(said("Erin", "Routine.On-Get-Reward-Points").replace("{amount}", "5")));
        assertEquals(5, DTConfig.points.getInt("Erin"));
        assertEquals(Arrays.asList(1, 0, 0, 1), Arrays.asList(DTConfig.records.getInt("Erin.Win"),
                DTConfig.records.getInt("Erin.Lose"), DTConfig.records.getInt("Frank.Win"),
                DTConfig.records.getInt("Frank.Lose")));
        String e = "Erin.Record.0.";
        String f = "Frank.Record.0.";
        // Each record names the opponent, the damage dealt and the largest single hit, and Frank's
        // record has the same time as Erin's.
        assertEquals(Arrays.asList("Frank", 20.0, 14.0, true, false, "Erin", time, 4.0, 4.0, false, false),
                Arrays.asList(DTConfig.records.getString(e + "player"), DTConfig.records.getDouble(e + "damage"),
                        DTConfig.records.getDouble(e + "maxdamage"), DTConfig.records.getBoolean(e + "isWin"),
                        DTConfig.records.getBoolean(e + "isDraw"), DTConfig.records.getString(f + "player"),
                        DTConfig.records.getInt(f + "time"), DTConfig.records.getDouble(f + "damage"),
                        DTConfig.records.getDouble(f + "maxdamage"), DTConfig.records.getBoolean(f + "isWin"),
                        DTConfig.records.getBoolean(f + "isDraw")));
        // The date is written as year-month-day hours:minutes:seconds.
        assertTrue(DTConfig.records.getString(e + "date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Both players started at 100, and each loses 10 for the match.
        assertEquals(90.0, DTConfig.pd.getDouble("Energy.Value.Erin"));
        assertEquals(90.0, DTConfig.pd.getDouble("Energy.Value.Frank"));
        List<String> win = DTConfig.pd.getStringList("Rank.win");
        List<String> kd = DTConfig.pd.getStringList("Rank.kd");
        // Rank lists hold name|value strings in order, so indexOf checks both that Erin is present
        // and that the winner stands before the loser.
        assertTrue(win.indexOf("Erin|1") >= 0 && win.indexOf("Erin|1") < win.indexOf("Frank|0"));
        assertTrue(kd.indexOf("Erin|1.0") >= 0 && kd.indexOf("Erin|1.0") < kd.indexOf("Frank|0.0"));
        // Neither player had a place before, shown as 0, and {now} is the new place worked out by
        // rank.
        String changed = text("Routine.on-win-rank-changed").replace("{before}", "0");
        assertTrue(out.contains("[Erin] " + Dantiao.pex + changed.replace("{now}", "" + rank(win, "Erin"))));
        assertTrue(out.contains("[Frank] " + Dantiao.pex + changed.replace("{now}", "" + rank(win, "Frank"))));
        assertTrue(out.contains("[Erin] " + Dantiao.pex + text("Routine.on-kd-rank-changed")
                .replace("{before}", "0").replace("{now}", "" + rank(kd, "Erin"))));
    }

    // Death without a killer (lobby set), /dt quit and leaving the server end it too; one who
    // quits is sent back.
    @Test
    void otherEnds() {
        // A lobby is set, so Gina, who dies without a killer, respawns there and Hank is sent
        // there.
        run("tp Zed world 50 64 50", "say Zed /dt setlobby");
        String died;
        try {
            duel("Gina", "Hank");
            died = run("die Gina");
        } finally {
            // The lobby is cleared and saved even if the duel fails, so it can't reach later
            // matches.
            DTConfig.areas.set("Dantiao-LobbyPoint", null);
            DTConfig.saveareas();
        }
        assertTrue(died.contains(ended("Hank", "Gina")));
        assertTrue(died.contains("[Hank] teleported to world 50 64 50"));
        assertTrue(died.contains("[Gina] respawned at world 50 64 50"));
        duel("Gina", "Hank");
        String quit = run("say Gina /dt quit");
        assertTrue(quit.contains(said("Gina", "Routine.On-Give-Up")));
        assertTrue(quit.contains(said("Hank", "Routine.On-The-Other-Give-Up")));
        assertTrue(quit.contains(ended("Hank", "Gina")));
        // The lobby is gone by now; Gina goes to 50 64 50 because she stood there before this
        // duel.
        assertTrue(quit.contains("[Gina] teleported to world 50 64 50"));
        duel("Gina", "Hank");
        String left = run("leave Hank");
        // Leaving the server counts as a loss for Hank.
        assertTrue(left.contains(ended("Gina", "Hank")));
        assertTrue(left.contains("[Hank] teleported to world 50 64 50"));
        // Over three matches, Gina lost by death and by quitting, and won when Hank left.
        assertEquals(Arrays.asList(1, 2, 2, 1), Arrays.asList(DTConfig.records.getInt("Gina.Win"),
                DTConfig.records.getInt("Gina.Lose"), DTConfig.records.getInt("Hank.Win"),
                DTConfig.records.getInt("Hank.Lose")));
        // Records are numbered from 0 in match order, so Gina's third match, her win, is at index
        // 2.
        assertTrue(DTConfig.records.getBoolean("Gina.Record.2.isWin"));
    }

    // With equal kd after the match, the one placed higher in Rank.kd before stays ahead.
    @Test
    void equalKdKeepsOrder() {
        // Ivan has 3 wins and 6 losses, a kd of 0.5; Judy has 2 and 2, a kd of 1.0, and is placed
        // above him in Rank.kd.
        DTConfig.records.set("Ivan.Win", 3);
        DTConfig.records.set("Ivan.Lose", 6);
        DTConfig.records.set("Judy.Win", 2);
        DTConfig.records.set("Judy.Lose", 2);
        DTConfig.pd.set("Rank.kd", new ArrayList<String>(Arrays.asList("Judy|1.0", "Ivan|0.5")));
        duel("Ivan", "Judy");
        // The 20-point hit kills Judy: Ivan becomes 4/6 and Judy 2/3, and both give the same
        // double, 2.0/3.
        run("hit Ivan Judy 20");
        // Rank.kd is read from pd.yml on disk, so the check also proves the new order was saved.
        List<String> kd = YamlConfiguration.loadConfiguration(DTConfig.pdfile).getStringList("Rank.kd");
        String value = "|" + 2.0 / 3;
        assertTrue(kd.indexOf("Judy" + value) >= 0);
        // With equal kd values, Judy stays ahead of Ivan, as she was before.
        assertTrue(kd.indexOf("Judy" + value) < kd.indexOf("Ivan" + value));
    }

    // At Max-Time the match ends as a draw.
    @Test
    void timeLimitDraw() {
        run("join Kate", "tp Kate world 4 64 4");
        // Kate was moved first, so she returns to 4 64 4; Liam is never moved and returns to where
        // he joined, 0 64 0.
        String out = draw("Kate", "Liam");
        // Liam accepted Kate's challenge and is named first in the broadcast; the time shown is 2,
        // the Max-Time of the draw.
        assertTrue(out.contains("[broadcast] " + Dantiao.pex + text("Broadcast.On-Game-End-Draw")
                .replace("{player1}", "Liam").replace("{player2}", "Kate").replace("{time}", "2")));
        assertTrue(out.contains(said("Kate", "Routine.on-draw").replace("{opponent}", "Liam")));
        assertTrue(out.contains(said("Liam", "Routine.on-draw").replace("{opponent}", "Kate")));
        assertTrue(out.contains("[Kate] teleported to world 4 64 4"));
        assertTrue(out.contains("[Liam] teleported to world 0 64 0"));
        for (String n : new String[] {"Kate", "Liam"}) {
            assertEquals(1, DTConfig.records.getInt(n + ".Draw"));
            assertTrue(DTConfig.records.getBoolean(n + ".Record.0.isDraw"));
            assertFalse(DTConfig.records.getBoolean(n + ".Record.0.isWin"));
            // A draw costs the same 10 energy as a decided match.
            assertEquals(90.0, DTConfig.pd.getDouble("Energy.Value." + n));
        }
    }

    // Console dt stop ends the match without a result and sends both back.
    @Test
    void consoleStopsMatch() {
        run("join Mia", "tp Mia world 6 64 6");
        duel("Mia", "Nina");
        // The reply names the acceptor Nina as p1 and the challenger Mia as p2.
        String out = run("console dt stop a1");
        assertTrue(out.contains("[console] " + Dantiao.pex + text("Success.Stop-Areas").replace("{area}", "a1")
                .replace("{p1}", "Nina").replace("{p2}", "Mia")));
        assertTrue(out.contains(said("Mia", "Routine.On-Game-Be-Stopped")));
        assertTrue(out.contains(said("Nina", "Routine.On-Game-Be-Stopped")));
        assertTrue(out.contains("[Mia] teleported to world 6 64 6"));
        assertTrue(out.contains("[Nina] teleported to world 0 64 0"));
        // A stopped match has no result: no broadcast, no records for Mia, and her energy stays at
        // 100.
        assertFalse(out.contains("[broadcast]"));
        assertFalse(DTConfig.records.contains("Mia"));
        assertEquals(100.0, DTConfig.pd.getDouble("Energy.Value.Mia"));
    }

    // Stop is refused without permission and for unknown or idle arenas.
    @Test
    void stopRefusals() {
        run("join Olga");
        duel("Pete", "Quin");
        // Olga is not an op, and there is no arena named nowhere.
        String refused = run("say Olga /dt stop a1", "console dt stop nowhere");
        assertTrue(refused.contains(said("Olga", "Error.No-Permission")));
        assertTrue(refused.contains("[console] " + Dantiao.pex + text("Error.Null-Area")));
        // Neither refusal moved the players in a1.
        assertFalse(refused.contains("teleported"));
        // This stop ends Pete and Quin's match, so the next stop finds a1 idle and gets Null-Area,
        // the same text as for an unknown arena.
        run("console dt stop a1");
        assertTrue(run("console dt stop a1").contains("[console] " + Dantiao.pex + text("Error.Null-Area")));
    }
}
