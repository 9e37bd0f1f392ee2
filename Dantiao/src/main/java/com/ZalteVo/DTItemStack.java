/*
 * Builds the display items for the plugin's menus and hotbar, using numeric legacy item ids. The
 * items are filler panes, a rank item with progress toward the next rank, per-match record
 * entries, help items, page indicators, a player info item and a timetable. Text comes from the
 * player's language config via Dantiao.getLang, with & turned into § color codes and placeholders
 * such as {player} filled in. Match statistics are read from DTConfig.records under keys built
 * from the player's name (Win, Lose, Draw and Record.<i>.*). Page counts assume 36 entries per
 * page.
 */
package com.ZalteVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DTItemStack {
	/**
	 * Looks up the running Dantiao plugin instance and returns its main config, which holds the
	 * optional custom rank list.
	 */
	public static FileConfiguration getConfig() {
		return JavaPlugin.getPlugin(Dantiao.class).getConfig();
	}

	public static ItemStack tGlass(Player p) {
		ItemStack item = new ItemStack(160, 1);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(Dantiao.getLang(true,p).getString("GUI.Glass").replace("&", "§"));
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Same item as tGlass, but its name is a single space rather than a language string.
	 */
	public static ItemStack tGlass2(Player p) {
		ItemStack item = new ItemStack(160, 1);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(" ");
		item.setItemMeta(im);
		return item;
	}

	public static ItemStack duanwei(Player p) {
		ItemStack item = new ItemStack(421, 1);
		ItemMeta im = item.getItemMeta();
		// The display name is the player's current rank text, taken from Dantiao.duanwei by player
		// name.
		im.setDisplayName(Dantiao.duanwei.get(p.getName()).replace("&", "§"));
		List<String> list = null;
		// Only the number of entries in this list is used below, to find the top rank. Index 0 is
		// an empty placeholder, so ranks are numbered from 1 and list.size()-1 is the top rank.
		// Each configured entry gets &r appended so its formatting is reset.
		if (DTItemStack.getConfig().getStringList("duanwei").size() != 0) {
			List<String> custom = new ArrayList<String>();
			custom.add("");
			List<String> configured = DTItemStack.getConfig().getStringList("duanwei");
			for (String s : configured) {
				s = s + "&r";
				custom.add(s);
			}
			list = custom;
		} else {
			List<String> def = new ArrayList<String>();
			def.add("");
			def.add("&f[&7初学弟子&f]&r");
			def.add("&f[&f初入江湖&f]&r");
			def.add("&f[&9江湖新秀&f]&r");
			def.add("&f[&a江湖少侠&f]&r");
			def.add("&f[&6江湖大侠&f]&r");
			def.add("&f[&c江湖豪侠&f]&r");
			def.add("&f[&e一派掌门&f]&r");
			def.add("&f[&4&l一代宗师&f]&r");
			def.add("&f[&d&l武林盟主&f]&r");
			list = def;
		}

		// every game gives 1 point, a win gives 3 more
		int points = DTConfig.records.getInt(p.getName() + ".Lose") + DTConfig.records.getInt(p.getName() + ".Win")
				+ DTConfig.records.getInt(p.getName() + ".Draw")
				+ 3 * DTConfig.records.getInt(p.getName() + ".Win");

		// Stays 0 if no rank range matches.
		double jindu = 0D;

		// find the rank whose point range contains the player's points; the last rank has no upper bound
		for (int a = 1; a < 999; a++) {
			// Rank a covers points from qian (inclusive) to hou (exclusive). The bounds are
			// 2^(a-1)+5(a-1) and 2^a+5a, with rank 1 starting at 0. The ranges join up: rank 1 is
			// [0,7), rank 2 is [7,14), rank 3 is [14,23) and rank 4 is [23,36).
			int qian = 0;
			if (a == 1) {
				qian = 0;
			} else {
				qian = (int) Math.pow(2, a - 1) + 5 * (a - 1);
			}

			int hou = 0;
			// The top rank gets an effectively unlimited upper bound. With the default 10-entry
			// list, that is rank 9, which starts at 296 points.
			if (a == list.size() - 1) {
				hou = 999999999;
			} else {
				hou = (int) Math.pow(2, a) + 5 * a;
			}

			if (points >= qian && points < hou) {

				int fenmu = hou - qian;
				int fenzi = points - qian;

				// The cast to double comes before the division, so the integer division does not
				// truncate to 0. Example: 30 points falls in rank 4, so 7 / 13 * 100 = 53.846…,
				// which rounds half-up to 53.85.
				double jindu_log = (double) fenzi / fenmu * 100;

				BigDecimal bg = new BigDecimal(jindu_log);

				jindu = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

				// -1 is a sentinel telling the lore below to show MAX, because a percentage toward
				// an unbounded limit means nothing.
				if (hou == 999999999) {
					jindu = -1;
				}
				break;
			}

		}

		List<String> lore = new ArrayList<String>();
		lore.add("");
		if (jindu != -1) {
			lore.add("§6§l(" + jindu + "%)");
		} else {
			lore.add("§6§l(MAX)");
		}
		im.setLore(lore);
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Describes the player's i-th stored match, reading the result flags, damage values, time,
	 * opponent and date from records under <name>.Record.<i>.
	 */
	public static ItemStack GetRecord(Player p, int i) {
		ItemStack item = new ItemStack(339, 1);
		ItemMeta im = item.getItemMeta();
		boolean isWin = DTConfig.records.getBoolean(p.getName() + ".Record." + i + ".isWin");
		boolean isDraw = DTConfig.records.getBoolean(p.getName() + ".Record." + i + ".isDraw");
		// A win takes precedence. Otherwise the lose name is set first and replaced by the draw
		// name when isDraw is set.
		if (isWin) {
			im.setDisplayName(Dantiao.getLang(true,p).getString("GUI.Win-String").replace("&", "§"));
		} else {
			im.setDisplayName(Dantiao.getLang(true,p).getString("GUI.Lose-String").replace("&", "§"));
			if (isDraw) {
				im.setDisplayName(Dantiao.getLang(true,p).getString("GUI.Draw-String").replace("&", "§"));
			}
		}
		String damage = null;
		double damage_value = DTConfig.records.getDouble(p.getName() + ".Record." + i + ".damage");
		// A damage of exactly 0 is shown as "no data". The text is chosen by comparing the
		// player's language config with the three known language configs.
		if (damage_value == 0) {
			FileConfiguration clang = Dantiao.getLang(true,p);
			if (clang.equals(DTConfig.zhCN)) {
				damage = "§7无数据";
			}
			if (clang.equals(DTConfig.zhTW)) {
				damage = "§7無數據";
			}
			if (clang.equals(DTConfig.enUS)) {
				damage = "§7No Data";
			}

		}else {
			// Rounds half-up to one decimal for display, for example 7.26 becomes 7.3.
			BigDecimal bg = new BigDecimal(damage_value);

			double damage_value_v = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			damage = String.valueOf(damage_value_v);
		}
		String maxdamage = null;
		double maxdamage_value = DTConfig.records.getDouble(p.getName() + ".Record." + i + ".maxdamage");
		// Same no-data handling and one-decimal rounding as for damage, applied to the maximum
		// damage.
		if (maxdamage_value == 0) {
			FileConfiguration clang = Dantiao.getLang(true,p);
			if (clang.equals(DTConfig.zhCN)) {
				maxdamage = "§7无数据";
			}
			if (clang.equals(DTConfig.zhTW)) {
				maxdamage = "§7無數據";
			}
			if (clang.equals(DTConfig.enUS)) {
				maxdamage = "§7No Data";
			}

		}else {
			BigDecimal bg = new BigDecimal(maxdamage_value);

			double maxdamage_value_v = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			maxdamage = String.valueOf(maxdamage_value_v);
		}
		List<String> lore = new ArrayList<String>();
		// Each template line from GUI.Record-Lore gets its color codes converted and the {time},
		// {opponent}, {date}, {damage} and {maxdamage} placeholders filled.
		List<String> filelore = Dantiao.getLang(true,p).getStringList("GUI.Record-Lore");
		for (String str : filelore) {
			lore.add(str.replace("&", "§")
					.replace("{time}", DTConfig.records.getInt(p.getName() + ".Record." + i + ".time") + "")
					.replace("{opponent}", DTConfig.records.getString(p.getName() + ".Record." + i + ".player"))
					.replace("{date}", DTConfig.records.getString(p.getName() + ".Record." + i + ".date"))
					.replace("{damage}", damage)
					.replace("{maxdamage}",maxdamage)
					);
		}
		im.setLore(lore);
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Help item whose title and every description line have {player} replaced by the viewer's
	 * name.
	 */
	public static ItemStack tHelp(Player p) {
		ItemStack item = new ItemStack(340, 1);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(
				Dantiao.getLang(true,p).getString("GUI.Help.Title").replace("&", "§").replace("{player}", p.getName()));

		List<String> lores = Dantiao.getLang(true,p).getStringList("GUI.Help.Description");
		List<String> reallores = new ArrayList<String>();
		for (String lore : lores) {
			reallores.add(lore.replace("&", "§").replace("{player}", p.getName()));
		}
		im.setLore(reallores);
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Ceiling of shop item count / 36, with a minimum of 1. For example, 36 items gives 1, 37
	 * gives 2 and 0 gives 1.
	 */
	public static int getPageAmount() {
		int page = 0;
		double pages = (double) Dantiao.shopitems.size() / 36;
		if (pages == (int) pages) {
			page = (int) pages;
		} else {
			page = (int) pages + 1;
		}
		if (page == 0) {
			page = 1;
		}
		return page;
	}

	public static ItemStack tPage(Player p) {
		ItemStack item = new ItemStack(339, 1);
		ItemMeta im = item.getItemMeta();
		// The current page is read from Dantiao.page, keyed by the Player object; the total comes
		// from getPageAmount.
		im.setDisplayName("§f页码: " + Dantiao.page.get(p) + "/" + getPageAmount());

		List<String> lores = new ArrayList<String>();
		lores.add("");
		lores.add(Dantiao.getLang(true,p).getString("GUI.Page").replace("&", "§"));
		lores.add("");
		im.setLore(lores);

		item.setItemMeta(im);
		return item;
	}


	/**
	 * Same ceiling-with-minimum-1 rule as getPageAmount, but over the player's game count. For
	 * example, 40 games gives 2 pages.
	 */
	public static int getPageAmount2(Player player) {
		int win = DTConfig.records.getInt(player.getName() + ".Win");
		int lose = DTConfig.records.getInt(player.getName() + ".Lose");
		int draw = DTConfig.records.getInt(player.getName() + ".Draw");
		// Wins, losses and draws all have records, so all three decide the record page count.
		int gameTimes = win + lose + draw;
		int page = 0;

		double pages = (double) gameTimes / 36;
		if (pages == (int) pages) {
			page = (int) pages;
		} else {
			page = (int) pages + 1;
		}
		if (page == 0) {
			page = 1;
		}
		return page;
	}
	public static ItemStack tPage2(Player p) {
		ItemStack item = new ItemStack(339, 1);
		ItemMeta im = item.getItemMeta();
		// The current page is read from Dantiao.page2; the total comes from getPageAmount2 for
		// this player.
		im.setDisplayName("§f页码: " + Dantiao.page2.get(p) + "/" + getPageAmount2(p));

		List<String> lores = new ArrayList<String>();
		lores.add("");
		lores.add(Dantiao.getLang(true,p).getString("GUI.Page").replace("&", "§"));
		lores.add("");
		im.setLore(lores);

		item.setItemMeta(im);
		return item;
	}

	public static ItemStack sPlayerInfo(Player p) {
		ItemStack item = new ItemStack(397, 1, (short) 3);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(Dantiao.getLang(true,p).getString("Item.PlayerInfo.Title").replace("&", "§"));

		List<String> lores = Dantiao.getLang(true,p).getStringList("Item.PlayerInfo.Description");
		List<String> reallores = new ArrayList<String>();
		for (String lore : lores) {
			// The statistics are recomputed for each description line, so every placeholder shows
			// the same values.
			int win = DTConfig.records.getInt(p.getName() + ".Win");
			int winrank = Dantiao.getPlayerDTWinRank(p);
			double kd = 0;
			// With no losses, the ratio is simply the win count. Otherwise it is wins divided by
			// losses, rounded half-up to two decimals, so 7 wins and 3 losses gives 2.33.
			if (DTConfig.records.getInt(p.getName() + ".Lose") == 0) {
				kd = DTConfig.records.getInt(p.getName() + ".Win");
			} else {
				BigDecimal bg = new BigDecimal(((double) DTConfig.records.getInt(p.getName() + ".Win"))
						/ DTConfig.records.getInt(p.getName() + ".Lose"));
				kd = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
			int kdrank = Dantiao.getPlayerDTKDRank(p);
			reallores.add(lore.replace("&", "§").replace("{player}", p.getName()).replace("{win}", win + "")
					.replace("{winrank}", winrank + "").replace("{kd}", kd + "").replace("{kdrank}", kdrank + ""));
		}
		im.setLore(reallores);
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Help item whose description lines have {player} replaced by the viewer's name.
	 */
	public static ItemStack sHelp(Player p) {
		ItemStack item = new ItemStack(345, 1);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(
				Dantiao.getLang(true,p).getString("Item.Help.Title").replace("&", "§"));

		List<String> lores = Dantiao.getLang(true,p).getStringList("Item.Help.Description");
		List<String> reallores = new ArrayList<String>();
		for (String lore : lores) {
			reallores.add(lore.replace("&", "§").replace("{player}", p.getName()));
		}
		im.setLore(reallores);
		item.setItemMeta(im);
		return item;
	}

	public static ItemStack sTimetable(Player p) {
		ItemStack item = new ItemStack(347, 1);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(
				Dantiao.getLang(true,p).getString("Item.Timetable.Title").replace("&", "§"));

		String empty = Dantiao.getLang(true,p).getString("Item.Timetable.Empty");
		List<String> reallores = new ArrayList<String>();
		// Each timetable entry becomes one lore line with a formatting prefix. When
		// Dantiao.getTimetable() returns null, the single line is the language file's Empty text
		// instead.
		if (Dantiao.getTimetable() != null) {
			for (String time : Dantiao.getTimetable()) {
				reallores.add("§b§l" + time);
			}
		} else {
			reallores.add(empty.replace("&", "§"));
		}
		im.setLore(reallores);
		item.setItemMeta(im);
		return item;
	}
}
