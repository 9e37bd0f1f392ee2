/*
 * Exercises the duel request commands from end to end: send, deny, expiry, accept, the refusals
 * and clean-up when a player leaves. All tests share arena r1, which Op creates once. Each test
 * uses fresh player names, so requests from one test cannot reach another. Besides the console
 * output, the tests read the plug-in's static request maps, which persist across tests.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RequestTest extends ConsoleTest {
    /**
     * Runs once before all tests, so every accepted duel here teleports into r1; tests that start
     * a duel stop r1 afterwards to free it.
     */
    @BeforeAll
    static void arenaR1() {
        run("join Op op");
        arena("Op", "r1");
    }

    /**
     * Joins each player and gives them 100 energy through Op, so no one fails the tired check by
     * default.
     */
    static void energy(String... names) {
        for (String n : names) {
            run("join " + n, "say Op /dt energy set " + n + " 100");
        }
    }

    // /dt send, deny, expiry, accept.
    @Test
    void sendDenyExpireAccept() {
        energy("Ann", "Bob");
        String out = run("say Ann /dt send Bob", "say Bob /dt deny");
        assertTrue(out.contains(said("Ann", "Routine.On-Send-Request")));
        assertTrue(out.contains("[Bob] " + text("Routine.On-Received-Request").replace("{player}", "Ann")
                .split("\\|")[0]));
        assertTrue(out.contains(said("Bob", "Routine.On-Denied")));
        assertTrue(out.contains(said("Ann", "Routine.On-The-Other-Denied")));
        run("say Ann /dt send Bob", "wait 0.3");
        // The request expires on its 120th second: its counter is set to 119 instead of waiting two minutes.
        Dantiao.requestSeconds.put(Bukkit.getPlayer("Ann"), 119);
        // 1.2 s lets the counter pass from 119 to 120, so the request has expired before Bob tries
        // to accept it.
        out = run("wait 1.2", "say Bob /dt accept");
        assertTrue(out.contains(said("Ann", "Routine.On-The-Other-No-Respond")));
        assertTrue(out.contains(said("Bob", "Error.On-No-Request")));
        out = run("say Ann /dt send Bob", "say Bob /dt accept", "console dt stop r1");
        assertTrue(out.contains(said("Ann", "Routine.On-The-Other-Accepted")));
        // The target and the challenger are sent to two different points of r1.
        assertTrue(out.contains("[Bob] teleported to world 10 64 10"));
        assertTrue(out.contains("[Ann] teleported to world 20 64 20"));
    }

    // Offline, self, busy, repeated, incoming request, nothing to answer, tired, wrong world.
    @Test
    void sendRefusals() {
        energy("Cat", "Dan", "Eli", "Fox", "Gil");
        FileConfiguration config = JavaPlugin.getPlugin(Dantiao.class).getConfig();
        // Fox and Gil enter a duel, so Fox is busy for Cat; Cat sends to Dan twice; Eli's send to
        // Dan meets Cat's request; Eli then has nothing to answer; with Eli's energy at 0, both
        // directions are refused as tired.
        String out = run("say Fox /dt send Gil", "say Gil /dt accept", "say Cat /dt send Nobody",
                "say Cat /dt send Cat", "say Cat /dt send Fox", "say Cat /dt send Dan", "say Cat /dt send Dan",
                "say Eli /dt send Dan", "say Eli /dt accept", "say Eli /dt deny", "console dt stop r1",
                "say Op /dt energy set Eli 0", "say Eli /dt send Gil", "say Gil /dt send Eli",
                "say Op /dt energy set Eli 100");
        // WorldLimit is switched on only around the nether commands and switched off afterwards,
        // so the other tests run without it.
        config.set("WorldLimit.Enable", true);
        String world = run("tp Eli nether 0 64 0", "say Eli /dt send Gil", "say Gil /dt send Eli");
        config.set("WorldLimit.Enable", false);
        assertTrue(out.contains(said("Cat", "Error.On-Player-Offline")));
        assertTrue(out.contains(said("Cat", "Error.On-Self-Request")));
        assertTrue(out.contains(said("Cat", "Error.On-The-Other-Busy")));
        assertTrue(out.contains(said("Cat", "Error.On-Repeatedly-Send-Request")));
        assertTrue(out.contains(said("Eli", "Error.On-Player-Has-Request")));
        assertTrue(out.contains(said("Eli", "Error.On-No-Request")));
        assertTrue(out.contains(said("Eli", "Error.on-self-tired")));
        assertTrue(out.contains(said("Gil", "Error.on-opponent-tired")));
        assertTrue(world.contains(said("Eli", "Error.on-self-no-on-designative-world")));
        assertTrue(world.contains(said("Gil", "Error.on-opponent-no-on-designative-world")));
        // Cat's request to Dan survives Eli's refused attempt, and Gil, whose only later send was
        // refused, has no outgoing request.
        assertSame(Bukkit.getPlayer("Cat"), Dantiao.requestChallengers.get(Bukkit.getPlayer("Dan")));
        assertFalse(Dantiao.requestTargets.containsKey(Bukkit.getPlayer("Gil")));
    }

    // A second send replaces the first; the old and the new target are told in their own language.
    @Test
    void replacedRequestInTargetsLanguage() {
        energy("Hal", "Ivy", "Jay");
        // Hal switches to en_US, but each target is checked in its own language: Ivy in the
        // default, Jay in zh_TW.
        String out = run("say Hal /dt changelang en_US", "say Jay /dt changelang zh_TW", "say Hal /dt send Ivy",
                "say Hal /dt send Jay");
        assertTrue(out.contains(said("Ivy", "Routine.On-The-Other-Send-New-Request")));
        String received = DTConfig.zhTW.getString("Routine.On-Received-Request").replace("&", "§");
        // The prefix comes as its own line, then each "|" part of the zh_TW message is printed as
        // a separate line; these must be the last lines of output.
        assertTrue(out.endsWith("[Jay] " + Dantiao.pex + "\n[Jay] " + received.replace("{player}", "Hal")
                .replace("|", "\n[Jay] ")), out);
    }

    // The target, or the challenger, leaving clears the request.
    @Test
    void targetLeaves() {
        energy("Ned", "Oli");
        // Leaving cleared the request, so the rejoined Oli has nothing to accept. Ned's new send
        // is not reported as replacing an old one, and it maps Ned to Oli again.
        String out = run("say Ned /dt send Oli", "leave Oli", "join Oli", "say Oli /dt accept", "say Ned /dt send Oli");
        assertTrue(out.contains(said("Oli", "Error.On-No-Request")));
        assertFalse(out.contains(said("Ned", "Routine.On-Send-New-Request")));
        assertSame(Bukkit.getPlayer("Oli"), Dantiao.requestTargets.get(Bukkit.getPlayer("Ned")));
        energy("Pia", "Ray");
        // Here the challenger Pia leaves, which also leaves Ray nothing to accept.
        assertTrue(run("say Pia /dt send Ray", "leave Pia", "say Ray /dt accept")
                .contains(said("Ray", "Error.On-No-Request")));
    }
}
