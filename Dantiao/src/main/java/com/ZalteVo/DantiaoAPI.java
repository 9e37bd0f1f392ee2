package com.ZalteVo;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DantiaoAPI {
    public static int getPoints(Player p) {
        return DTConfig.points.getInt(p.getName());
    }

    public static void setPoints(Player p, Integer n) {
        DTConfig.points.set(p.getName(), n);
        DTConfig.savepoints();
    }

    // slot is the shop item's position, 0 for the first, in Dantiao.shopitems order.
    public static ItemStack getItemStack(Integer slot) {
        return DTConfig.shop.getItemStack(Dantiao.shopitems.get(slot) + ".Item");
    }

    public static int getPrice(Integer slot) {
        return DTConfig.shop.getInt(Dantiao.shopitems.get(slot) + ".Price");
    }

    public static int getNewPrice(Integer slot) {
        // The cast truncates toward zero: price 99 with discount 0.5 gives 49. An absent discount
        // reads as 0.0 and gives 0.
        return (int) (DTConfig.shop.getInt(Dantiao.shopitems.get(slot) + ".Price") * DTConfig.shop.getDouble(Dantiao.shopitems.get(slot) + ".Discount"));
    }

    public static double getDiscount(Integer slot) {
        return DTConfig.shop.getDouble(Dantiao.shopitems.get(slot) + ".Discount");
    }

    public static int getWinNumer(Player p) {
        return DTConfig.records.getInt(p.getName() + ".Win");
    }

    public static int getLoseNumer(Player p) {
        return DTConfig.records.getInt(p.getName() + ".Lose");
    }

    public static boolean isWinInTheLastBattle(Player p) {
        int all_game = DTConfig.records.getInt(p.getName() + ".Win")
                + DTConfig.records.getInt(p.getName() + ".Lose")
                + DTConfig.records.getInt(p.getName() + ".Draw");

        // Battles are indexed from 0, so 3 wins, 2 losses and 1 draw read Record.5. With no games
        // the path uses -1, which is absent, and getBoolean then returns false.
        return DTConfig.records.getBoolean(p.getName() + ".Record." + (all_game - 1) + ".isWin");
    }

    public static boolean isWinInABattle(Player p, Integer number) {
        // number counts from 1, so number 1 reads the entry at index 0.
        return DTConfig.records.getBoolean(p.getName() + ".Record." + (number - 1) + ".isWin");
    }
}
