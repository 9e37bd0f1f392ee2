package com.ZalteVo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DTItemStack {
    public static FileConfiguration getConfig() {
        // Looks up the plugin instance on every call, so the currently loaded config is returned.
        return JavaPlugin.getPlugin(Dantiao.class).getConfig();
    }

    public static ItemStack tGlass(Player p) {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1);
        ItemMeta im = item.getItemMeta();
        // Language files write colour codes with &; the client only renders § codes.
        im.setDisplayName(Dantiao.getLang(true, p).getString("GUI.Glass").replace("&", "§"));
        item.setItemMeta(im);
        return item;
    }

    public static ItemStack tGlass2(Player p) {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1);
        ItemMeta im = item.getItemMeta();
        // A single space gives the pane a blank name instead of the default item name.
        im.setDisplayName(" ");
        item.setItemMeta(im);
        return item;
    }

    public static ItemStack GetRecord(Player p, int i) {
        ItemStack item = new ItemStack(Material.PAPER, 1);
        ItemMeta im = item.getItemMeta();
        // A missing isWin key reads as false, so an absent record is shown as a loss.
        boolean isWin = DTConfig.records.getBoolean(p.getName() + ".Record." + i + ".isWin");
        if (isWin) {
            im.setDisplayName(Dantiao.getLang(true, p).getString("GUI.Win-String").replace("&", "§"));
        } else {
            im.setDisplayName(Dantiao.getLang(true, p).getString("GUI.Lose-String").replace("&", "§"));
        }

        List<String> lore = new ArrayList<String>();
        List<String> filelore = Dantiao.getLang(true, p).getStringList("GUI.Record-Lore");
        for (String str : filelore) {
            // All placeholders are filled from the same record index i used for the title.
            lore.add(str.replace("&", "§").replace("{time}", "" + DTConfig.records.getInt(p.getName() + ".Record." + i + ".time")).replace("{opponent}", DTConfig.records.getString(p.getName() + ".Record" + "." + i + ".player")).replace("{date}", DTConfig.records.getString(p.getName() + ".Record." + i + ".date")));
        }
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }

    public static ItemStack tHelp(Player p) {
        ItemStack item = new ItemStack(Material.BOOK, 1);
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(Dantiao.getLang(true,p).getString("GUI.Help.Title").replace("&", "§").replace("{player}", p.getName()));

        List<String> lores = Dantiao.getLang(true,p).getStringList("GUI.Help.Description");
        List<String> reallores = new ArrayList<String>();
        for (String lore : lores) {
            reallores.add(lore.replace("&", "§").replace("{player}", p.getName()));
        }

        im.setLore(reallores);
        item.setItemMeta(im);
        return item;
    }

    // 36 shop items per page
    public static int getPageAmount() {
        // Integer division plus one: 0 items still gives 1 page, and 40 items gives 2.
        return Dantiao.shopitems.size() / 36 + 1;
    }

    public static ItemStack tPage(Player p) {
        ItemStack item = new ItemStack(Material.PAPER, 1);
        ItemMeta im = item.getItemMeta();
        // The current page comes from Dantiao.page for this viewer, and the total is recomputed on
        // each call.
        im.setDisplayName("§f页码: " + Dantiao.page.get(p) + "/" + getPageAmount());
        List<String> lores = new ArrayList<String>();
		lores.add("");
        lores.add(Dantiao.getLang(true, p).getString("GUI.Page").replace("&", "§"));
		lores.add("");
        im.setLore(lores);
        item.setItemMeta(im);
        return item;
    }

    // 36 records per page
    public static int getPageAmount2(Player p) {
        int loserWin = DTConfig.records.getInt(p.getName() + ".Win");
        int loserLose = DTConfig.records.getInt(p.getName() + ".Lose");
        // Wins plus losses is used as the player's record total.
        int loserGameTimes = loserWin + loserLose;
        // For example, 3 wins and 2 losses gives 5 / 36 + 1 = 1 page.
        return loserGameTimes / 36 + 1;
    }

    public static ItemStack tPage2(Player p) {
        ItemStack item = new ItemStack(Material.PAPER, 1);
        ItemMeta im = item.getItemMeta();
        im.setDisplayName("§f页码: " + Dantiao.page2.get(p) + "/" + getPageAmount2(p));
        List<String> lores = new ArrayList<String>();
		lores.add("");
        lores.add(Dantiao.getLang(true, p).getString("GUI.Page").replace("&", "§"));
		lores.add("");
        im.setLore(lores);
        item.setItemMeta(im);
        return item;
    }
}
