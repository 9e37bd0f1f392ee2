/*
 * Keeps the plugin's YAML stores (points, areas, shop, records, the per-player data in pd, and
 * three language files) as shared static FileConfiguration fields, each loaded from a fixed path
 * under plugins/Dantiao. The load methods fill those fields from disk and the matching save
 * methods write them back, so a load must run before any save or read of the same field.
 * LoadLangItem and LoadLangItem2 reload the language files, fill in or overwrite values from
 * copies bundled in the plugin jar, then save them. getLang picks one of the loaded language
 * configurations for a player from the choice stored in pd, falling back to the server-wide
 * Dantiao.lang.
 */
package com.ZalteVo;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DTConfig
{
  /**
   * These are relative paths, resolved against the server process's working directory.
   */
  public static File pointsfile = new File("plugins/Dantiao/points.yml");
  public static File areasfile = new File("plugins/Dantiao/areas.yml");
  public static File shopfile = new File("plugins/Dantiao/shop.yml");
  public static File recordsfile = new File("plugins/Dantiao/records.yml");
  public static File pdfile = new File("plugins/Dantiao/pd.yml");
  public static File zhCNfile = new File("plugins/Dantiao/Lang/zh_CN.yml");
  public static File zhTWfile = new File("plugins/Dantiao/Lang/zh_TW.yml");
  public static File enUSfile = new File("plugins/Dantiao/Lang/en_US.yml");

  /**
   * Null until the matching load method runs; the save methods and getLang dereference these
   * fields, so calling them first throws NullPointerException, which the save methods do not
   * catch.
   */
  public static FileConfiguration points;
  public static FileConfiguration areas;
  public static FileConfiguration shop;
  public static FileConfiguration records;
  public static FileConfiguration pd;
  public static FileConfiguration zhCN;
  public static FileConfiguration zhTW;
  public static FileConfiguration enUS;

  /**
   * Replaces the four data configurations with fresh copies from disk, so any unsaved in-memory
   * changes are discarded; a missing file yields an empty configuration rather than an error.
   */
  public static void loadData()
  {
    points = YamlConfiguration.loadConfiguration(pointsfile);

    areas = YamlConfiguration.loadConfiguration(areasfile);

    shop = YamlConfiguration.loadConfiguration(shopfile);

    records = YamlConfiguration.loadConfiguration(recordsfile);

    points.options().copyDefaults(true);
    areas.options().copyDefaults(true);
    shop.options().copyDefaults(true);
    records.options().copyDefaults(true);
  }

  /**
   * Kept apart from loadData, so pd, which holds the per-player language choices read by getLang,
   * can be reloaded on its own.
   */
  public static void loadpd()
  {
    pd = YamlConfiguration.loadConfiguration(pdfile);
    pd.options().copyDefaults(true);
  }

  /**
   * Both LoadLangItem methods call this first, so any in-memory edits to the language fields are
   * replaced by the on-disk contents before the merge.
   */
  public static void loadLang()
  {
    zhCN = YamlConfiguration.loadConfiguration(zhCNfile);
    zhTW = YamlConfiguration.loadConfiguration(zhTWfile);
    enUS = YamlConfiguration.loadConfiguration(enUSfile);
    zhCN.options().copyDefaults(true);
    zhTW.options().copyDefaults(true);
    enUS.options().copyDefaults(true);
  }

  /**
   * An IOException is only printed, not rethrown, so callers cannot tell a failed write from a
   * successful one; every save method below behaves the same way.
   */
  public static void savepoints()
  {
    try {
      points.save(pointsfile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void saveareas() {
    try {
      areas.save(areasfile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void saveshop() {
    try {
      shop.save(shopfile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void saverecords() {
    try {
      records.save(recordsfile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the per-player data, including the language choices read by getLang; loadpd must have
   * run first.
   */
  public static void savepd() {
    try {
      pd.save(pdfile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // Fills entries missing from the language files with the bundled defaults and reports how many were added.
  public void LoadLangItem()
  {
    // Used as the prefix of the console messages sent at the end.
    String pex = Dantiao.pex;
    try
    {
      // These keys are checked one by one as plain strings; the four list-valued keys are handled
      // after the loop.
      List<String> itemlist = DTLangItems.getLangItems();
      loadLang();
      // Reads the default language files packaged in the plugin jar. If a resource is absent,
      // getResourceAsStream returns null and the reader constructor throws NullPointerException.
      // The outer catch then ends the method silently before anything is saved or reported.
      InputStreamReader cnReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Lang/zh_CN.yml"));
      InputStreamReader twReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Lang/zh_TW.yml"));
      InputStreamReader enReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Lang/en_US.yml"));
      FileConfiguration bundledZhCN = YamlConfiguration.loadConfiguration(cnReader);
      FileConfiguration bundledZhTW = YamlConfiguration.loadConfiguration(twReader);
      FileConfiguration bundledEnUS = YamlConfiguration.loadConfiguration(enReader);
      // Counted per language file, so a key missing from all three files adds 3. For example, two
      // strings missing only in zh_CN plus an empty Record-Lore list in en_US give 3.
      int amount = 0;
      for (String item : itemlist) {
        // A null result means the on-disk file lacks the key; an existing value, even an outdated
        // one, is left untouched.
        if (zhCN.getString(item) == null) {
          zhCN.set(item, bundledZhCN.getString(item));
          amount++;
        }
        if (zhTW.getString(item) == null) {
          zhTW.set(item, bundledZhTW.getString(item));
          amount++;
        }
        if (enUS.getString(item) == null) {
          enUS.set(item, bundledEnUS.getString(item));
          amount++;
        }
      }
      // Lists are tested by size, so a key that exists but holds an empty list is treated as
      // missing and refilled.
      if (zhCN.getStringList("GUI.Help.Description").size() == 0) {
        zhCN.set("GUI.Help.Description", bundledZhCN.getStringList("GUI.Help.Description"));
        amount++;
      }
      if (zhTW.getStringList("GUI.Help.Description").size() == 0) {
        zhTW.set("GUI.Help.Description", bundledZhTW.getStringList("GUI.Help.Description"));
        amount++;
      }
      if (enUS.getStringList("GUI.Help.Description").size() == 0) {
        enUS.set("GUI.Help.Description", bundledEnUS.getStringList("GUI.Help.Description"));
        amount++;
      }
      if (zhCN.getStringList("GUI.Record-Lore").size() == 0) {
        zhCN.set("GUI.Record-Lore", bundledZhCN.getStringList("GUI.Record-Lore"));
        amount++;
      }
      if (zhTW.getStringList("GUI.Record-Lore").size() == 0) {
        zhTW.set("GUI.Record-Lore", bundledZhTW.getStringList("GUI.Record-Lore"));
        amount++;
      }
      if (enUS.getStringList("GUI.Record-Lore").size() == 0) {
        enUS.set("GUI.Record-Lore", bundledEnUS.getStringList("GUI.Record-Lore"));
        amount++;
      }
      if (zhCN.getStringList("Item.PlayerInfo.Description").size() == 0) {
        zhCN.set("Item.PlayerInfo.Description", bundledZhCN.getStringList("Item.PlayerInfo.Description"));
        amount++;
      }
      if (zhTW.getStringList("Item.PlayerInfo.Description").size() == 0) {
        zhTW.set("Item.PlayerInfo.Description", bundledZhTW.getStringList("Item.PlayerInfo.Description"));
        amount++;
      }
      if (enUS.getStringList("Item.PlayerInfo.Description").size() == 0) {
        enUS.set("Item.PlayerInfo.Description", bundledEnUS.getStringList("Item.PlayerInfo.Description"));
        amount++;
      }
      if (zhCN.getStringList("Item.Help.Description").size() == 0) {
        zhCN.set("Item.Help.Description", bundledZhCN.getStringList("Item.Help.Description"));
        amount++;
      }
      if (zhTW.getStringList("Item.Help.Description").size() == 0) {
        zhTW.set("Item.Help.Description", bundledZhTW.getStringList("Item.Help.Description"));
        amount++;
      }
      if (enUS.getStringList("Item.Help.Description").size() == 0) {
        enUS.set("Item.Help.Description", bundledEnUS.getStringList("Item.Help.Description"));
        amount++;
      }
      // One shared try: if saving zhCN throws, zhTW and enUS are not saved either.
      try {
        zhCN.save(zhCNfile);
        zhTW.save(zhTWfile);
        enUS.save(enUSfile);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // The console message follows the server-wide language; if Dantiao.lang is none of zh_CN,
      // zh_TW or en_US, no message is printed.
      if (amount == 0) {
        if (Dantiao.lang.equals("zh_CN")) {
          Bukkit.getConsoleSender().sendMessage(pex + "§e语言文件正常");
        }
        if (Dantiao.lang.equals("zh_TW")) {
          Bukkit.getConsoleSender().sendMessage(pex + "§e語言文件正常");
        }
        if (Dantiao.lang.equals("en_US")) {
          Bukkit.getConsoleSender().sendMessage(pex + "§eThe language file is normal!");
        }
      } else {
        if (Dantiao.lang.equals("zh_CN")) {
          Bukkit.getConsoleSender().sendMessage(pex + "§e已自动补齐" + amount + "个语言项");
        }
        if (Dantiao.lang.equals("zh_TW")) {
          Bukkit.getConsoleSender().sendMessage(pex + "§e已自動補齊" + amount + "個語言項");
        }
        if (Dantiao.lang.equals("en_US"))
          Bukkit.getConsoleSender().sendMessage(pex + "§e" + amount + " item of language has been added automatically");
      }
    }
    catch (NullPointerException e)
    {
    }
  }

  // Overwrites all language entries with the bundled defaults.
  public void LoadLangItem2() { try { List<String> itemlist = DTLangItems.getLangItems();
      // Unlike LoadLangItem, values are written whether or not the file already has them,
      // including the four list keys below. Custom translations of these keys are therefore
      // replaced, and nothing is counted or reported.
      loadLang();
      InputStreamReader cnReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Lang/zh_CN.yml"));
      InputStreamReader twReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Lang/zh_TW.yml"));
      InputStreamReader enReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Lang/en_US.yml"));
      FileConfiguration bundledZhCN = YamlConfiguration.loadConfiguration(cnReader);
      FileConfiguration bundledZhTW = YamlConfiguration.loadConfiguration(twReader);
      FileConfiguration bundledEnUS = YamlConfiguration.loadConfiguration(enReader);

      for (String item : itemlist) {
        zhCN.set(item, bundledZhCN.getString(item));
        zhTW.set(item, bundledZhTW.getString(item));
        enUS.set(item, bundledEnUS.getString(item));
      }

      zhCN.set("GUI.Help.Description", bundledZhCN.getStringList("GUI.Help.Description"));
      zhTW.set("GUI.Help.Description", bundledZhTW.getStringList("GUI.Help.Description"));
      enUS.set("GUI.Help.Description", bundledEnUS.getStringList("GUI.Help.Description"));
      zhCN.set("GUI.Record-Lore", bundledZhCN.getStringList("GUI.Record-Lore"));
      zhTW.set("GUI.Record-Lore", bundledZhTW.getStringList("GUI.Record-Lore"));
      enUS.set("GUI.Record-Lore", bundledEnUS.getStringList("GUI.Record-Lore"));
      zhCN.set("Item.PlayerInfo.Description", bundledZhCN.getStringList("Item.PlayerInfo.Description"));
      zhTW.set("Item.PlayerInfo.Description", bundledZhTW.getStringList("Item.PlayerInfo.Description"));
      enUS.set("Item.PlayerInfo.Description", bundledEnUS.getStringList("Item.PlayerInfo.Description"));
      zhCN.set("Item.Help.Description", bundledZhCN.getStringList("Item.Help.Description"));
      zhTW.set("Item.Help.Description", bundledZhTW.getStringList("Item.Help.Description"));
      enUS.set("Item.Help.Description", bundledEnUS.getStringList("Item.Help.Description"));

      // Saves in the same order as LoadLangItem, so an IOException on one file skips the files
      // after it.
      try {
        zhCN.save(zhCNfile);
        zhTW.save(zhTWfile);
        enUS.save(enUSfile);
      } catch (IOException e) {
        e.printStackTrace();
      } } catch (NullPointerException e) {
    }
  }

  /**
   * Returns null when isPlayer is false, in which case p is never used and may be null. It also
   * returns null when the stored or server-wide code is not zh_CN, zh_TW or en_US. A null isPlayer
   * throws NullPointerException on unboxing. Requires loadpd and loadLang to have run.
   */
  public static FileConfiguration getLang(Boolean isPlayer, Player p) {
    FileConfiguration lf = null;
    if (isPlayer) {
      // Choices are keyed by player name; for example, player Steve is looked up at Lang.Steve.
      // After a rename, the entry under the old name is no longer found, so the player falls back
      // to the server default.
      String lang = pd.getString("Lang." + p.getName());
      if (lang != null) {
        if (lang.equals("zh_CN")) {
          lf = zhCN;
        }
        if (lang.equals("zh_TW")) {
          lf = zhTW;
        }
        if (lang.equals("en_US"))
          lf = enUS;
      }
      else {
        // The player has no stored choice, so the server-wide Dantiao.lang decides.
        if (Dantiao.lang.equals("zh_CN")) {
          lf = zhCN;
        }
        if (Dantiao.lang.equals("zh_TW")) {
          lf = zhTW;
        }
        if (Dantiao.lang.equals("en_US"))
          lf = enUS;
      }
    }
    return lf;
  }
}
