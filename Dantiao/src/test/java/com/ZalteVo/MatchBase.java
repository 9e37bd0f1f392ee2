package com.ZalteVo;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;

/** An op Zed, arena a1 (A at 10 64 10, B at 20 64 20), and energy that stays where it is set. */
abstract class MatchBase extends ConsoleTest {
    @BeforeAll
    static void arenaAndAdmin() {
        JavaPlugin.getPlugin(Dantiao.class).getConfig().set("Tiredness.ResumePerSecond", 0);
        run("join Zed op");
        arena("Zed", "a1");
    }

    /** A and B join (if not online) with 100 energy; B accepts A's challenge, so B goes to A and A to B. */
    static String duel(String a, String b) {
        return run("join " + a, "join " + b, "say Zed /dt energy set " + a + " 100",
                "say Zed /dt energy set " + b + " 100", "say " + a + " /dt send " + b, "say " + b + " /dt accept");
    }

    /** A duel of A and B left to run into a Max-Time of 2 seconds: a draw. */
    static String draw(String a, String b) {
        FileConfiguration config = JavaPlugin.getPlugin(Dantiao.class).getConfig();
        config.set("Max-Time", 2);
        try {
            return duel(a, b) + run("wait 1.8");
        } finally {
            config.set("Max-Time", 300);
        }
    }

    /** The end-of-match broadcast up to its time. */
    static String ended(String winner, String loser) {
        String s = text("Broadcast.On-Game-End").replace("{winner}", winner).replace("{loser}", loser);
        return "[broadcast] " + Dantiao.pex + s.substring(0, s.indexOf("{time}"));
    }

    static int rank(List<String> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).startsWith(name + "|")) {
                return i + 1;
            }
        }
        return 0;
    }
}
