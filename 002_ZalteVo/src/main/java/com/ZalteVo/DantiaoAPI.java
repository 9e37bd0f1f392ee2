package com.ZalteVo;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DantiaoAPI {
    public static int getPoints(Player p) {
        return DTConfig.points.getInt(p.getName());
    }

    public static void setPoints(Player p, Integer n) {
        DTConfig.points.set(p.getName(), n);
        // Saves the points file on every change.
        DTConfig.savepoints();
    }

    public static ItemStack getItemStack(Integer slot) {
        return DTConfig.shop.getItemStack("Items." + slot);
    }

    public static int getPrice(Integer slot) {
        return DTConfig.shop.getInt("Price." + slot);
    }

    public static int getNewPrice(Integer slot) {
        // The cast truncates toward zero: price 99 with discount 0.5 gives 49. An absent discount
        // reads as 0.0 and gives 0.
        return (int) (DTConfig.shop.getInt("Price." + slot) * DTConfig.shop.getDouble("Discount." + slot));
    }

    public static double getDiscount(Integer slot) {
        return DTConfig.shop.getDouble("Discount." + slot);
    }

    public static int getWinNumer(Player p) {
        return DTConfig.records.getInt(p.getName() + ".Win");
    }

    public static int getLoseNumer(Player p) {
        return DTConfig.records.getInt(p.getName() + ".Lose");
    }

    public static boolean isWinInTheLastBattle(Player p) {
        // The last record index is the game count minus one, so 3 wins and 2 losses reads index 4.
        int amount = DTConfig.records.getInt(p.getName() + ".Win") + DTConfig.records.getInt(p.getName() + ".Lose");
        return DTConfig.records.getBoolean(p.getName() + "." + (amount - 1) + ".isWin");
    }

    public static boolean isWinInABattle(Player p, Integer number) {
        // number is 1-based, so number 1 reads index 0.
        return DTConfig.records.getBoolean(p.getName() + "." + (number - 1) + ".isWin");
    }
}
