/*
 * Runs the duel and shop side of a Bukkit plugin: a marked sign opens a matching screen, the first
 * clicker waits in a queue with a ticking search timer, and a second clicker is paired with them
 * through Dantiao.startDT. Static maps keyed by player or by a "name|name" match key hold search
 * timers, running matches, their areas and return locations, and CancelDT or OpCancelDT clear
 * them. Death, quit, command and respawn events find a player's match by scanning matches with
 * isInMatch. The shop and record screens are recognised by their language-file titles and paged 36
 * entries at a time in slots 9 to 44. Work from java.util.Timer threads goes back to the server
 * thread through onServerThread.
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

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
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

public class DTListener implements Listener {
	/**
	 * One Timer per player who is on the matching screen; onStart creates it, and onCancel cancels
	 * and removes it.
	 */
	public static Map<Player, Timer> searchTimers = new HashMap<Player, Timer>();
	/**
	 * Seconds waited, shown in the start button's lore and starting at 1; onCancel treats a key
	 * here as meaning the player is still searching.
	 */
	public static Map<Player, Integer> searchSeconds = new HashMap<Player, Integer>();
	/**
	 * Players waiting for an opponent; in this class a player is added only when the queue is
	 * empty, and the next clicker takes the head.
	 */
	public static List<Player> queue = new ArrayList<Player>();
	/**
	 * Keyed by the match key "nameA|nameB", the same key used in matches and matchAreas.
	 */
	public static Map<String, Timer> matchTimers = new HashMap<String, Timer>();
	/**
	 * Elapsed seconds per match key; CancelDT and OpCancelDT read it as the match duration before
	 * removing it.
	 */
	public static Map<String, Integer> matchSeconds = new HashMap<String, Integer>();
	/**
	 * Where each player is sent back to after a match when no lobby world is configured; each
	 * entry is removed once used.
	 */
	public static Map<Player, Location> dloc = new HashMap<Player, Location>();
	/**
	 * Keys of running matches, scanned by the quit, death and command handlers to find a player's
	 * match.
	 */
	public static List<String> matches = new ArrayList<String>();
	/**
	 * Match key to area name; areaMatches is the reverse map, and both are cleared together with
	 * busyAreas when a match ends.
	 */
	public static Map<String, String> matchAreas = new HashMap<String, String>();
	public static Map<String, String> areaMatches = new HashMap<String, String>();
	public static List<String> busyAreas = new ArrayList<>();
	
	/**
	 * Duration of the match most recently ended, set in the cancel loops and then written into
	 * both players' records.
	 */
	public static int useTime;
	
	/**
	 * Goes through the plugin instance so that static methods can read the config.
	 */
	public static FileConfiguration getConfig(){
		return JavaPlugin.getPlugin(Dantiao.class).getConfig();
	}
	public static PluginDescriptionFile getDescription(){
		return JavaPlugin.getPlugin(Dantiao.class).getDescription();
	}
	/**
	 * The lore starts at time 1; the search tick rebuilds this button every second with the
	 * current count.
	 */
	public ItemStack getStart(){
		ItemStack item = new ItemStack(286, 1);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(Dantiao.getLang(false).getString("Item.Matching.DisplayName").replace("&","§"));
		List<String> lore = new ArrayList<>();
		lore.add(Dantiao.getLang(false).getString("Item.Matching.Show-Time").replace("&", "§").replace("{time}", "1"));
		im.setLore(lore);
		item.setItemMeta(im);
		return item;
	}
	/**
	 * Filler with a blank-space name, put in the 26 slots around the button once a search starts.
	 */
	public ItemStack getBlack(){
		ItemStack item = new ItemStack(160, 1, (short) 15);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(" ");
		item.setItemMeta(im);
		return item;
	}
	/**
	 * Callers check that Dantiao-LobbyPoint.World is set before using this point.
	 */
	public static Location getDTLobby(){
		String world = DTConfig.areas.getString("Dantiao-LobbyPoint.World");
		double x = DTConfig.areas.getDouble("Dantiao-LobbyPoint.X");
		double y = DTConfig.areas.getDouble("Dantiao-LobbyPoint.Y");
		double z = DTConfig.areas.getDouble("Dantiao-LobbyPoint.Z");
		return new Location(Bukkit.getWorld(world), x, y, z);
	}
	/**
	 * Whether name is one of the two names of match key ps, so Ros is not in "Sven|Rosa".
	 */
	public static boolean isInMatch(String ps, String name){
		// split takes a regex, so the bar is escaped; "Sven|Rosa" becomes ["Sven","Rosa"], where
		// "Rosa" matches and "Ros" does not.
		return Arrays.asList(ps.split("\\|")).contains(name);
	}
	/**
	 * A TimerTask that hands task to the server thread each time its Timer runs it, so the work runs
	 * beside no event that shares these maps. A run handed over just before its Timer was cancelled
	 * still comes.
	 */
	public static TimerTask onServerThread(final Runnable task){
		// Each Timer run only queues the task with runTask, which runs it on a later server tick.
		return new TimerTask() {
			@Override
			public void run() {
				Bukkit.getScheduler().runTask(JavaPlugin.getPlugin(Dantiao.class), task);
			}
		};
	}
	/**
	 * Ends the running match whose key holds p's name. Energy, teleports, points and records are
	 * then applied for p as loser and winner as winner.
	 */
	public static void CancelDT(Player p, Player winner){
		String pn = p.getName();
		// Iterates over a copy of the keys because the body removes entries from matchSeconds.
		for(String ps : new ArrayList<String>(matchSeconds.keySet())){
			if(isInMatch(ps, pn)){
				// Read before the entry is removed below; the broadcast also uses the count while
				// it still exists.
				useTime = matchSeconds.get(ps);
				matchTimers.get(ps).cancel();
				Bukkit.broadcastMessage((Dantiao.pex+Dantiao.getLang(false).getString("Broadcast.On-Game-End").replace("{winner}", winner.getName()).replace("{loser}", p.getName()).replace("{time}", matchSeconds.get(ps)+"").replace("&", "§")));
				matches.remove(ps);
				matchTimers.get(ps).cancel();
				matchTimers.remove(ps);
				matchSeconds.remove(ps);
				// The area must be looked up before matchAreas loses the key, so the area can be
				// freed in busyAreas and areaMatches.
				String area = matchAreas.get(ps);
				areaMatches.remove(area);
				busyAreas.remove(area);
				matchAreas.remove(ps);
			}
		}
		// Both players pay Tiredness.RequirePerDantiao energy, for example 100 with a cost of 20
		// leaves 80; onStart refuses to queue players below this cost.
		DTConfig.pd.set("Energy.Value." + p.getName(), DTConfig.pd.getDouble("Energy.Value." + p.getName()) - getConfig().getDouble("Tiredness.RequirePerDantiao"));
		DTConfig.pd.set("Energy.Value." + winner.getName(), DTConfig.pd.getDouble("Energy.Value." + winner.getName()) - getConfig().getDouble("Tiredness.RequirePerDantiao"));
		DTConfig.savepd();
		// A configured lobby takes precedence over the saved location. Only the winner is moved
		// here; a loser who died is moved by onDTRespawn through dloc.
		if(DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null){
			winner.teleport(getDTLobby());
		}else{
			winner.teleport(dloc.get(winner));
		}
		dloc.remove(winner);
		// The winner gets Reward-Points here, and one more point is added at the end of this
		// method.
		Dantiao.setDTPoints(winner.getName(),DTConfig.points.getInt(winner.getName())+(getConfig().getInt("Reward-Points")));
		winner.sendMessage(Dantiao.pex+Dantiao.getLang(true, winner).getString("Routine.On-Get-Reward-Points").replace("&", "§").replace("{amount}", getConfig().getInt("Reward-Points")+""));
		// 对于输家的战绩
		int loserWin = DTConfig.records.getInt(p.getName()+".Win");
		int loserLose = DTConfig.records.getInt(p.getName()+".Lose");
		// The sum of wins and losses is the index of the new record entry, so entries run 0, 1, 2;
		// with 3 wins and 2 losses the loss goes to Record.5 and Lose becomes 3.
		int loserGameTimes = loserWin+loserLose;
		Calendar cal=Calendar.getInstance();    
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        String mDateTime=formatter.format(cal.getTime());   //获取当前系统时间 
        // Win is written back unchanged so that the key exists even for a first game.
        DTConfig.records.set(p.getName()+".Win", loserWin);
        DTConfig.records.set(p.getName()+".Lose", loserLose+1);
        DTConfig.records.set(p.getName()+".Record"+"."+loserGameTimes+".player", winner.getName());
        DTConfig.records.set(p.getName()+".Record"+"."+loserGameTimes+".time", useTime);
        DTConfig.records.set(p.getName()+".Record"+"."+loserGameTimes+".date", mDateTime);
        DTConfig.records.set(p.getName()+".Record"+"."+loserGameTimes+".isWin", false);
        DTConfig.saverecords();
        // 对于赢家的战绩
        int winnerWin = DTConfig.records.getInt(winner.getName()+".Win");
		int winnerLose = DTConfig.records.getInt(winner.getName()+".Lose");
		// Counted before Win is raised, so the entry index follows the same 0-based pattern as the
		// loser's.
		int winnerGameTimes = winnerWin+winnerLose;
        DTConfig.records.set(winner.getName()+".Win", winnerWin+1);
        DTConfig.records.set(winner.getName()+".Lose", winnerLose);
        DTConfig.records.set(winner.getName()+".Record"+"."+winnerGameTimes+".player", p.getName());
        DTConfig.records.set(winner.getName()+".Record"+"."+winnerGameTimes+".time", useTime);
        DTConfig.records.set(winner.getName()+".Record"+"."+winnerGameTimes+".date", mDateTime);
        DTConfig.records.set(winner.getName()+".Record"+"."+winnerGameTimes+".isWin", true);
        DTConfig.saverecords();
        Dantiao.setDTPoints(winner.getName(), DTConfig.points.getInt(winner.getName()) + 1);
        DTConfig.savepoints();
	}
	/**
	 * Stops the match in an area without a result: no energy, points or records change. The area
	 * must map to a match in areaMatches.
	 */
	public static void OpCancelDT(String area){
		String[] parts = areaMatches.get(area).split("\\|");
		List<String> players = new ArrayList<String>();
		for(String part : parts){
			players.add(part);
		}
		// One name is enough to find the key, since isInMatch accepts either half of it.
		String pn = players.get(0);
		for(String ps : new ArrayList<String>(matchSeconds.keySet())){
			if(isInMatch(ps, pn)){
				useTime = matchSeconds.get(ps);
				matchTimers.get(ps).cancel();
				matches.remove(ps);
				matchTimers.get(ps).cancel();
				matchTimers.remove(ps);
				matchSeconds.remove(ps);
				areaMatches.remove(area);
				busyAreas.remove(area);
				matchAreas.remove(ps);
			}
		}
		// Both players are looked up by name with Bukkit.getPlayer, so both must be online, and
		// each goes to the lobby or to their saved location.
		if(DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null){
			Bukkit.getPlayer(players.get(0)).teleport(getDTLobby());
		}else{
			Bukkit.getPlayer(players.get(0)).teleport(dloc.get(Bukkit.getPlayer(players.get(0))));
			dloc.remove(Bukkit.getPlayer(players.get(0)));
		}
		if(DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null){
			Bukkit.getPlayer(players.get(1)).teleport(getDTLobby());
		}else{
			Bukkit.getPlayer(players.get(1)).teleport(dloc.get(Bukkit.getPlayer(players.get(1))));
			dloc.remove(Bukkit.getPlayer(players.get(1)));
		}
		Bukkit.getPlayer(players.get(0)).sendMessage(Dantiao.pex+Dantiao.getLang(true, Bukkit.getPlayer(players.get(0))).getString("Routine.On-Game-Be-Stopped").replace("&", "§"));
		Bukkit.getPlayer(players.get(1)).sendMessage(Dantiao.pex+Dantiao.getLang(true, Bukkit.getPlayer(players.get(1))).getString("Routine.On-Game-Be-Stopped").replace("&", "§"));
	}
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		// A sign whose first line is the exact title is rewritten with the §9 prefix, which is
		// what onPlayerInteract looks for.
		if(e.getLine(0).equals(Dantiao.getLang(false).getString("Sign.Title"))){
			e.setLine(0, ("§9" + Dantiao.getLang(false).getString("Sign.Title")));
			e.getPlayer().sendMessage(Dantiao.pex+Dantiao.getLang(true, e.getPlayer()).getString("Success.created-sign").replace("&", "§"));
		}
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		// Only right-clicks on signs carrying the §9-prefixed title open the matching screen.
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock().getState() instanceof Sign)){
			Sign s = (Sign)e.getClickedBlock().getState();
			if(s.getLine(0).equals("§9" + Dantiao.getLang(false).getString("Sign.Title"))){
				if(Dantiao.isPlayerInBlackList(e.getPlayer())){
					e.getPlayer().sendMessage(Dantiao.pex+Dantiao.getLang(true, e.getPlayer()).getString("Error.on-blacklist").replace("&", "§"));
					e.setCancelled(true);
					return;
				}else{
					// The world limit applies only when enabled and a list exists; the player's
					// current world name must then be in it.
					if(getConfig().getBoolean("WorldLimit.Enable") && getConfig().getStringList("WorldLimit.Worlds") != null
					&& !getConfig().getStringList("WorldLimit.Worlds").contains(e.getPlayer().getWorld().getName())){
						e.getPlayer().sendMessage(Dantiao.pex+Dantiao.getLang(true, e.getPlayer()).getString("Error.on-self-no-on-designative-world").replace("&", "§"));
						return;
					}
					// onStart and onCancel recognise this screen by the same title built the same
					// way, so the three must stay in step. Slot 13 holds the start button and the
					// other 26 slots hold filler.
					Inventory inv = Bukkit.createInventory(null, 27, Dantiao.getLang(false).getString("GUI.start").replace("&", "§"));
					for(int i = 0; i<27; i++){
						if(i == 13){
							inv.setItem(13, Dantiao.getStart());
						}else{
							inv.setItem(i, Dantiao.getWhite());
						}
					}
					e.getPlayer().openInventory(inv);
				}
			}
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// Records each name that joins once in Energy.Players; the contains check avoids
		// duplicates.
		if(DTConfig.pd.getStringList("Energy.Players") == null){
			List<String> list = new ArrayList<>();
			list.add(p.getName());
			DTConfig.pd.set("Energy.Players", list);
			DTConfig.savepd();
		}else if(!DTConfig.pd.getStringList("Energy.Players").contains(p.getName())){
			List<String> list = DTConfig.pd.getStringList("Energy.Players");
			list.add(p.getName());
			DTConfig.pd.set("Energy.Players", list);
			DTConfig.savepd();
		}
	}
	/**
	 * Reads the whole body one byte at a time, casting each byte to a char, and returns it as-is;
	 * the caller compares it verbatim with the plugin version.
	 */
	public static String getLatestVersion() throws Exception {
	    int timeout = 5000;  
	    URL url = new URL("https://update-host.example/lib/Spigot/UpdateCheck/Dantiao.txt");  
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	    conn.setConnectTimeout(timeout);  
	    conn.setRequestMethod("GET");  
	  
	    InputStream inStream = conn.getInputStream();        
	  
	    StringBuilder builder = new StringBuilder(255);  
	  
	    int byteRead;  
	    while ((byteRead = inStream.read()) != -1) {  
	        builder.append((char) byteRead);  
	    }   
		return builder.toString();
	}
	@EventHandler
	public void onPlayerJoin2(PlayerJoinEvent e){
		final Player p = e.getPlayer();
		// Only for ops when isCheckVersion is on. The first run is after 3000 ms and the runs
		// repeat every 3000 ms until a result is shown or the player goes offline.
		if(p.isOp() && getConfig().getBoolean("isCheckVersion")){
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if (Bukkit.getPlayer(p.getName()) == null) {
						t.cancel();
						return;
					}
					try {
						// When the versions differ, the latest version is fetched a second time
						// for the message. Any exception is swallowed, so a failed fetch is simply
						// tried again on the next run.
						if(!getDescription().getVersion().equals(getLatestVersion())){
							p.sendMessage("§e==================================================");
							p.sendMessage("  §d§lA New Version was " + getDescription().getVersion() + " found!");
							p.sendMessage("  §b§lDantiao 插件检测到新版本：§a" + getLatestVersion());
							p.sendMessage("  §b§lDantiao 插件当前版本：§a" + getDescription().getVersion());
							p.sendMessage("");
							p.sendMessage("  §f§l> §eWebsi:§9§nhttps://plugin-page.example/dantiao");
							p.sendMessage("§e==================================================");
							t.cancel();
						}else{
							p.sendMessage("§e==================================================");
							p.sendMessage("  §d§lLatest Version!");
							p.sendMessage("  §b§lDantiao 插件已更新到最新版本！~感谢支持");
							p.sendMessage("§e==================================================");
							t.cancel();
						}
					} catch (Exception e) {}
				}
			}, 3000, 3000);
		}
	}
	@EventHandler
	public void onStart(InventoryClickEvent e){
		// The player's own crafting view has no title to compare, so it is skipped first.
		if(e.getInventory().getType().equals(InventoryType.CRAFTING))return;
		if(e.getInventory().getTitle().equals(Dantiao.getLang(false).getString("GUI.start").replace("&", "§"))){
			final Player p = (Player)e.getWhoClicked();
			// Raw slot 13 is the centre of this top inventory. A click counts only while that slot
			// equals Dantiao.getStart(); once the tick has changed the lore, for example to show 2
			// seconds, clicks fall to the else branch and are only cancelled.
			if(e.getRawSlot() == 13 && e.getInventory().getItem(13).equals(Dantiao.getStart())){
				// A player whose energy is below the cost of one duel cannot join.
				if(DTConfig.pd.getDouble("Energy.Value." + p.getName()) < getConfig().getDouble("Tiredness.RequirePerDantiao")){
					p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Error.on-self-tired").replace("&", "§"));
					p.closeInventory();
					return;
				}
				// With nobody waiting this player becomes the one waiting; otherwise they are
				// paired below with the queue head.
				if(queue.size() == 0){
					searchTimers.put(p, new Timer());
					searchSeconds.put(p, 1);
					final Timer t = searchTimers.get(p);
					queue.add(p);
					for(int i = 0; i < 27; i++){
						if(i == 13)continue;
						e.getInventory().setItem(i, getBlack());
					}
					p.updateInventory();
					// The Timer hands this task to the server thread once every 1000 ms starting at
					// once. A tick that comes after the wait ended finds another timer, or none.
					t.schedule(onServerThread(new TimerTask() {
						
						@Override
						public void run() {
							// A tick from a timer that has since been replaced or removed does
							// nothing.
							if(searchTimers.get(p) != t)return;
							ItemStack item = getStart();
							ItemMeta im = item.getItemMeta();
							List<String> lore = new ArrayList<>();
							lore.add(Dantiao.getLang(false).getString("Item.Matching.Show-Time").replace("&", "§").replace("{time}", searchSeconds.get(p)+""));
							im.setLore(lore);
							item.setItemMeta(im);
							e.getInventory().setItem(13, item);
							p.updateInventory();
							// The count shown goes 1, 2, and so on. After the tick that shows 119
							// it becomes 120 and the search times out.
							searchSeconds.put(p, searchSeconds.get(p)+1);
							if(searchSeconds.get(p) == 120){
								t.cancel();
								searchSeconds.put(p, 1);
								if(queue.contains(p)){
									queue.remove(p);
								}
								// Closing the screen fires onCancel, which still finds p in
								// searchSeconds and clears the search entries.
								p.closeInventory();
								p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Error.Matching-Timeout").replace("&", "§"));
							}
						}
					}), 0L, 1000L);
					// Cancelled so the button cannot be taken out of the screen.
					e.setCancelled(true);
					return;
				}
				e.setCancelled(true);
				// The waiting player is taken from the head of the queue. Closing p2's screen runs
				// onCancel, which stops p2's search timer before startDT begins the duel.
				Player p2 = queue.get(0);
				p.closeInventory();
				p2.closeInventory();
				queue.remove(p2);
				Dantiao.startDT(p, p2);
			}else{
				e.setCancelled(true);
				return;
			}
		}
	}
	@EventHandler
	public void onCancel(InventoryCloseEvent e){
		// Inventories without a title are ignored.
		if(e.getInventory().getTitle() == null)return;
		if(e.getInventory().getTitle() != null && e.getInventory().getTitle().equals(Dantiao.getLang(false).getString("GUI.start").replace("&", "§"))){
			Player p = (Player)e.getPlayer();
			// Only a player still searching has an entry here, so closing the screen at any other
			// time sends no message.
			if(searchSeconds.containsKey(p)){
				searchTimers.get(p).cancel();
				searchTimers.remove(p);
				searchSeconds.remove(p);
				p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Routine.On-Break-Match").replace("&", "§"));
				queue.remove(p);
			}
		}
	}
	@EventHandler
	public void onDTQuitGame(PlayerQuitEvent e){
		Player p = e.getPlayer();
		// The quitter loses and the other name in the key wins. The return right after CancelDT
		// stops the for-each, since CancelDT removes from matches.
		for(String s : matches){
			if(isInMatch(s, p.getName())){
				String[] parts = s.split("\\|");
				List<String> players = new ArrayList<String>();
				for(String part : parts){
					players.add(part);
				}
				// remove(Object) drops the quitter's name, leaving the opponent at index 0: for
				// "Sven|Rosa", if Rosa quits, the list becomes ["Sven"].
				players.remove(p.getName());
				Player winner = Bukkit.getPlayer(players.get(0));
				CancelDT(p, winner);
				return;
			}
		}
	}
	@EventHandler
	public void onHasRequestQuitGame(PlayerQuitEvent e){
		Player p = e.getPlayer();
		// If the quitter has a pending challenge, the mapped entry is removed from requestTargets,
		// its timer is cancelled and its seconds reset to 0, and then the quitter's own entry
		// goes.
		if(Dantiao.requestChallengers.containsKey(p)){
			Dantiao.requestTargets.remove(Dantiao.requestChallengers.get(p));
			Dantiao.requestTimers.get(Dantiao.requestChallengers.get(p)).cancel();
			Dantiao.requestSeconds.put(Dantiao.requestChallengers.get(p), 0);
			Dantiao.requestChallengers.remove(p);
		}
	}
	@EventHandler
	public void onDTCommand(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		for(String s : matches){
			if(isInMatch(s, p.getName())){
				// While in a match, every command except exactly "/dt quit" or "/dantiao quit" is
				// cancelled. The comparison is exact and case-sensitive, so added text or
				// different capitals are blocked.
				if(e.getMessage().equals("/dt quit") || e.getMessage().equals("/dantiao quit")){
					return;
				}
				e.setCancelled(true);
				p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Error.On-Match-Command").replace("&", "§"));
			}
		}
	}
	@EventHandler
	public void onDTRespawn(PlayerRespawnEvent e){
		final Player p = e.getPlayer();
		// Only players with a saved return location are moved. The teleport runs once after 300
		// ms, on the server thread, and the timer cancels itself before the period repeats.
		if(dloc.containsKey(p)){
			final Timer t = new Timer();
			t.schedule(onServerThread(new TimerTask() {
				
				@Override
				public void run() {
					if(DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null){
						p.teleport(getDTLobby());
					}else{
						// Used when no lobby world is set; the saved location is the one put in
						// dloc.
						p.teleport(dloc.get(p));
					}
					dloc.remove(p);
					t.cancel();
				}
			}), 300L, 1000L);
		}
	}
	@EventHandler
	public void onDTKill(PlayerDeathEvent e){
		// When another player made the kill, that killer is passed to CancelDT as the winner.
		if(e.getEntity().getKiller() instanceof Player){
			Player p = e.getEntity();
			Player winner;
			for(String s : matches){
				if(isInMatch(s, p.getName())){
					winner = e.getEntity().getKiller();
					CancelDT(p, winner);
					return;
				}
			}
		}
	}
	@EventHandler
	public void onDTNoPlayerCauseDeath(PlayerDeathEvent e){
		Player p = e.getEntity();
		// A death with no player killer gives the win to the other name in the match key, found as
		// in onDTQuitGame.
		if(!(e.getEntity().getKiller() instanceof Player)){
			for(String s : matches){
				if(isInMatch(s, p.getName())){
					String[] parts = s.split("\\|");
					List<String> players = new ArrayList<String>();
					for(String part : parts){
						players.add(part);
					}
					players.remove(p.getName());
					Player winner = Bukkit.getPlayer(players.get(0));
					CancelDT(p, winner);
					return;
				}
			}
			return;
		}
	}
	/**
	 * Shop key of the good picked on the shop page, read by onShopBuy for price and item, and
	 * removed when the shop is rebuilt after the buy screen closes.
	 */
	static Map<Player, String> selectedgood = new HashMap<Player, String>();
	@EventHandler
	public void onDTShop(InventoryClickEvent e){
		if(e.getInventory().getTitle() == null){
			return;
		}
		if(e.getInventory().getTitle().equals(Dantiao.getLang(true, (Player)e.getWhoClicked()).getString("GUI.shop-title").replace("&", "§"))){
			e.setCancelled(true);
			Player p = (Player)e.getWhoClicked();
			// -999 is the slot Bukkit reports for clicks outside the window.
			if(e.getSlot() == -999){
				return;
			}else if(e.getInventory().getItem(e.getSlot()) == null || !(e.getRawSlot() > 8 && e.getRawSlot() < 45)){
				return;
			}else{
				if(!e.getClick().equals(ClickType.LEFT))return;
				// Index into shopitems for the clicked slot: page 2, slot 12 gives 36 + 3 = 39.
				int index = ((Dantiao.page.get(p)-1)*36)+e.getSlot()-9;
				Inventory inv = Bukkit.createInventory(null, 27, Dantiao.getLang(true, p).getString("GUI.buy-title").replace("&", "§"));
				ItemStack selectItem = new ItemStack(386, 1);
				ItemMeta selectMeta = selectItem.getItemMeta();
				// The good's own display name is used when it has one, else the language file's
				// common name.
				if(DTConfig.shop.getItemStack(Dantiao.shopitems.get(index)+".Item").getItemMeta().getDisplayName() != null){
					selectMeta.setDisplayName(DTConfig.shop.getItemStack(Dantiao.shopitems.get(index)+".Item").getItemMeta().getDisplayName());
				}else{
					selectMeta.setDisplayName(Dantiao.getLang(true, p).getString("GUI.CommonGoodName").replace("&", "§"));
				}
				selectMeta.addEnchant(Enchantment.LUCK, 1, true);
				List<String> lore = new ArrayList<>();
				lore.add("");
				lore.add("§f-------[§a§nINFO§f]-------");
				lore.add(Dantiao.getLang(true, p).getString("GUI.GoodPrice").replace("&", "§").replace("{price}", DTConfig.shop.getDouble(Dantiao.shopitems.get(index)+".Price")+""));
				lore.add(Dantiao.getLang(true, p).getString("GUI.GoodAmounts").replace("&", "§").replace("{amount}", DTConfig.shop.getItemStack(Dantiao.shopitems.get(index)+".Item").getAmount()+""));
				lore.add("§f-------[§a§nINFO§f]-------");
				lore.add("");
				lore.add("§b§l[ §f§lBUY NOW! §b§l]");
				selectMeta.setLore(lore);
				selectItem.setItemMeta(selectMeta);
				inv.setItem(13, selectItem);
				// Every slot except 13 gets filler, so 13 is the only one that can buy.
				int[] glassSlots = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,14,15,16,17,18,19,20,21,22,23,24,25,26};
				for(int slot : glassSlots){
					inv.setItem(slot, new ItemStack(160, 1, (short)7));
				}
				// The selection is stored by matching the clicked item against each shop item. The
				// buy screen opens only when one of them matches.
				for(String itemname : Dantiao.shopitems){
					if(Dantiao.getShopItem(itemname).equals(e.getInventory().getItem(e.getSlot()))){
						selectedgood.put(p, itemname);
						p.closeInventory();
						p.openInventory(inv);
						return;
					}
				}
			}
		}
	}
	@EventHandler
	public void onShopBuy(InventoryClickEvent e){
		if(e.getInventory().getType().equals(InventoryType.CRAFTING))return;
		if(e.getInventory().getTitle().equals(Dantiao.getLang(true, (Player)e.getWhoClicked()).getString("GUI.buy-title").replace("&", "§"))){
			e.setCancelled(true);
			if(e.getSlot() == -999){
				return;
			}else if(e.getInventory().getItem(e.getSlot()) == null){
				return;
			}else{
				Player p = (Player)e.getWhoClicked();
				// Price and item come from the good remembered in selectedgood, and the balance is
				// the player's point count.
				double price = DTConfig.shop.getDouble(selectedgood.get(p)+".Price");
				ItemStack item = DTConfig.shop.getItemStack(selectedgood.get(p)+".Item");
				double bank = DTConfig.points.getInt(p.getName());
				// Only the centre item buys; clicks on the filler are cancelled and do nothing.
				if(e.getRawSlot() == 13){
					if(price <= bank){
						// 检测背包是否能放下
						boolean isfree = false;
						// Any empty slot among the 36 main inventory slots counts as room for the
						// good.
						for(int i = 0; i<36; i++){
							if(p.getInventory().getItem(i) == null){
								isfree = true;
							}
						}
						if(isfree){
							// The price is taken from the points first, for example 50 points and
							// price 20 leave 30.0, and then the item is given.
							DTConfig.points.set(p.getName(), bank-price);
							DTConfig.savepoints();
							p.getInventory().addItem(item);
							p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Routine.On-Shop-Buy").replace("&", "§"));
						}else{
							p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Routine.On-Full-Inventory").replace("&", "§"));
							return;
						}
					}else{
						p.sendMessage(Dantiao.pex+Dantiao.getLang(true, p).getString("Error.No-Enough-Points").replace("&", "§"));
					}
				}
			}
		}
	}
	@EventHandler
	public void onBackShop(InventoryCloseEvent e){
		if(e.getInventory().getType().equals(InventoryType.CRAFTING))return;
		if(e.getInventory().getTitle() == null){
			return;
		}
		if(e.getInventory().getTitle().equals(Dantiao.getLang(true, (Player)e.getPlayer()).getString("GUI.buy-title").replace("&", "§"))){
			final Player p = (Player)e.getPlayer();
			// The page is read at close time, so the shop reopens on the page the good was picked
			// from.
			final int page = Dantiao.page.get(p);
			final Timer t = new Timer();
			// The shop is rebuilt once, 300 ms after the buy screen closes and on the server
			// thread, on the page saved before it opened. The timer then cancels itself.
			t.schedule(onServerThread(new TimerTask() {
				
				@Override
				public void run() {
					selectedgood.remove(p);
					Inventory inv = Bukkit.createInventory(null, 54, Dantiao.getLang(true, p).getString("GUI.shop-title").replace("&", "§"));
					int[] glassSlots = new int[]{0,1,2,3,5,6,7,8,45,46,47,48,49,50,51,52,53};
					for(int slot : glassSlots){
						inv.setItem(slot, DTItemStack.tGlass(p));
					}
					inv.setItem(4, DTItemStack.tHelp(p));
					inv.setItem(49, DTItemStack.tPage(p));
					// Remaining goods from this page onward: with 40 goods on page 2, 40 - 36 = 4,
					// so only slots 9 to 12 are filled.
					if(Dantiao.shopitems.size()-((page-1)*36) >= 36){
						for(int i = 0; i<36; i++){
							inv.setItem(i+9, DTConfig.shop.getItemStack((Dantiao.shopitems.get(i+(page-1)*36))+".Item"));
						}
					}else{
						for(int i = 0; i<(Dantiao.shopitems.size()-((page-1)*36)); i++){
							inv.setItem(i+9, DTConfig.shop.getItemStack((Dantiao.shopitems.get(i+(page-1)*36))+".Item"));
						}
					}
					p.openInventory(inv);
					t.cancel();
				}
			}), 300L, 1000L);
		}
	}
	@EventHandler
	public void onTClickPage(InventoryClickEvent e){
		if(e.getInventory().getType().equals(InventoryType.CRAFTING))return;
		if(e.getInventory().getTitle() == null){
			return;
		}
		if(e.getInventory().getTitle().equals(Dantiao.getLang(true, (Player)e.getWhoClicked()).getString("GUI.shop-title").replace("&", "§"))){
			e.setCancelled(true);
			// Slot 49 is the page button. A right click goes back a page and a left click goes
			// forward.
			if(e.getSlot() == 49){
				Player p = (Player)e.getWhoClicked();
				int page = Dantiao.page.get(p);
				Inventory inv = e.getInventory();
				// Going back refills all 36 slots from (page-2)*36, which is a full page because
				// every earlier page holds 36 goods.
				if(e.getClick().equals(ClickType.RIGHT) && page != 1){
					Dantiao.page.put(p, Dantiao.page.get(p)-1);
					inv.clear();
					int[] glassSlots = new int[]{0,1,2,3,5,6,7,8,45,46,47,48,50,51,52,53};
					for(int slot : glassSlots){
						inv.setItem(slot, DTItemStack.tGlass(p));
					}
					inv.setItem(4, DTItemStack.tHelp(p));
					inv.setItem(49, DTItemStack.tPage(p));
					for(int i = 0; i<36; i++){
						inv.setItem(i+9, DTConfig.shop.getItemStack((Dantiao.shopitems.get(i+(page-2)*36))+".Item"));
					}
					p.updateInventory();
				}
				// Forward only when goods remain past this page: with 80 goods on page 2, 80 > 72,
				// so page 3 shows goods 72 to 79 in slots 9 to 16.
				if(e.getClick().equals(ClickType.LEFT) && Dantiao.shopitems.size() > (page*36)){
					Dantiao.page.put(p, Dantiao.page.get(p)+1);
					inv.clear();
					int[] glassSlots = new int[]{0,1,2,3,5,6,7,8,45,46,47,48,49,50,51,52,53};
					for(int slot : glassSlots){
						inv.setItem(slot, DTItemStack.tGlass(p));
					}
					inv.setItem(4, DTItemStack.tHelp(p));
					inv.setItem(49, DTItemStack.tPage(p));
					if(Dantiao.shopitems.size()-(page*36) >= 36){
						for(int i = 0; i<36; i++){
							inv.setItem(i+9, DTConfig.shop.getItemStack((Dantiao.shopitems.get(i+page*36))+".Item"));
						}
					}else{
						for(int i = 0; i<(Dantiao.shopitems.size()-(page*36)); i++){
							inv.setItem(i+9, DTConfig.shop.getItemStack((Dantiao.shopitems.get(i+page*36))+".Item"));
						}
					}
					p.updateInventory();
				}else{
					return;
				}
			}
		}
	}
	@EventHandler
	public void onRClickPage(InventoryClickEvent e){
		if(e.getInventory().getType().equals(InventoryType.CRAFTING))return;
		if(e.getInventory().getTitle() == null){
			return;
		}
		if(e.getInventory().getTitle().equals(Dantiao.getLang(true, (Player)e.getWhoClicked()).getString("GUI.record-title").replace("&", "§"))){
			e.setCancelled(true);
			if(e.getSlot() == 49){
				Player p = (Player)e.getWhoClicked();
				int win = DTConfig.records.getInt(p.getName()+".Win");
				int lose = DTConfig.records.getInt(p.getName()+".Lose");
				// The sum of wins and losses counts the record entries, matching the indices
				// CancelDT writes.
				int gameTimes = win+lose;
				int page = Dantiao.page2.get(p);
				Inventory inv = e.getInventory();
				if(e.getClick().equals(ClickType.RIGHT) && page != 1){
					Dantiao.page2.put(p, Dantiao.page2.get(p)-1);
					inv.clear();
					int[] glassSlots = new int[]{0,1,2,3,4,5,6,7,8,45,46,47,48,50,51,52,53};
					for(int slot : glassSlots){
						inv.setItem(slot, DTItemStack.tGlass2(p));
					}
					inv.setItem(49, DTItemStack.tPage2(p));
					for(int i = 0; i<36; i++){
						inv.setItem(i+9, DTItemStack.GetRecord(p, i));
					}
					p.updateInventory();
				}
				// Moves forward only while entries remain past this page; when fewer than 36
				// remain, only that many slots are filled.
				if(e.getClick().equals(ClickType.LEFT) && gameTimes > (page*36)){
					Dantiao.page2.put(p, Dantiao.page2.get(p)+1);
					inv.clear();
					int[] glassSlots = new int[]{0,1,2,3,4,5,6,7,8,45,46,47,48,49,50,51,52,53};
					for(int slot : glassSlots){
						inv.setItem(slot, DTItemStack.tGlass2(p));
					}
					inv.setItem(49, DTItemStack.tPage2(p));
					// Each slot i is filled with DTItemStack.GetRecord(p, i), starting from 0.
					if(gameTimes-(page*36) >= 36){
						for(int i = 0; i<36; i++){
							inv.setItem(i+9, DTItemStack.GetRecord(p, i));
						}
					}else{
						for(int i = 0; i<(gameTimes-(page*36)); i++){
							inv.setItem(i+9, DTItemStack.GetRecord(p, i));
						}
					}
					p.updateInventory();
				}else{
					return;
				}
			}
		}
	}
}
