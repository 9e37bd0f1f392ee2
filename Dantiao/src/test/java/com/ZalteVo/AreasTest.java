/*
 * Runs arena and lobby admin commands as scripted lines on the server that all tests of this class
 * share, and checks replies against the zh_CN texts and what areas.yml holds. One test takes an
 * arena from creation to removal: it sets the lobby with a facing, and checks that a stopped match
 * sends a player there with that facing. The other feeds commands that must be refused and repeats
 * a creation. Because the server is shared, state such as pending areas and the lobby point
 * carries from one test to the other.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class AreasTest extends ConsoleTest {
    // /dt areas create, setpoint, save, list, help, remove; setname; setlobby with yaw and pitch.
    @Test
    void arenasAndLobby() {
        run("join Alice op", "join Bob", "join Carol", "say Alice /dt energy set Bob 100",
                "say Alice /dt energy set Carol 100");
        String out = arena("Alice", "ar1");
        // Only the part of the created text before its first | is matched; the rest is not
        // checked.
        assertTrue(out.contains("[Alice] " + text("Success.areas-created").split("\\|")[0]));
        assertTrue(out.contains(text("Success.areas-saved")));
        // The arena helper set B while Alice stood at 20 64 20, so B's X is 20.0.
        assertEquals(20.0, DTConfig.areas.getDouble("ar1.B.X"));
        out = run("say Alice /dt setname ar1 &aHall", "say Alice /dt areas list", "say Alice /dt areas help",
                "tp Alice world 5 70 5 90 30", "say Alice /dt setlobby");
        // setname stores &aHall, and the list shows the arena id in bold and then the name with &
        // turned into §, here §f§aHall.
        assertTrue(out.contains("[Alice] §f§lar1 §e§l- §f§aHall"));
        assertTrue(out.contains(text("HelpInfo.areas-help-head")));
        assertTrue(out.contains(text("Success.on-setlobby")));
        // The tp line gave yaw 90 and pitch 30, and setlobby must store them next to the position.
        assertEquals(90.0, DTConfig.areas.getDouble("Dantiao-LobbyPoint.YAW"));
        assertEquals(30.0, DTConfig.areas.getDouble("Dantiao-LobbyPoint.PITCH"));
        // Bob challenges Carol, Carol accepts, and the console stops ar1, which sends the players
        // back to the lobby set just above.
        out = run("say Bob /dt send Carol", "say Carol /dt accept", "console dt stop ar1");
        assertTrue(out.contains("[Bob] teleported to world 5 70 5"));
        Location at = Bukkit.getPlayer("Bob").getLocation();
        // The facing checks prove the teleport used the stored yaw and pitch, not just the
        // coordinates.
        assertEquals(90f, at.getYaw());
        assertEquals(30f, at.getPitch());
        out = run("say Alice /dt areas remove ar1");
        assertTrue(out.contains(text("Success.areas-removed")));
        assertFalse(Dantiao.getDTAreas().contains("ar1"));
    }

    // Incomplete, unknown, neither A nor B, pending twice; the list leaves the lobby out.
    @Test
    void arenaRefusals() {
        // half gets only point A before save, so the save is refused and half is never written; a
        // lowercase a is refused as neither A nor B; four commands name nosuch.
        String out = run("join Dave op", "say Dave /dt areas create half", "say Dave /dt areas setpoint half A",
                "say Dave /dt areas save half", "say Dave /dt areas setpoint half a",
                "say Dave /dt areas setpoint nosuch A", "say Dave /dt areas save nosuch",
                "say Dave /dt areas remove nosuch", "say Dave /dt setname nosuch X", "say Dave /dt setlobby",
                "say Dave /dt areas list");
        assertTrue(out.contains(text("Error.No-Enough-Settings")));
        assertFalse(DTConfig.areas.contains("half"));
        assertTrue(out.contains(text("Error.On-A-Or-B")));
        // With limit -1, split keeps empty trailing pieces, so four not-found replies (setpoint,
        // save, remove and setname on nosuch) give five pieces.
        assertEquals(5, out.split(text("Error.On-Cannot-Find-Area"), -1).length);
        // The lobby is stored in areas.yml as Dantiao-LobbyPoint, but it must not be listed as an
        // arena.
        assertFalse(out.contains("Dantiao-LobbyPoint"));
        // A pending name is refused wherever it stands in the list; a new one is added once.
        out = run("say Dave /dt areas create later", "say Dave /dt areas create half",
                "say Dave /dt areas create later");
        // half is still pending from the run above, and later is pending after its first creation:
        // two refusals, so three pieces.
        assertEquals(3, out.split(text("Error.On-Repeatedly-Created"), -1).length);
        // later is created once, so there is one success and two pieces.
        assertEquals(2, out.split(text("Success.areas-created").split("\\|")[0], -1).length);
        // The pending list now holds half and later.
        assertEquals(2, JavaPlugin.getPlugin(Dantiao.class).pendingAreas.size());
    }
}
