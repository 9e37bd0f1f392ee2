/*
 * Handles the Bukkit events the duel plugin reacts to, and keeps the live match state those
 * handlers share. A search starts in the start view (onStart), waits in the queue and leads to
 * Dantiao.startDT. A match ends through onDTKill or onDTQuitGame, which call CancelDT, or through
 * OpCancelDT, which only releases the arena. CancelDT and CancelDTDraw clear the match maps,
 * charge energy, write the record file and credit each player's collected damage; CancelDT also
 * updates the win and kd rank lists and recomputes rank prefixes with getduanwei. The shop and
 * record views are chests recognised by their translated titles, paged 36 entries at a time with
 * per-player page numbers held in Dantiao.
 */
package com.ZalteVo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Listener for the duel plugin: matchmaking GUI, match bookkeeping, records, ranks, shop and
 * record pages. All state lives in static maps that are read and written on the server thread: by
 * event handlers, and by java.util.Timer tasks through onServerThread.
 */
public class DTListener implements Listener {
	// HashMap: 搜索进度
	public static Map<Player, Timer> searchTimers = new HashMap<>();
	/**
	 * Seconds counter for each searching player, starting at 1. onCancel treats a key here as a
	 * search still running, and the search task ends the search when the counter reaches 120.
	 */
	public static Map<Player, Integer> searchSeconds = new HashMap<>();
	/**
	 * Players waiting for an opponent, in the order they clicked. A new clicker is paired with
	 * index 0, and the waiting player is removed before the match starts.
	 */
	public static List<Player> queue = new ArrayList<>();
	// PVP 战中
	public static Map<String, Timer> matchTimers = new HashMap<>();
	/**
	 * Per-match elapsed counter, keyed by the same match string as matchTimers. It is read as the
	 * match time when a match ends.
	 */
	public static Map<String, Integer> matchSeconds = new HashMap<>();
	/**
	 * Return point per match player, used when no lobby world is set. CancelDT keeps the loser's
	 * entry, and onDTRespawn reads any entry as a player who died in a match, then removes it.
	 */
	public static Map<Player, Location> dloc = new HashMap<>();
	/**
	 * Active match keys. Each is the two player names joined by "|". Every lookup by player name
	 * goes through isInMatch, which compares whole names.
	 */
	public static List<String> matches = new ArrayList<String>();
	/**
	 * matchAreas maps a match key to its arena name, areaMatches maps an arena name to
	 * "name1|name2", and busyAreas holds the arenas in use. All three are cleared together when a
	 * match ends.
	 */
	public static Map<String, String> matchAreas = new HashMap<>();
	public static Map<String, String> areaMatches = new HashMap<>();
	public static List<String> busyAreas = new ArrayList<>();
	/**
	 * Duration of the match most recently ended, copied from matchSeconds before its entry is
	 * removed.
	 */
	public static int useTime;
	// Record
	public static Map<Player, Double> damage = new HashMap<>();
	/**
	 * Total damage and largest single hit per player for the running match. Both maps need an
	 * entry for every player in matches before any hit is recorded, since onRecordDamage unboxes the
	 * get results.
	 */
	public static Map<Player, Double> maxdamage = new HashMap<>();

	// 配置文件部分
	public static FileConfiguration getConfig() {
		return JavaPlugin.getPlugin(Dantiao.class).getConfig();
	}

	public static PluginDescriptionFile getDescription() {
		return JavaPlugin.getPlugin(Dantiao.class).getDescription();
	}

	/**
	 * Recomputes the rank prefix of each name in Energy.Players into Dantiao.duanwei. Points are
	 * games played plus three per win, so a win counts four and a loss or draw counts one. The
	 * points pick an index into the rank list. Index 0 is an empty string, so a player matched by
	 * no range gets no prefix. The chat handler reads this map by name, which is why onPlayerJoin
	 * registers the name and then calls this.
	 */
	public static void getduanwei() {
		List<String> list = null;
		// A configured list replaces the built-in one whole. Each entry gets &r appended so its
		// formatting ends before the chat text, and the leading empty entry moves the first
		// configured rank to index 1.
		if (getConfig().getStringList("duanwei").size() != 0) {
			List<String> custom = new ArrayList<>();
			custom.add("");
			List<String> configured = getConfig().getStringList("duanwei");
			for (String s : configured) {
				s += "&r";
				custom.add(s);
			}
			list = custom;
		} else {
			List<String> def = new ArrayList<>();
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
		// Only names in Energy.Players get an entry; onPlayerJoin adds each joining name there
		// first.
		List<String> playerlist = DTConfig.pd.getStringList("Energy.Players");
		if (playerlist.size() != 0) {// 有人
			for (String player : playerlist) {
				// 算段位
				int points = (DTConfig.records.getInt(player + ".Lose") + DTConfig.records.getInt(player + ".Win")
						+ DTConfig.records.getInt(player + ".Draw") + (3 * DTConfig.records.getInt(player + ".Win")));
				// Range a covers [2^(a-1) + 5(a-1), 2^a + 5a), except that the first range starts
				// at 0 and range list.size()-1 has no upper limit. With the built-in list of 10
				// entries, range 1 is [0, 7), range 2 is [7, 14), range 3 is [14, 23) and range 9
				// starts at 296. A player with 2 wins and 1 loss has 3 + 6 = 9 points, falls in
				// range 2 and gets list.get(2).
				int level = 0;
				for (int a = 1; a <= list.size(); a++) {
					int qian = 0;
					if (a == 1) {
						qian = 0;
					} else {
						qian = (int) Math.pow(2, a - 1) + 5 * (a - 1);
					}
					int hou = 0;
					if (a == list.size() - 1) {
						hou = 999999999;
					} else {
						hou = (int) Math.pow(2, a) + 5 * a;
					}
					if (points >= qian && points < hou) {
						level = a;
						break;
					}
				}
				Dantiao.duanwei.put(player, list.get(level));
			}
		}
	}

	/**
	 * Filler item with a one-space display name, laid over the start view's slots while a search
	 * runs.
	 */
	public static ItemStack getGrey() {
		ItemStack item = new ItemStack(160, 1, (short) 7);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(" ");
		item.setItemMeta(im);
		return item;
	}

	/**
	 * Builds the lobby location from the areas file. Every caller here first checks that
	 * Dantiao-LobbyPoint.World is set, and otherwise sends players to their dloc entry instead.
	 */
	public static Location getDTLobby() {
		String world = DTConfig.areas.getString("Dantiao-LobbyPoint.World");
		double x = DTConfig.areas.getDouble("Dantiao-LobbyPoint.X");
		double y = DTConfig.areas.getDouble("Dantiao-LobbyPoint.Y");
		double z = DTConfig.areas.getDouble("Dantiao-LobbyPoint.Z");
		float yaw = (float) DTConfig.areas.getDouble("Dantiao-LobbyPoint.YAW");
		float pitch = (float) DTConfig.areas.getDouble("Dantiao-LobbyPoint.PITCH");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}

	/**
	 * Whether name is one of the two names of match key ps, so Ros is not in "Sven|Rosa".
	 */
	public static boolean isInMatch(String ps, String name) {
		return Arrays.asList(ps.split("\\|")).contains(name);
	}

	/**
	 * A TimerTask that hands task to the server thread each time its Timer runs it. The Timer only
	 * keeps the time, and the work runs on the thread of the events and commands that share this
	 * state. A run handed over just before its Timer was cancelled still comes.
	 */
	public static TimerTask onServerThread(Runnable task) {
		return new TimerTask() {
			@Override
			public void run() {
				Bukkit.getScheduler().runTask(JavaPlugin.getPlugin(Dantiao.class), task);
			}
		};
	}

	/**
	 * Ends p1's match as a draw. The match key is found by p1's name only, so p2 must be the other
	 * player of that match, since p2's damage entries are read as part of it. Both players pay the
	 * energy cost, go back to the lobby or their saved spot, and each gets a record entry marked
	 * isDraw. Points and the rank lists are not touched.
	 */
	public static void CancelDTDraw(Player p1, Player p2) {
		String pn = p1.getName();
		double p1_damage = 0;
		double p1_maxdamage = 0;
		double p2_damage = 0;
		double p2_maxdamage = 0;
		// If no key holds p1's name, the damage values stay 0 and useTime keeps the value left by
		// the previously ended match.
		for (String ps : matchSeconds.keySet()) {
			if (isInMatch(ps, pn)) {
				useTime = matchSeconds.get(ps);
				matchTimers.get(ps).cancel();
				// The broadcast reads matchSeconds before the entry is removed below. Removing it
				// first would print null as the time.
				Bukkit.broadcastMessage(Dantiao.pex + Dantiao.getLang(false).getString("Broadcast.On-Game-End-Draw")
						.replace("{player2}", p2.getName()).replace("{player1}", p1.getName())
						.replace("{time}", matchSeconds.get(ps) + "").replace("&", "§"));
				matches.remove(ps);
				matchTimers.get(ps).cancel();
				matchTimers.remove(ps);
				matchSeconds.remove(ps);
				String area = matchAreas.get(ps);
				areaMatches.remove(area);
				busyAreas.remove(area);
				matchAreas.remove(ps);

				// These values are unboxed directly, so both players need damage and maxdamage
				// entries at this point.
				p1_damage = damage.get(p1);
				p1_maxdamage = maxdamage.get(p1);
				p2_damage = damage.get(p2);
				p2_maxdamage = maxdamage.get(p2);
				damage.remove(p1);
				maxdamage.remove(p1);
				damage.remove(p2);
				maxdamage.remove(p2);
				// the key set was modified, so iteration must stop here
				break;
			}
		}
		// Energy is stored per name and lowered by the configured cost once per match; onStart
		// compares it with the same cost before a search may begin.
		DTConfig.pd.set("Energy.Value." + p1.getName(), DTConfig.pd.getDouble("Energy.Value." + p1.getName())
				- getConfig().getDouble("Tiredness.RequirePerDantiao"));
		DTConfig.pd.set("Energy.Value." + p2.getName(), DTConfig.pd.getDouble("Energy.Value." + p2.getName())
				- getConfig().getDouble("Tiredness.RequirePerDantiao"));
		DTConfig.savepd();
		// The lobby is used when its world is set. Otherwise each player returns to their dloc
		// entry, which must exist at that point.
		if (DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null) {
			p1.teleport(getDTLobby());
			p2.teleport(getDTLobby());
		} else {
			p1.teleport(dloc.get(p1));
			p2.teleport(dloc.get(p2));
		}
		dloc.remove(p1);
		dloc.remove(p2);
		if (getConfig().getBoolean("Auto-Heal") == true) {
			p1.setHealth(p1.getMaxHealth());
			p2.setHealth(p2.getMaxHealth());
		}
		// The record index is the number of games before this one, so a player's first game is
		// stored under Record.0. For example, 3 wins, 1 loss and 0 draws give index 4, and the
		// Draw count raised below makes the next index 5.
		int p1Win = DTConfig.records.getInt(p1.getName() + ".Win");
		int p1Draw = DTConfig.records.getInt(p1.getName() + ".Draw");
		int p1Lose = DTConfig.records.getInt(p1.getName() + ".Lose");
		int p1GameTimes = p1Win + p1Lose + p1Draw;

		Calendar cal = Calendar.getInstance();
		// Each record entry stores its date as text in the server's local time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mDateTime = formatter.format(cal.getTime());

		DTConfig.records.set(p1.getName() + ".Draw", p1Draw + 1);
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".player", p2.getName());
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".time", useTime);
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".date", mDateTime);
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".damage", p1_damage);
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".maxdamage", p1_maxdamage);
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".isWin", false);
		DTConfig.records.set(p1.getName() + ".Record" + "." + p1GameTimes + ".isDraw", true);
		DTConfig.saverecords();

		p1.sendMessage(Dantiao.pex + Dantiao.getLang(true, p1).getString("Routine.on-draw").replace("&", "§")
				.replace("{opponent}", p2.getName()));

		int p2Win = DTConfig.records.getInt(p2.getName() + ".Win");
		int p2Draw = DTConfig.records.getInt(p2.getName() + ".Draw");
		int p2Lose = DTConfig.records.getInt(p2.getName() + ".Lose");
		int p2GameTimes = p2Win + p2Lose + p2Draw;
		DTConfig.records.set(p2.getName() + ".Draw", p2Draw + 1);
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".player", p1.getName());
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".time", useTime);
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".date", mDateTime);
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".damage", p2_damage);
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".maxdamage", p2_maxdamage);
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".isWin", false);
		DTConfig.records.set(p2.getName() + ".Record" + "." + p2GameTimes + ".isDraw", true);
		DTConfig.saverecords();
		DTConfig.savepoints();
		p2.sendMessage(Dantiao.pex + Dantiao.getLang(true, p2).getString("Routine.on-draw").replace("&", "§")
				.replace("{opponent}", p1.getName()));
	}

	/**
	 * Ends p's match as a loss, with winner as the other player; callers pass the player who died
	 * or quit as p. Both players pay energy, the winner is moved and healed, both get record
	 * entries and the winner gains Reward-Points. After that the win and kd rank lists are
	 * updated, and any player whose rank moved is told.
	 */
	public static void CancelDT(Player p, Player winner) {
		String pn = p.getName();
		double p_damage = 0;
		double p_maxdamage = 0;
		double winner_damage = 0;
		double winner_maxdamage = 0;
		// Same key search as in CancelDTDraw, this time by the loser's name.
		for (String ps : matchSeconds.keySet()) {
			if (isInMatch(ps, pn)) {
				useTime = matchSeconds.get(ps);
				matchTimers.get(ps).cancel();
				Bukkit.broadcastMessage(Dantiao.pex + Dantiao.getLang(false).getString("Broadcast.On-Game-End")
						.replace("{winner}", winner.getName()).replace("{loser}", p.getName())
						.replace("{time}", matchSeconds.get(ps) + "").replace("&", "§"));
				matches.remove(ps);
				matchTimers.get(ps).cancel();
				matchTimers.remove(ps);
				matchSeconds.remove(ps);
				String area = matchAreas.get(ps);
				areaMatches.remove(area);
				busyAreas.remove(area);
				matchAreas.remove(ps);
				winner_damage = damage.get(winner);
				winner_maxdamage = maxdamage.get(winner);
				p_damage = damage.get(p);
				p_maxdamage = maxdamage.get(p);
				damage.remove(p);
				maxdamage.remove(p);
				damage.remove(winner);
				maxdamage.remove(winner);
				// the key set was modified, so iteration must stop here
				break;
			}
		}
		DTConfig.pd.set("Energy.Value." + p.getName(), DTConfig.pd.getDouble("Energy.Value." + p.getName())
				- getConfig().getDouble("Tiredness.RequirePerDantiao"));
		DTConfig.pd.set("Energy.Value." + winner.getName(), DTConfig.pd.getDouble("Energy.Value." + winner.getName())
				- getConfig().getDouble("Tiredness.RequirePerDantiao"));
		DTConfig.savepd();
		// Only the winner is moved here. CancelDT is called after the loser died or quit: a dead
		// loser's dloc entry stays so onDTRespawn can use it, and the callers move one who quit.
		if (DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null) {
			winner.teleport(getDTLobby());
		} else {
			winner.teleport(dloc.get(winner));
		}
		dloc.remove(winner);
		// The reward message goes out before the points are added below. It shows the configured
		// amount, not the new total.
		winner.sendMessage(Dantiao.pex + Dantiao.getLang(true, winner)
				.getString("Routine.On-Get-Reward-Points").replace("&", "§")
				.replace("{amount}", getConfig().getInt("Reward-Points") + ""));
		if (getConfig().getBoolean("Auto-Heal") == true) {
			winner.setHealth(winner.getMaxHealth());
		}

		// The loser's record is written first, at an index equal to its games before this one. Its
		// Win count is written back unchanged and Lose goes up by one.
		int loserWin = DTConfig.records.getInt(p.getName() + ".Win");
		int loserLose = DTConfig.records.getInt(p.getName() + ".Lose");
		int loserDraw = DTConfig.records.getInt(p.getName() + ".Draw");
		int loserGameTimes = loserWin + loserLose + loserDraw;

		Calendar cal = Calendar.getInstance();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mDateTime = formatter.format(cal.getTime());

		DTConfig.records.set(p.getName() + ".Win", loserWin);
		DTConfig.records.set(p.getName() + ".Lose", loserLose + 1);
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".player", winner.getName());
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".time", useTime);
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".date", mDateTime);
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".damage", p_damage);
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".maxdamage", p_maxdamage);
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".isWin", false);
		DTConfig.records.set(p.getName() + ".Record" + "." + loserGameTimes + ".isDraw", false);
		DTConfig.saverecords();

		// Win and kd ranks are read here, after the loser's record is saved but before addwinValue
		// and addkdValue run. That lets the checks at the end report a before and a now rank.
		int winrank = Dantiao.getPlayerDTWinRank(winner);
		int prank = Dantiao.getPlayerDTWinRank(p);
		int winrank2 = Dantiao.getPlayerDTKDRank(winner);
		int prank2 = Dantiao.getPlayerDTKDRank(p);

		int winnerWin = DTConfig.records.getInt(winner.getName() + ".Win");
		int winnerLose = DTConfig.records.getInt(winner.getName() + ".Lose");
		int winnerDraw = DTConfig.records.getInt(winner.getName() + ".Draw");
		int winnerGameTimes = winnerWin + winnerLose + winnerDraw;

		// The winner's entry goes at its own game count. A winner with 5 wins, 2 losses and 1 draw
		// writes Record.8, and Win becomes 6.
		DTConfig.records.set(winner.getName() + ".Win", winnerWin + 1);
		DTConfig.records.set(winner.getName() + ".Lose", winnerLose);
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".player", p.getName());
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".time", useTime);
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".date", mDateTime);
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".damage", winner_damage);
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".maxdamage", winner_maxdamage);
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".isWin", true);
		DTConfig.records.set(winner.getName() + ".Record" + "." + winnerGameTimes + ".isDraw", false);
		DTConfig.saverecords();

		// Points are added by name through Dantiao.setDTPoints and then saved.
		Dantiao.setDTPoints(winner.getName(),
				DTConfig.points.getInt(winner.getName()) + getConfig().getInt("Reward-Points"));
		DTConfig.savepoints();

		// 判断赢次数排名
		int winnerorder = 0;
		if (DTConfig.pd.getStringList("Rank.win") != null) {
			for (int i = 0; i < DTConfig.pd.getStringList("Rank.win").size(); i++) {
				if (DTConfig.pd.getStringList("Rank.win").get(i).split("\\|")[0].equals(winner.getName())) {
					winnerorder = i;
				}
			}
		}
		int porder = 0;
		if (DTConfig.pd.getStringList("Rank.win") != null) {
			for (int i = 0; i < DTConfig.pd.getStringList("Rank.win").size(); i++) {
				if (DTConfig.pd.getStringList("Rank.win").get(i).split("\\|")[0].equals(p.getName())) {
					porder = i;
				}
			}
		}
		if (winnerorder <= porder) {
			Dantiao.addwinValue(winner.getName() + "|" + DTConfig.records.getInt(winner.getName() + ".Win"));
			Dantiao.addwinValue(p.getName() + "|" + DTConfig.records.getInt(p.getName() + ".Win"));
		} else {
			Dantiao.addwinValue(p.getName() + "|" + DTConfig.records.getInt(p.getName() + ".Win"));
			Dantiao.addwinValue(winner.getName() + "|" + DTConfig.records.getInt(winner.getName() + ".Win"));
		}

		// 胜负比
		int winnerorder2 = 0;
		if (DTConfig.pd.getStringList("Rank.kd") != null) {
			for (int i = 0; i < DTConfig.pd.getStringList("Rank.kd").size(); i++) {
				if (DTConfig.pd.getStringList("Rank.kd").get(i).split("\\|")[0].equals(winner.getName())) {
					winnerorder2 = i;
				}
			}
		}
		int porder2 = 0;
		if (DTConfig.pd.getStringList("Rank.kd") != null) {
			for (int i = 0; i < DTConfig.pd.getStringList("Rank.kd").size(); i++) {
				if (DTConfig.pd.getStringList("Rank.kd").get(i).split("\\|")[0].equals(p.getName())) {
					porder2 = i;
				}
			}
		}
		// Same order rule, applied to Rank.kd. The value is wins divided by losses as a double, or
		// the win count alone when losses are 0. For example, 5 wins and 2 losses give name|2.5,
		// and 3 wins with 0 losses give name|3.0.
		if (winnerorder2 <= porder2) {
			if (DTConfig.records.getInt(winner.getName() + ".Lose") != 0) {
				Dantiao.addkdValue(
						winner.getName() + "|"
								+ (double) DTConfig.records.getInt(winner.getName() + ".Win")
										/ DTConfig.records.getInt(
												winner.getName() + ".Lose"));
			} else {
				Dantiao.addkdValue(winner.getName() + "|"
						+ (double) DTConfig.records.getInt(winner.getName() + ".Win"));
			}
			if (DTConfig.records.getInt(
					p.getName() + ".Lose") != 0) {
				Dantiao.addkdValue(p.getName() + "|"
						+ (double) DTConfig.records.getInt(p.getName() + ".Win")
								/ DTConfig.records.getInt(p.getName() + ".Lose"));
			} else {
				Dantiao.addkdValue(
						p.getName() + "|"
								+ (double) DTConfig.records.getInt(p.getName() + ".Win"));
			}
		} else {
			if (DTConfig.records.getInt(
					p.getName() + ".Lose") != 0) {
				Dantiao.addkdValue(
						p.getName() + "|"
								+ (double) DTConfig.records.getInt(p.getName() + ".Win")
										/ DTConfig.records.getInt(
												p.getName() + ".Lose"));
			} else {
				Dantiao.addkdValue(p.getName() + "|"
						+ (double) DTConfig.records.getInt(p.getName() + ".Win"));
			}
			if (DTConfig.records.getInt(winner.getName() + ".Lose") != 0) {
				Dantiao.addkdValue(
						winner.getName() + "|"
								+ (double) DTConfig.records.getInt(winner.getName() + ".Win")
										/ DTConfig.records.getInt(
												winner.getName() + ".Lose"));
			} else {
				Dantiao.addkdValue(winner.getName() + "|"
						+ (double) DTConfig.records.getInt(winner.getName() + ".Win"));
			}
		}

		// 信息通知
		if (winrank != Dantiao.getPlayerDTWinRank(winner)) {
			if (Dantiao.getPlayerDTWinRank(winner) != 0) {
				winner.sendMessage(Dantiao.pex
						+ Dantiao.getLang(true, winner).getString("Routine.on-win-rank-changed")
								.replace("&", "§")
								.replace("{before}", winrank + "")
								.replace("{now}", Dantiao.getPlayerDTWinRank(winner) + ""));
			}
		}
		if (prank != Dantiao.getPlayerDTWinRank(p)) {
			if (Dantiao.getPlayerDTWinRank(p) != 0) {
				p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p)
						.getString("Routine.on-win-rank-changed").replace("&", "§")
						.replace("{before}", prank + "")
						.replace("{now}", Dantiao.getPlayerDTWinRank(p) + ""));
			}
		}
		if (winrank2 != Dantiao.getPlayerDTKDRank(winner)) {
			if (Dantiao.getPlayerDTKDRank(winner) != 0) {
				winner.sendMessage(Dantiao.pex
						+ Dantiao.getLang(true, winner).getString("Routine.on-kd-rank-changed").replace("&", "§")
								.replace("{before}", winrank2 + "")
								.replace("{now}", Dantiao.getPlayerDTKDRank(winner) + ""));
			}
		}
		if (prank2 != Dantiao.getPlayerDTKDRank(p)) {
			if (Dantiao.getPlayerDTKDRank(p) != 0) {
				p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p).getString("Routine.on-kd-rank-changed")
						.replace("&", "§").replace("{before}", prank2 + "")
						.replace("{now}", Dantiao.getPlayerDTKDRank(p) + ""));
			}
		}
		// The cached lists in Dantiao are refreshed from the saved rank lists. When
		// Dantiao.useHolographicDisplays is set, the console runs the plugin's refresh subcommand.
		// Rank prefixes are then recomputed from the new records.
		Dantiao.winlist = DTConfig.pd.getStringList("Rank.win");
		Dantiao.kdlist = DTConfig.pd.getStringList("Rank.kd");
		if (Dantiao.useHolographicDisplays) {
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "dt consolerefreshhd");
		}
		getduanwei();
	}

	/**
	 * Stops the match in the given arena without a result: no broadcast, no record and no energy
	 * charge. areaMatches must hold "name1|name2" for the arena, and both players must be online,
	 * since they are looked up by name.
	 */
	public static void OpCancelDT(String area) {
		String[] parts = areaMatches.get(area).split("\\|");
		// Local list of the two names.
		List<String> pl = new ArrayList<String>();
		for (String part : parts) {
			pl.add(part);
		}
		// The key is found by the first name alone, and isInMatch matches that name against either
		// side of the key.
		String pn = pl.get(0);
		for (String ps : matchSeconds.keySet()) {
			if (isInMatch(ps, pn)) {
				useTime = matchSeconds.get(ps);
				matchTimers.get(ps).cancel();
				matches.remove(ps);
				matchTimers.get(ps).cancel();
				matchTimers.remove(ps);
				matchSeconds.remove(ps);
				areaMatches.remove(area);
				busyAreas.remove(area);
				matchAreas.remove(ps);
				// the key set was modified, so iteration must stop here
				break;
			}
		}

		// Both players go to the lobby when it is set, or else to their saved dloc spots. Neither
		// is healed here.
		if (DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null) {
			Location dlocation = getDTLobby();
			Bukkit.getPlayer(pl.get(0)).teleport(dlocation);
			Bukkit.getPlayer(pl.get(1)).teleport(dlocation);
		} else {
			Bukkit.getPlayer(pl.get(0)).teleport(dloc.get(Bukkit.getPlayer(pl.get(0))));
			Bukkit.getPlayer(pl.get(1)).teleport(dloc.get(Bukkit.getPlayer(pl.get(1))));
		}
		dloc.remove(Bukkit.getPlayer(pl.get(0)));
		dloc.remove(Bukkit.getPlayer(pl.get(1)));
		Bukkit.getPlayer(pl.get(0)).sendMessage(Dantiao.pex + Dantiao.getLang(true, Bukkit.getPlayer(pl.get(0)))
				.getString("Routine.On-Game-Be-Stopped").replace("&", "§"));
		Bukkit.getPlayer(pl.get(1)).sendMessage(Dantiao.pex + Dantiao.getLang(true, Bukkit.getPlayer(pl.get(1)))
				.getString("Routine.On-Game-Be-Stopped").replace("&", "§"));
	}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		// Only a sign written after this check carries the §9 form that onPlayerInteract looks
		// for. The title is read from the server language each time, so if the configured title
		// changes, older signs stop matching.
		if (e.getLine(0).equals(Dantiao.getLang(false).getString("Sign.Title"))) {
			e.setLine(0, "§9" + Dantiao.getLang(false).getString("Sign.Title"));
			e.getPlayer().sendMessage(Dantiao.pex + Dantiao.getLang(true, e.getPlayer())
					.getString("Success.created-sign").replace("&", "§"));
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Right-clicking a marked sign dispatches dt start as the clicking player, exactly as if
		// that player had typed the command.
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getClickedBlock().getState();
			if (s.getLine(0).equals("§9" + Dantiao.getLang(false).getString("Sign.Title"))) {
				Bukkit.dispatchCommand(e.getPlayer(), "dt start");
			}
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (DTConfig.pd.getStringList("Energy.Players") == null) {
			List<String> list = new ArrayList<>();
			list.add(p.getName());
			DTConfig.pd.set("Energy.Players", list);
			DTConfig.savepd();
		} else if (DTConfig.pd.getStringList("Energy.Players").contains(p.getName()) == false) {
			List<String> list = DTConfig.pd.getStringList("Energy.Players");
			list.add(p.getName());
			DTConfig.pd.set("Energy.Players", list);
			DTConfig.savepd();
		}
		// Ranks are recomputed after the name is registered, so the chat handler finds this
		// player's prefix.
		getduanwei();
	}

	/**
	 * Fetches the published version text with a 5 s connect timeout and returns the body
	 * unchanged. onPlayerJoin2 compares it with equals, so it must match the plugin version
	 * exactly. Each byte read becomes one char.
	 */
	public static String getLatestVersion() throws Exception {
		int timeout = 5000;
		URL url = new URL("http://update-check.example/lib/Spigot/UpdateCheck/Dantiao.txt");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		int byteRead;
		StringBuilder builder = new StringBuilder(255);
		while ((byteRead = inStream.read()) != -1) {
			builder.append((char) byteRead);
		}
		return builder.toString();
	}

	@EventHandler
	public void onPlayerJoin2(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (p.isOp() && getConfig().getBoolean("isCheckVersion")) {
			Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					if (Bukkit.getPlayer(p.getName()) == null) {
						t.cancel();
					} else {
						try {
							// Any mismatch, older or newer, prints the new-version message. The
							// version text is fetched again for each of the two lines that show
							// it.
							if ((DTListener.getDescription().getVersion().equals(DTListener.getLatestVersion()))) {
								p.sendMessage("§2==================================================");
								p.sendMessage("  §dLatest Version!");
								p.sendMessage(
										("  §aDantiao 插件已更新到最新版本" + DTListener.getDescription().getVersion() + "！~感谢支持"));
								p.sendMessage("  §a作者：Alder与Birch");
								p.sendMessage("§2==================================================");
								t.cancel();
							} else {
								p.sendMessage("§e==================================================");
								p.sendMessage(
										"  §d§lA New Version " + DTListener.getLatestVersion() + " was found!");
								p.sendMessage("  §b§lDantiao 插件检测到新版本：§a" + DTListener.getLatestVersion());
								p.sendMessage("  §b§lDantiao 插件当前版本：§a" + DTListener.getDescription().getVersion());
								p.sendMessage("");
								p.sendMessage("  §f§l> §eWebsite:§9§nhttps://forum.example/thread-0000-1-1.html");
								p.sendMessage("§e==================================================");
								t.cancel();
							}
						} catch (Exception e1) {
						}
					}
				}
			}, 3000, 3000);
		}
	}

	// 寻找对局
	Map<UUID, UUID> join = new HashMap<>();

	/**
	 * Click in the start view. A search begins only from a click on raw slot 13 while it holds
	 * exactly the current start item. Energy below the per-match cost stops the search. Otherwise
	 * the player is paired with the oldest waiting player, or joins the queue and starts the
	 * countdown.
	 */
	@EventHandler
	public void onStart(InventoryClickEvent e) {
		if (e.getInventory().getType().equals(InventoryType.CRAFTING)) {
			return;
		}
		if (e.getInventory().getTitle()
				.equals(Dantiao.getLang(true, (Player) e.getWhoClicked()).getString("GUI.start").replace("&", "§"))) {
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);
			if (e.getRawSlot() == 13) {
				if (e.getInventory().getItem(e.getRawSlot()).equals(Dantiao.getStart(p))) {
					// Tired
					e.setCancelled(true);
					if (DTConfig.pd.getDouble("Energy.Value." + p.getName()) < getConfig()
							.getDouble("Tiredness.RequirePerDantiao")) {
						p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p).getString("Error.on-self-tired")
								.replace("&", "§"));
						p.closeInventory();
						return;
					}
					// The waiting player leaves the queue before the views close. Closing p2's
					// view fires onCancel, which stops p2's search timer and clears its counter.
					if (queue.size() != 0) {
						e.setCancelled(true);
						Player p2 = queue.get(0);
						queue.remove(p2);
						p.closeInventory();
						p2.closeInventory();
						Dantiao.startDT(p, p2, null);
						return;
					}
					// Filler covers these slots of the start view while the search runs. Slot 13
					// keeps the start item, which the task below replaces with the countdown.
					int[] grey = { 2, 3, 5, 6, 20, 21, 23, 24 };
					for (int slot : grey) {
						e.getClickedInventory().setItem(slot, getGrey());
					}
					searchTimers.put(p, new Timer());
					searchSeconds.put(p, 1);
					Timer t = searchTimers.get(p);
					// The player stays queued until another player clicks start, the search times
					// out, or the view is closed.
					queue.add(p);
					p.updateInventory();
					// Runs on the server thread. Each tick shows the current count, then adds one.
					// The count starts at 1 and reaches 120 on the tick at about 118 s, which ends
					// the search with a timeout message. A tick that comes after the search ended
					// finds another timer, or none, and does nothing.
					t.schedule(onServerThread(new TimerTask() {
						@Override
						public void run() {
							if (searchTimers.get(p) != t) {
								return;
							}
							ItemStack item = Dantiao.getStart(p);
							ItemMeta im = item.getItemMeta();
							List<String> lore = new ArrayList<>();
							lore.add(Dantiao.getLang(true, p).getString("Item.Matching.Show-Time").replace("&", "§")
									.replace("{time}", searchSeconds.get(p) + ""));
							im.setLore(lore);
							item.setItemMeta(im);
							// The task writes to the inventory captured from this click event, so
							// it updates the view that was open at that time.
							e.getInventory().setItem(13, item);
							p.updateInventory();
							searchSeconds.put(p, searchSeconds.get(p) + 1);
							if (searchSeconds.get(p) == 120) {
								t.cancel();
								searchSeconds.put(p, 1);
								if (queue.contains(p)) {
									queue.remove(p);
								}
								p.closeInventory();
								p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p)
										.getString("Error.Matching-Timeout").replace("&", "§"));
							}
						}
					}), 0, 1000);
				}
			}
		}
	}

	/**
	 * Closing the start view during a search cancels it: the timer stops, both search maps drop
	 * the player, the player leaves the queue and is told. Closing the view with no search running
	 * changes nothing. This also fires when a search times out and when a pairing closes the
	 * waiting player's view.
	 */
	@EventHandler
	public void onCancel(InventoryCloseEvent e) {
		if (e.getInventory().getTitle() == null) {
			return;
		}
		if ((e.getInventory().getTitle()) != null && e.getInventory().getTitle()
				.equals(Dantiao.getLang(true, (Player) e.getPlayer()).getString("GUI.start").replace("&", "§"))) {
			Player p = (Player) e.getPlayer();
			if (searchSeconds.containsKey(p)) {
				searchTimers.get(p).cancel();
				searchTimers.remove(p);
				searchSeconds.remove(p);
				p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p).getString("Routine.On-Break-Match")
						.replace("&", "§"));
				queue.remove(p);
			}
		}
	}

	/**
	 * A player in a match can only be hurt by the other player of that match, whether by hand,
	 * arrow, snowball or fishing hook. Anyone else has the hit cancelled and gets a message.
	 */
	@EventHandler
	public void DTPlayerProtection(EntityDamageByEntityEvent e) {
		// Hits on players who are in no match, and damage from any other kind of entity, are left
		// alone.
		if (e.getEntity() instanceof Player) {
			Player beida = (Player) e.getEntity();
			if (e.getDamager() instanceof Player) {
				Player da = (Player) e.getDamager();
				for (String pl : matches) {
					if (isInMatch(pl, beida.getName())) {
						if (!isInMatch(pl, da.getName())) {
							e.setCancelled(true);
							da.sendMessage(Dantiao.pex + Dantiao.getLang(true, da)
									.getString("Routine.On-Hit-In-Game-Player").replace("&", "§"));
						}
					}
				}
			}
			if (e.getDamager() instanceof Arrow) {
				for (String pl : matches) {
					if (isInMatch(pl, beida.getName())) {
						// Projectiles whose shooter is not a player are not checked.
						if (((Arrow) e.getDamager()).getShooter() instanceof Player) {
							if (!isInMatch(pl, ((Player) ((Arrow) e.getDamager()).getShooter()).getName())) {
								e.setCancelled(true);
								((Player) ((Arrow) e.getDamager()).getShooter())
										.sendMessage(Dantiao.pex
												+ Dantiao.getLang(true, (Player) ((Arrow) e.getDamager()).getShooter())
														.getString("Routine.On-Hit-In-Game-Player")
														.replace("&", "§"));
							}
						}
					}
				}
			}
			if (e.getDamager() instanceof Snowball) {
				for (String pl : matches) {
					if (isInMatch(pl, beida.getName())) {
						if (((Snowball) e.getDamager()).getShooter() instanceof Player) {
							if (!isInMatch(pl, ((Player) ((Snowball) e.getDamager()).getShooter()).getName())) {
								e.setCancelled(true);
								((Player) ((Snowball) e.getDamager()).getShooter())
										.sendMessage(Dantiao.pex
												+ Dantiao.getLang(true, (Player) ((Snowball) e.getDamager()).getShooter())
														.getString("Routine.On-Hit-In-Game-Player")
														.replace("&", "§"));
							}
						}
					}
				}
			}
			if (e.getDamager() instanceof FishHook) {
				for (String pl : matches) {
					if (isInMatch(pl, beida.getName())) {
						if (((FishHook) e.getDamager()).getShooter() instanceof Player) {
							if (!isInMatch(pl, ((Player) ((FishHook) e.getDamager()).getShooter()).getName())) {
								e.setCancelled(true);
								((Player) ((FishHook) e.getDamager()).getShooter())
										.sendMessage(Dantiao.pex
												+ Dantiao.getLang(true, (Player) ((FishHook) e.getDamager()).getShooter())
														.getString("Routine.On-Hit-In-Game-Player")
														.replace("&", "§"));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unless Banduanwei is true, the rank prefix is put in front of the chat format. HIGHEST
	 * priority runs after lower priorities, so the prefix goes ahead of any format they set. The
	 * map must hold the player's name, which getduanwei ensures for names in Energy.Players.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void duanwei(AsyncPlayerChatEvent e) {
		if (getConfig().getBoolean("Banduanwei") == false) {
			Player p = e.getPlayer();
			e.setFormat(Dantiao.duanwei.get(p.getName()).replace("&", "§") + e.getFormat());
		}
	}

	/**
	 * LOWEST priority runs before DTPlayerProtection at normal priority, so this handler sees each
	 * hit before that one decides on cancelling it. Damage is credited to an attacker who is in a
	 * match, whichever player was hit. Only direct player hits count. For example, hits of 4.0 and
	 * 6.5 leave damage at 10.5 and maxdamage at 6.5.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onRecordDamage(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Player) {
			if (e.getDamager() instanceof Player) {
				String player = ((Player) e.getDamager()).getName();
				for (String pl : matches) {
					if (isInMatch(pl, player)) {
						damage.put(Bukkit.getPlayer(player),
								damage.get(Bukkit.getPlayer(player)) + e.getDamage());
						if (e.getDamage() > maxdamage.get(Bukkit.getPlayer(player))) {
							maxdamage.put(Bukkit.getPlayer(player), e.getDamage());
						}
					}
				}
			}
		}
	}

	// 注销赛场
	@EventHandler
	public void onDTQuitGame(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Leaving during a match is a loss, and the name left after removing the quitter is the
		// winner. The quitter leaves from the lobby or from where the match took them. Return right
		// after CancelDT because it removes the key from matches, and continuing over the changed
		// list throws ConcurrentModificationException.
		for (String s : matches) {
			if (isInMatch(s, p.getName())) {
				String[] parts = s.split("\\|");
				List<String> pl = new ArrayList<String>();
				for (String part : parts) {
					pl.add(part);
				}
				pl.remove(p.getName());
				Player winner = Bukkit.getPlayer(pl.get(0));
				CancelDT(p, winner);
				p.teleport(DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null ? getDTLobby() : dloc.get(p));
				dloc.remove(p);
				return;
			}
		}
	}

	@EventHandler
	public void onHasRequestQuitGame(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// When the quitting player is a key in requestChallengers, the pending request stored under
		// its value is cleared: its timer is cancelled and its counter set to 0.
		if (Dantiao.requestChallengers.containsKey(p)) {
			Dantiao.requestTargets.remove(Dantiao.requestChallengers.get(p));
			Dantiao.requestTimers.get(Dantiao.requestChallengers.get(p)).cancel();
			Dantiao.requestSeconds.put(Dantiao.requestChallengers.get(p), 0);
			Dantiao.requestChallengers.remove(p);
		}
		// A quitting challenger's own request goes too, so its target cannot accept a match with
		// a player who is gone.
		if (Dantiao.requestTargets.containsKey(p)) {
			Dantiao.requestChallengers.remove(Dantiao.requestTargets.get(p));
			Dantiao.requestTimers.get(p).cancel();
			Dantiao.requestTargets.remove(p);
		}
	}

	/**
	 * While a player is in a match, any command other than these four exact quit forms is
	 * cancelled, so /dt quit followed by a space or an extra word is blocked too. The message is
	 * sent once for each key that holds the name.
	 */
	@EventHandler
	public void onDTCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		for (String s : matches) {
			if (isInMatch(s, p.getName())) {
				if (e.getMessage().equals("/dt quit") || (e.getMessage().equals("/dantiao quit"))
						|| (e.getMessage().equals("/dt q") || (e.getMessage().equals("/dantiao q")))) {
					return;
				}
				e.setCancelled(true);
				p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p).getString("Error.On-Match-Command").replace("&", "§"));
			}
		}
	}

	// 死亡重生
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDTRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		if (dloc.containsKey(p)) {
			if (DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null) {
				e.setRespawnLocation(getDTLobby());
			} else {
				e.setRespawnLocation(dloc.get(p));
			}
			dloc.remove(p);
		}
	}

	/**
	 * A death during a match counts as a loss. The other name in the key is the winner, looked up
	 * among online players and left null when that player is offline. Returning right after
	 * CancelDT matters for the same reason as in onDTQuitGame.
	 */
	@EventHandler
	public void onDTKill(PlayerDeathEvent e) {
		Player p = e.getEntity();
		for (String s : matches) {
			if (isInMatch(s, p.getName())) {
				String otherName = "";
				for (String playername : s.split("\\|")) {
					if (!p.getName().equals(playername)) {
						otherName = playername;
					}
				}
				Player winner = null;
				for (Player p0 : Bukkit.getOnlinePlayers()) {
					if (p0.getName().equals(otherName)) {
						winner = p0;
					}
				}
				CancelDT(p, winner);
				return;
			}
		}
	}

	// 商店
	static Map<Player, String> selectedgood = new HashMap<>();

	/**
	 * Click in the shop view. A left click on a goods slot (raw slots 9 to 44, the 36 goods of the
	 * 54-slot view) builds the buy view for that good. It also records the good's shop key in
	 * selectedgood, which onShopBuy and onBackShop read.
	 */
	@EventHandler
	public void onDTShop(InventoryClickEvent e) {
		if (e.getInventory().getTitle() == null) {
			return;
		}
		if (e.getInventory().getTitle()
				.equals(Dantiao.getLang(true, (Player) e.getWhoClicked()).getString("GUI.shop-title").replace("&", "§"))) {
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			// -999 is the slot Bukkit reports for a click outside the window.
			if (e.getSlot() == -999) {
				return;
			}
			if (e.getInventory().getItem(e.getSlot()) != null && e.getRawSlot() > 8 && e.getRawSlot() < 45) {
				// 点击，开始购买
				if (!e.getClick().equals(ClickType.LEFT)) {
					return;
				}
				// Index of the good across all pages. For example, page 2 and slot 10 give (2 - 1)
				// * 36 + 10 - 9 = 37.
				int index = (Dantiao.page.get(p) - 1) * 36 + e.getSlot() - 9;
				Inventory inv = Bukkit.createInventory(null, 27,
						Dantiao.getLang(true, p).getString("GUI.buy-title").replace("&", "§"));
				ItemStack si = new ItemStack(386, 1);
				ItemMeta sim = si.getItemMeta();
				if (DTConfig.shop.getItemStack(Dantiao.shopitems.get(index) + ".Item").getItemMeta()
						.getDisplayName() != null) {
					sim.setDisplayName(DTConfig.shop.getItemStack(Dantiao.shopitems.get(index) + ".Item").getItemMeta()
							.getDisplayName());
				} else {
					sim.setDisplayName(
							Dantiao.getLang(true, p).getString("GUI.CommonGoodName")
									.replace("&", "§"));
				}
				sim.addEnchant(Enchantment.LUCK, 1, true);
				List<String> lore = new ArrayList<String>();
				lore.add("");
				lore.add("§f-------[§a§nINFO§f]-------");
				lore.add(Dantiao.getLang(true, p).getString("GUI.GoodPrice")
						.replace("&", "§")
						.replace("{price}", "" + DTConfig.shop.getDouble(Dantiao.shopitems.get(index) + ".Price"))
						.replace("{points}", "" + DTConfig.points.getInt(p.getName())));
				lore.add(Dantiao.getLang(true, p).getString("GUI.GoodAmounts")
						.replace("&", "§").replace("{amount}", DTConfig.shop
								.getItemStack(Dantiao.shopitems.get(index) + ".Item").getAmount() + ""));
				lore.add("§f-------[§a§nINFO§f]-------");
				lore.add("");
				lore.add("§b§l[ §f§lBUY NOW! §b§l]");
				sim.setLore(lore);
				si.setItemMeta(sim);
				inv.setItem(13, si);
				int[] glass = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
				for (int n2 : glass) {
					inv.setItem(n2, new ItemStack(160, 1, (short) 7));
				}
				// The clicked item is compared with each good's display item to find its key; if
				// none matches, no buy view opens. Closing the shop view first does not trigger
				// onBackShop, which reacts only to the buy title.
				for (String itemname : Dantiao.shopitems) {
					ItemStack item = Dantiao.getShopItem(itemname);
					if (item.equals(e.getInventory().getItem(e.getSlot()))) {
						selectedgood.put(p, itemname);
						p.closeInventory();
						p.openInventory(inv);
						return;
					}
				}
			}
		}
	}

	/**
	 * Buy view. Each click on its slot 13 (the raw slot, so not the player's own slot 13) buys once
	 * while the player's points cover the price. Points are read as int and the remainder written
	 * back. Only the 36 main inventory slots are checked for an empty one.
	 */
	@EventHandler
	public void onShopBuy(InventoryClickEvent e) {
		if (e.getInventory().getType().equals(InventoryType.CRAFTING)) {
			return;
		}
		if (e.getInventory().getTitle().equals(
				Dantiao.getLang(true, (Player) e.getWhoClicked()).getString("GUI.buy-title").replace("&", "§"))) {
			e.setCancelled(true);
			if (e.getSlot() == -999) {
				return;
			}
			if (e.getInventory().getItem(e.getSlot()) != null) {
				Player p = (Player) e.getWhoClicked();
				// selectedgood must hold the player, set by onDTShop before this view opened.
				double price = DTConfig.shop.getDouble(selectedgood.get(p) + ".Price");
				ItemStack item = DTConfig.shop.getItemStack(selectedgood.get(p) + ".Item");
				double bank = DTConfig.points.getInt(p.getName());
				if (e.getRawSlot() == 13) {
					if (price <= bank) {
						// 空闲空间检测
						boolean isfree = false;
						// Only main inventory slots 0 to 35 are checked, and one empty slot is
						// enough to allow the purchase.
						for (int i = 0; i < 36; i++) {
							if (p.getInventory().getItem(i) == null) {
								isfree = true;
							}
						}
						if (!isfree) {
							p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p)
									.getString("Routine.On-Full-Inventory").replace("&", "§"));
							return;
						} else {
							// For example, 100 points and a price of 30 leave 70 written back.
							DTConfig.points.set(p.getName(), bank - price);
							DTConfig.savepoints();
							p.getInventory().addItem(item);
							p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p)
									.getString("Routine.On-Shop-Buy").replace("&", "§"));
							// The display item is rebuilt so its lore shows the points left after
							// the purchase.
							ItemStack si = new ItemStack(386, 1);
							ItemMeta sim = si.getItemMeta();
							if (DTConfig.shop.getItemStack(selectedgood.get(p) + ".Item").getItemMeta()
									.getDisplayName() != null) {
								sim.setDisplayName(DTConfig.shop.getItemStack(selectedgood.get(p) + ".Item").getItemMeta()
										.getDisplayName());
							} else {
								sim.setDisplayName(
										Dantiao.getLang(true, p).getString("GUI.CommonGoodName")
												.replace("&", "§"));
							}
							sim.addEnchant(Enchantment.LUCK, 1, true);
							List<String> lore = new ArrayList<String>();
							lore.add("");
							lore.add("§f-------[§a§nINFO§f]-------");
							lore.add(Dantiao.getLang(true, p).getString("GUI.GoodPrice")
									.replace("&", "§").replace("{price}",
											"" + DTConfig.shop.getDouble(selectedgood.get(p) + ".Price"))
									.replace("{points}", "" + DTConfig.points.getInt(p.getName())));
							lore.add(Dantiao.getLang(true, p).getString("GUI.GoodAmounts")
									.replace("&", "§").replace("{amount}", DTConfig.shop
											.getItemStack(selectedgood.get(p) + ".Item").getAmount() + ""));
							lore.add("§f-------[§a§nINFO§f]-------");
							lore.add("");
							lore.add("§b§l[ §f§lBUY NOW! §b§l]");
							sim.setLore(lore);
							si.setItemMeta(sim);
							e.getInventory().setItem(13, si);

						}
					} else {
						p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p)
								.getString("Error.No-Enough-Points").replace("&", "§"));
					}
				}
			}
		}
	}

	// 返回商店
	@EventHandler
	public void onBackShop(InventoryCloseEvent e) {
		// Closing the buy view reopens the shop at the saved page. The reopen runs 300 ms later on
		// the server thread, and the period never matters because the task cancels its timer after
		// the first run.
		if (e.getInventory().getType().equals(InventoryType.CRAFTING)) {
			return;
		}
		if (e.getInventory().getTitle() == null) {
			return;
		}
		if (e.getInventory().getTitle()
				.equals(Dantiao.getLang(true, (Player) e.getPlayer()).getString("GUI.buy-title").replace("&", "§"))) {
			Player p = (Player) e.getPlayer();
			// The page is read now, at close time, and used later when the task runs.
			int page = Dantiao.page.get(p);
			Timer t = new Timer();
			t.schedule(onServerThread(new TimerTask() {
				@Override
				public void run() {
					// selectedgood is cleared only here, when the buy view closes.
					selectedgood.remove(p);
					Inventory inv = Bukkit.createInventory(null, 54,
							Dantiao.getLang(true, p).getString("GUI.shop-title").replace("&", "§"));
					int glass[] = { 0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 49, 50, 51, 52, 53 };
					for (int n : glass) {
						inv.setItem(n, DTItemStack.tGlass(p));
					}
					inv.setItem(4, DTItemStack.tHelp(p));
					inv.setItem(49, DTItemStack.tPage(p));
					// Shows at most 36 goods from the saved page. For example, with 50 goods, page
					// 2 shows the remaining 14 in slots 9 to 22.
					if (Dantiao.shopitems.size() - (page - 1) * 36 >= 36) {
						for (int i = 0; i < 36; i++) {
							inv.setItem(i + 9, DTConfig.shop.getItemStack(Dantiao.shopitems.get(i + (page - 1) * 36) + ".Item"));
						}
					} else {
						for (int i = 0; i < Dantiao.shopitems.size() - (page - 1) * 36; i++) {
							inv.setItem(i + 9, DTConfig.shop.getItemStack(Dantiao.shopitems.get(i + (page - 1) * 36) + ".Item"));
						}
					}
					p.openInventory(inv);
					t.cancel();
				}
			}), 300, 1000);
		}
	}

	// 换页
	@EventHandler
	public void onTClickPage(InventoryClickEvent e) {
		if (e.getInventory().getType().equals(InventoryType.CRAFTING)) {
			return;
		}
		if (e.getInventory().getTitle() == null) {
			return;
		}
		// Shop paging through the page item in slot 49. A right click goes back one page. A left
		// click goes forward only while goods remain past the current page.
		if (e.getInventory().getTitle()
				.equals(Dantiao.getLang(true, (Player) e.getWhoClicked()).getString("GUI.shop-title").replace("&", "§"))) {
			e.setCancelled(true);
			if (e.getSlot() == 49) {
				Player p = (Player) e.getWhoClicked();
				int page = Dantiao.page.get(p);
				Inventory inv = e.getInventory();
				// 右，上翻
				if (e.getClick().equals(ClickType.RIGHT)) {
					if (page != 1) {
						Dantiao.page.put(p, Dantiao.page.get(p) - 1);
						inv.clear();
						int glass[] = { 0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 50, 51, 52, 53 };
						for (int n : glass) {
							inv.setItem(n, DTItemStack.tGlass(p));
						}
						inv.setItem(4, DTItemStack.tHelp(p));
						inv.setItem(49, DTItemStack.tPage(p));
						// A previous page is always full, so all 36 slots are filled from index
						// (page - 2) * 36. Going from page 3 to page 2 fills goods 36 to 71.
						for (int i = 0; i < 36; i++) {
							inv.setItem(i + 9,
									DTConfig.shop.getItemStack(Dantiao.shopitems.get(i + (page - 2) * 36) + ".Item"));
						}
						p.updateInventory();
					}
				}
				if (e.getClick().equals(ClickType.LEFT)) {
					// For example, with 80 goods on page 2, 80 > 72, so page 3 opens and shows
					// goods 72 to 79 in slots 9 to 16.
					if (Dantiao.shopitems.size() > page * 36) {
						Dantiao.page.put(p, Dantiao.page.get(p) + 1);
						inv.clear();
						int glass[] = { 0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 49, 50, 51, 52, 53 };
						for (int n : glass) {
							inv.setItem(n, DTItemStack.tGlass(p));
						}
						inv.setItem(4, DTItemStack.tHelp(p));
						inv.setItem(49, DTItemStack.tPage(p));
						if (Dantiao.shopitems.size() - page * 36 >= 36) {
							for (int i = 0; i < 36; i++) {
								inv.setItem(i + 9, DTConfig.shop.getItemStack(Dantiao.shopitems.get(i + page * 36) + ".Item"));
							}
						} else {
							for (int i = 0; i < Dantiao.shopitems.size() - page * 36; i++) {
								inv.setItem(i + 9, DTConfig.shop.getItemStack(Dantiao.shopitems.get(i + page * 36) + ".Item"));
							}
						}
						p.updateInventory();
					}
				}
			}
		}
	}

	/**
	 * Time in milliseconds of each player's last record broadcast, used for the 10 s limit in
	 * onRClickPage.
	 */
	public static Map<Player, Long> show = new HashMap<>();

	/**
	 * Click in the record view. Clicking a record item broadcasts a chat line whose hover text is
	 * the item's name and lore, at most once per 10 s per player. Clicking slot 49 pages the view
	 * through page2, like the shop pager, using the player's total games as the record count.
	 */
	@EventHandler
	public void onRClickPage(InventoryClickEvent e) {
		if (e.getInventory().getType().equals(InventoryType.CRAFTING)) {
			return;
		}
		if (e.getInventory().getTitle() == null) {
			return;
		}
		if (e.getInventory().getTitle()
				.equals(Dantiao.getLang(true, (Player) e.getWhoClicked()).getString("GUI.record-title").replace("&", "§"))) {
			e.setCancelled(true);
			// 每10秒一次
			Player p = (Player) e.getWhoClicked();
			if (e.getRawSlot() > 8 && e.getRawSlot() < 45) {
				if (e.getInventory().getItem(e.getSlot()) == null) {
					return;
				}
				// A click within 10,000 ms of the last broadcast is refused with a message, and
				// the stored time is not reset.
				if (show.containsKey(p)) {
					if (System.currentTimeMillis() - show.get(p) < 10 * 1000) {
						p.sendMessage(Dantiao.pex + Dantiao.getLang(true, p)
								.getString("Error.on-frequently-show-record").replace("&", "§"));
						return;
					}
				}
				TextComponent txt = new TextComponent();
				txt.setText(Dantiao.pex + Dantiao.getLang(true, p)
						.getString("Routine.show-records").replace("&", "§").replace("{player}", p.getName()));
				List<String> lore = e.getInventory().getItem(e.getSlot()).getItemMeta().getLore();
				String n = e.getInventory().getItem(e.getSlot()).getItemMeta().getDisplayName();
				// The hover text is the item name followed by each lore line, joined by newlines.
				for (String s : lore) {
					n = n + "\n" + (s);
				}
				n.substring(2);
				txt.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(n).create()));
				Bukkit.spigot().broadcast(txt);
				show.put(p, System.currentTimeMillis());
			} else if (e.getSlot() == 49) {
				int win = DTConfig.records.getInt(p.getName() + ".Win");
				int lose = DTConfig.records.getInt(p.getName() + ".Lose");
				int draw = DTConfig.records.getInt(p.getName() + ".Draw");
				// Total games equals the number of record entries, since each CancelDT or
				// CancelDTDraw call adds one entry per player and raises one of that player's
				// counts.
				int gameTimes = win + lose + draw;
				int page = Dantiao.page2.get(p);
				Inventory inv = e.getInventory();
				// 右，上翻
				if (e.getClick().equals(ClickType.RIGHT)) {
					if (page != 1) {
						Dantiao.page2.put(p, Dantiao.page2.get(p) - 1);
						inv.clear();
						int glass[] = { 0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 50, 51, 52, 53 };
						inv.setItem(4, DTItemStack.duanwei(p));
						for (int n : glass) {
							inv.setItem(n, DTItemStack.tGlass2(p));
						}
						inv.setItem(49, DTItemStack.tPage2(p));
						for (int i = 0; i < 36; i++) {
							inv.setItem(i + 9, DTItemStack.GetRecord(p, i + (page - 2) * 36));
						}
						p.updateInventory();

					}
				}
				if (e.getClick().equals(ClickType.LEFT)) {
					// For example, with 50 games on page 1, 50 > 36, so page 2 opens and shows
					// records 36 to 49 in slots 9 to 22.
					if (gameTimes > page * 36) {
						if (gameTimes - page * 36 > 0) {
							Dantiao.page2.put(p, Dantiao.page2.get(p) + 1);
							inv.clear();
							int glass[] = { 0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 49, 50, 51, 52, 53 };
							inv.setItem(4, DTItemStack.duanwei(p));
							for (int n : glass) {
								inv.setItem(n, DTItemStack.tGlass2(p));
							}
							inv.setItem(49, DTItemStack.tPage2(p));
							if (gameTimes - page * 36 >= 36) {
								for (int i = 0; i < 36; i++) {
									inv.setItem(i + 9, DTItemStack.GetRecord(p, i + page * 36));
								}
							} else {
								for (int i = 0; i < gameTimes - page * 36; i++) {
									inv.setItem(i + 9, DTItemStack.GetRecord(p, i + page * 36));
								}
							}
							p.updateInventory();
						}
					}
				}
			}
		}
	}
}
