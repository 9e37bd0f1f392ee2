package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ApiTest extends MatchBase {
    // Points calls read and write what /dt points shows.
    @Test
    void points() {
        run("join Uma", "say Zed /dt points set Uma 12");
        Player uma = Bukkit.getPlayer("Uma");
        assertEquals(12, DantiaoAPI.getPoints(uma));
        DantiaoAPI.setPoints(uma, 7);
        assertTrue(run("say Uma /dt points me")
                .contains(said("Uma", "Show.Player-View-Self-Points").replace("{points}", "7")));
    }

    // Shop calls by position, on goods set with /dt shop set and a discount written into shop.yml.
    @Test
    void shop() {
        run("hold Zed DIAMOND 3", "say Zed /dt shop set apple 10", "hold Zed BREAD", "say Zed /dt shop set bread 99");
        DTConfig.shop.set("bread.Discount", 0.5);
        assertEquals(new ItemStack(264, 3), DantiaoAPI.getItemStack(0));
        assertEquals(Arrays.asList(10, 99, 49), Arrays.asList(DantiaoAPI.getPrice(0), DantiaoAPI.getPrice(1),
                DantiaoAPI.getNewPrice(1)));
        assertEquals(0.5, DantiaoAPI.getDiscount(1));
    }

    // Battle calls after a draw and then a win, read from the records the matches wrote.
    @Test
    void battles() {
        draw("Vera", "Walt");
        duel("Vera", "Walt");
        run("die Walt");
        Player vera = Bukkit.getPlayer("Vera");
        Player walt = Bukkit.getPlayer("Walt");
        assertEquals(Arrays.asList(1, 0, 0, 1), Arrays.asList(DantiaoAPI.getWinNumer(vera),
                DantiaoAPI.getLoseNumer(vera), DantiaoAPI.getWinNumer(walt), DantiaoAPI.getLoseNumer(walt)));
        assertTrue(DantiaoAPI.isWinInTheLastBattle(vera));
        assertFalse(DantiaoAPI.isWinInTheLastBattle(walt));
        assertFalse(DantiaoAPI.isWinInABattle(vera, 1));
        assertTrue(DantiaoAPI.isWinInABattle(vera, 2));
    }
}
