package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class TitleTest extends ConsoleTest {
    // A new player's chat lines carry the first title, none while Banduanwei is true.
    @Test
    void titleInChat() {
        run("join Alice");
        assertEquals("[chat] §f[§7初学弟子§f]§r<Alice> hello", run("say Alice hello"));
        JavaPlugin.getPlugin(Dantiao.class).getConfig().set("Banduanwei", true);
        try {
            assertEquals("[chat] <Alice> hi", run("say Alice hi"));
        } finally {
            JavaPlugin.getPlugin(Dantiao.class).getConfig().set("Banduanwei", false);
        }
    }

    // 1 point a game and 3 more a win; 2 wins give 8 points, the second title, 6 losses still the first.
    @Test
    void titleBands() {
        DTConfig.records.set("Bob.Win", 2);
        DTConfig.records.set("Carol.Lose", 6);
        run("join Bob", "join Carol");
        assertEquals("&f[&f初入江湖&f]&r", Dantiao.duanwei.get("Bob"));
        assertEquals("&f[&7初学弟子&f]&r", Dantiao.duanwei.get("Carol"));
    }
}
