/*
 * Runs a one-on-one duel plugin. onEnable loads config, data and language files, caches the
 * default language and prefix, reads the rank lists, hooks PlaceholderAPI and HolographicDisplays
 * when they are present, and starts a once-a-second energy refill. onCommand handles the /dantiao
 * and /dt subcommands: admin ones edit arenas, the lobby, blacklist, points, energy, shop and rank
 * holograms, and player ones send, accept or deny duel requests, quit, and open the start, shop
 * and records screens. Pending duel requests live in the static request maps here, with one expiry
 * Timer per challenger, while startDT records a started match in DTListener's maps under the key
 * "p1|p2". Most replies come from a language file, the reader's own where a player is known, with
 * & turned into §; lang and pex are set in onEnable, so getLang(false) and the prefix need it to
 * have run.
 */
package com.ZalteVo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Dantiao extends JavaPlugin implements Listener{
    
    /**
     * Top-level key names of the shop file in file order, rebuilt by getShopItems; the shop screen
     * shows the first 36 of them in slots 9 to 44.
     */
    public static List<String> shopitems = new ArrayList<String>();
    /**
     * Outgoing requests, from challenger to target. requestChallengers is the exact reverse, so
     * every put or remove here is matched by one on requestChallengers.
     */
    public static Map<Player,Player> requestTargets = new HashMap<Player,Player>();//发起者,被发起者
    public static Map<Player,Player> requestChallengers = new HashMap<Player,Player>();//被发起者,发起者
    /**
     * Expiry timer for each challenger. requestSeconds holds the seconds that timer has counted,
     * also keyed by challenger.
     */
    public static Map<Player,Timer> requestTimers = new HashMap<Player,Timer>();//玩家,计时器
    public static Map<Player,Integer> requestSeconds = new HashMap<Player,Integer>();//玩家，请求时间
    
    /**
     * Arenas being built but not yet saved, held in memory on this plugin instance only. Each
     * entry is a nine-slot list, and an empty string marks a point not yet set; save refuses the
     * entry until all nine slots are filled.
     */
    List<List<String>> pendingAreas = new ArrayList<List<String>>() ;//临时存放未保存的竞技场数据：名字,A点世界,X,Y,Z,B点世界,X,Y,Z
    
    /**
     * Shop page per player; the shop command resets it to 1 every time the shop screen opens.
     */
    public static HashMap<Player,Integer> page = new HashMap<Player,Integer>();
    /**
     * Records page per player; the records command resets it to 1 every time the records screen
     * opens.
     */
    public static HashMap<Player,Integer> page2 = new HashMap<Player,Integer>();
    
    public static HashMap<Player, Integer> recordsNowPageMap = new HashMap<Player, Integer>();
    
    /**
     * Rank title of each player by name, filled by DTListener.getduanwei().
     */
    public static Map<String,String> duanwei = new HashMap<String,String>();
    
    /**
     * pd.yml's Rank.win and Rank.kd, entries "name|value" sorted highest first.
     */
    public static List<String> winlist = new ArrayList<String>();
    public static List<String> kdlist = new ArrayList<String>();
    
    /**
     * Set once in onEnable from whether HolographicDisplays is enabled at that moment. Each call
     * to refreshHD in this class sits behind a check of this flag, in onEnable and in the
     * consolerefreshhd and rank hd commands.
     */
    public static boolean useHolographicDisplays = false;
    
    /**
     * Server default language code, read from config.yml's Lang in onEnable and again on /dt
     * reload config. getLang falls back to it when the sender is not a player or a player has
     * stored no choice.
     */
    static String lang;
    /**
     * Message prefix from config.yml's Prefix with & colour codes turned into §, put in front of
     * most replies. It is refreshed by both reload config and reload lang.
     */
    static String pex;
    
    
    
    /*获取多国语言文件*/
    public static FileConfiguration getLang(Boolean isPlayer){
        // Picks the language file matching the server default code. A true isPlayer, or a code
        // other than zh_CN, zh_TW or en_US, leaves lf null, so callers that call getString on the
        // result need the code to be one of those three.
        FileConfiguration lf = null;
        if(!isPlayer){
            if(lang.equals("zh_CN")){//简体中文
                lf = DTConfig.zhCN;
            }
            if(lang.equals("zh_TW")){//繁体中文
                lf = DTConfig.zhTW;
            }
            if(lang.equals("en_US")){//English
                lf = DTConfig.enUS;
            }
        }
        return lf;
    }
    
    /*获取玩家的多国语言文件*/
    public static FileConfiguration getLang(Boolean isPlayer,Player p){
        FileConfiguration lf = null;
        if(isPlayer){
            // The player's own choice is stored in pd.yml under Lang.<name> by changelang. This
            // local lang hides the static field, which is why the fallback branch names
            // Dantiao.lang. A stored code outside the three gives null and does not fall back to
            // the default.
            String lang = DTConfig.pd.getString("Lang." + p.getName());
            if(lang != null){
                if(lang.equals("zh_CN")){//简体中文
                    lf = DTConfig.zhCN;
                }
                if(lang.equals("zh_TW")){//繁体中文
                    lf = DTConfig.zhTW;
                }
                if(lang.equals("en_US")){//English
                    lf = DTConfig.enUS;
                }
            }else{
                if(Dantiao.lang.equals("zh_CN")){//简体中文
                    lf = DTConfig.zhCN;
                }
                if(Dantiao.lang.equals("zh_TW")){//繁体中文
                    lf = DTConfig.zhTW;
                }
                if(Dantiao.lang.equals("en_US")){//English
                    lf = DTConfig.enUS;
                }
            }
        }
        return lf;
    }
    
    
    
    
    /**
     * Points are stored as a double under the player's name and the file is saved on every call,
     * so several changes cost one write each. The view commands read the value back with getInt.
     */
    public static void setDTPoints(String p,double n){//设置积分的核心代码
        DTConfig.points.set(p, n);
        DTConfig.savepoints();
    }
    
    public void getDTPoints(String p){
        DTConfig.points.getInt(p);
    }
    
    
    public static ItemStack getWhite(){
        // Filler for unused GUI slots. The one-space display name replaces the item's default name
        // when a player hovers over it.
        ItemStack item = new ItemStack(160,1);
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(" ");
        item.setItemMeta(im);
        return item;
    }
    
    public static ItemStack getStart(){
        // Uses the server default language, for callers that have no player to ask.
        return getStart(getLang(false));
    }
    
    public static ItemStack getStart(Player p){
        // Uses the player's chosen language, as the start screen built in onCommand does.
        return getStart(getLang(true,p));
    }
    
    static ItemStack getStart(FileConfiguration lf){
        // The Match display name and its single lore line come from the given language file with &
        // turned into §, so the item text follows whichever file is passed in.
        ItemStack item = new ItemStack(286,1);
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(lf.getString("Item.Match.DisplayName").replace("&", "§"));
        List<String> lore = new ArrayList<String>();
        lore.add(lf.getString("Item.Match.Info").replace("&", "§"));
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }
    
    /**
     * Starts a match between two players. It checks that arenas exist and that one is free,
     * records the pair under "p1|p2", takes the given arena or, when area is null, a random free
     * one, sends p1 to point A and p2 to point B, then starts the match clock. Each player gets
     * messages in their own language.
     */
    public static void startDT(Player p1, Player p2, String area){
        // getDTAreas reads the arenas file afresh and returns a new list, so removing busy names
        // from al further down does not touch the saved arenas.
        List<String> al = getDTAreas();
        if(al.size() == 0){//全体竞技场都没有设置
            p1.sendMessage(pex + getLang(true,p1).getString("Error.None-Areas").replace("&", "§"));
            p2.sendMessage(pex + getLang(true,p2).getString("Error.None-Areas").replace("&", "§"));
            return;
        }
        // All arenas count as full when the busy list DTListener.busyAreas is as long as the saved
        // arena list. This depends on busyAreas holding only names that still exist in the areas
        // file.
        if(al.size() == DTListener.busyAreas.size()){//全部竞技场满人
            p1.sendMessage(pex + getLang(true,p1).getString("Error.On-All-Areas-Full").replace("&", "§"));
            p2.sendMessage(pex + getLang(true,p2).getString("Error.On-All-Areas-Full").replace("&", "§"));
            return;
        }
        // dloc keeps where each player stood before the teleport; quit sends a player back there
        // when no lobby point has been set.
        DTListener.dloc.put(p1, p1.getLocation());
        DTListener.dloc.put(p2, p2.getLocation());
        // Both players' damage and maxdamage counters start at 0.0 for this match, keyed by the
        // Player object.
        DTListener.damage.put(p1, 0.0);
        DTListener.maxdamage.put(p1, 0.0);
        DTListener.damage.put(p2, 0.0);
        DTListener.maxdamage.put(p2, 0.0);
        
        
        // p1's name comes first in the key, and split("\\|") later recovers the two names in that
        // order, as the stop and quit commands do.
        String ps = p1.getName()+"|"+p2.getName();
        // The Timer is stored in the map before it is scheduled, so the task below can compare
        // itself against the map entry and do nothing once the entry is gone or replaced.
        DTListener.matchTimers.put(ps, new Timer());
        DTListener.matchSeconds.put(ps, 0);
        DTListener.matches.add(ps);
        
        p1.sendMessage(pex + getLang(true,p1).getString("Routine.On-Show-Opponent").replace("&", "§").replace("{player}", p2.getName()));
        p2.sendMessage(pex + getLang(true,p2).getString("Routine.On-Show-Opponent").replace("&", "§").replace("{player}", p1.getName()));
        
        Random r = new Random();
        // After this loop al lists only free arenas. Example: saved arenas a1, a2 and a3 with a2
        // busy leave a1 and a3, and nextInt(2) then picks index 0 or 1.
        for(String s : DTListener.busyAreas){
            al.remove(s);
        }
        // A non-null area is used as given, so a caller passing one must pass a saved arena that
        // is not busy.
        String a = area;
        if(a == null){
            a = al.get(r.nextInt(al.size()));
        }
        // The match is recorded three ways together: key to arena, arena to key, and the arena
        // marked busy. The stop command relies on areaMatches, and the all-full check above relies
        // on busyAreas.
        DTListener.matchAreas.put(ps, a);
        DTListener.areaMatches.put(a, ps);
        DTListener.busyAreas.add(a);
        // Points A and B are built from the stored world name and coordinates only; this Location
        // constructor sets yaw and pitch to 0, so both players arrive facing that way.
        Location loc1 = new Location(Bukkit.getWorld(DTConfig.areas.getString(a + ".A.World")), DTConfig.areas.getDouble(a + ".A.X"), DTConfig.areas.getDouble(a + ".A.Y"), DTConfig.areas.getDouble(a + ".A.Z"));
        Location loc2 = new Location(Bukkit.getWorld(DTConfig.areas.getString(a + ".B.World")), DTConfig.areas.getDouble(a + ".B.X"), DTConfig.areas.getDouble(a + ".B.Y"), DTConfig.areas.getDouble(a + ".B.Z"));
        // When called from accept, p1 is the accepting player and goes to A, while the challenger
        // goes to B.
        p1.teleport(loc1);
        p2.teleport(loc2);
        // Name is the optional display name set by /dt setname; without it the arena-name line is
        // skipped.
        if(DTConfig.areas.getString(a + ".Name") != null){
            p1.sendMessage(pex + getLang(true,p1).getString("Routine.On-Show-Area-Name").replace("&", "§").replace("{name}", DTConfig.areas.getString(a + ".Name").replace("&", "§")));
            p2.sendMessage(pex + getLang(true,p2).getString("Routine.On-Show-Area-Name").replace("&", "§").replace("{name}", DTConfig.areas.getString(a + ".Name").replace("&", "§")));
        }
        Timer t = DTListener.matchTimers.get(ps);
        // Starts at once and adds 1 every 1000 ms of the Timer, on the server thread, so
        // matchSeconds counts wall-clock seconds of the match, independent of server ticks. At
        // Max-Time seconds the match ends as a draw. A tick that comes after the match ended finds
        // another timer, or none, and does nothing.
        t.schedule(DTListener.onServerThread(new TimerTask(){
            @Override
            public void run() {
                if(DTListener.matchTimers.get(ps) != t){
                    return;
                }
                DTListener.matchSeconds.put(ps, DTListener.matchSeconds.get(ps) + 1);
                // The first run is immediate and makes the count 1, so with Max-Time 300 the draw
                // comes on the 300th run, about 299 seconds after the start. Max-Time is read
                // again on every run, so a config reload changes a match already in progress.
                if(DTListener.matchSeconds.get(ps) == DTListener.getConfig().getInt("Max-Time")){
                    DTListener.CancelDTDraw(p1, p2);
                }
            }
        }), 0, 1000);
        
        p1.sendMessage(pex + getLang(true,p1).getString("Routine.On-Start-Time").replace("&", "§"));
        p2.sendMessage(pex + getLang(true,p2).getString("Routine.On-Start-Time").replace("&", "§"));
    }
    
    public static List<String> getDTAreas(){
        // Reads the arenas file as plain text instead of through the configuration: each line that
        // does not begin with a space is taken as a top-level key, with every colon removed.
        // Example: the line "arena1:" gives "arena1", while its indented A and B lines are
        // skipped.
        List<String> al = new ArrayList<String>();
        try { 
            FileReader fr = new FileReader(DTConfig.areasfile); 
            BufferedReader bufr = new BufferedReader(fr); 
            String s = null; 
            while ((s = bufr.readLine()) != null) { 
              if (s.startsWith(" ")) { 
              } else { 
                String group = s.replace(":", "");
                al.add(group);
              } 
            }
            // setlobby stores the lobby point in the same file, so its key is dropped here to keep
            // it out of the arena list.
            if(al.contains("Dantiao-LobbyPoint")){
                al.remove("Dantiao-LobbyPoint");
            }
            bufr.close(); 
            fr.close(); 
            return al ;
        } catch (Exception e) { 
            e.printStackTrace(); 
        }
        return al ;
    }
    
    /*黑名单函数*/
    public static boolean isPlayerInBlackList(Player p){
        // Matches the exact stored name, case included, so the entry is tied to the name and a
        // player who changes name is no longer matched.
        List<String> bl = DTConfig.pd.getStringList("BlackList");
        if(bl == null){
            return false;
        }else{
            if(bl.contains(p.getName())){
                return true;
            }else{
                return false;
            }
        }
    }
    
    public void getShopItems(){
        // With no shop file the current list is left as it is; otherwise the list is cleared and
        // rebuilt from the file's top-level keys in file order, using the same line scan as
        // getDTAreas.
        if(!DTConfig.shopfile.exists()){
            return;
        }
        shopitems.clear();
        try { 
            FileReader fr = new FileReader(DTConfig.shopfile); 
            BufferedReader bufr = new BufferedReader(fr); 
            String s = null; 
            while ((s = bufr.readLine()) != null) { 
              if (s.startsWith(" ")) { 
              } else { 
                String group = s.replace(":", "");
                shopitems.add(group);
              } 
            } 
            bufr.close(); 
            fr.close(); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        }
    }
    
    /**
     * Puts "name|value" into pd.yml's Rank.win in place of that player's old entry, after every
     * entry with a value at least as high.
     */
    public static void addwinValue(String s){
        addRankValue("Rank.win", s);
    }
    
    public static void addkdValue(String s){
        addRankValue("Rank.kd", s);
    }
    
    static void addRankValue(String path, String s){
        // s must be "name|value" with a numeric value; the pipe is escaped because split takes a
        // regular expression. A value that is not a number makes Double.valueOf throw
        // NumberFormatException before the list or the file changes.
        List<String> list = DTConfig.pd.getStringList(path);
        String name = s.split("\\|")[0];
        double value = Double.valueOf(s.split("\\|")[1]);
        // Drops the player's old entry, the first one with that name, so the name appears once
        // after the insert.
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).split("\\|")[0].equals(name)){
                list.remove(i);
                break;
            }
        }
        // Walks past every entry whose value is at least the new one, so ties go after older
        // entries. Example: for the list a|5, b|3, c|3, d|3 lands at index 3, the end, while d|4
        // lands at index 1, before b.
        int i = 0;
        while(i < list.size() && Double.valueOf(list.get(i).split("\\|")[1]) >= value){
            i++;
        }
        list.add(i, s);
        // Only pd.yml is updated and saved here; winlist and kdlist, which the holograms show, are
        // assigned from pd.yml in onEnable.
        DTConfig.pd.set(path, list);
        DTConfig.savepd();
    }
    
    /**
     * The player's place in Rank.win counted from 1, or 0 when absent.
     */
    public static int getPlayerDTWinRank(Player p){
        return getRank("Rank.win", p);
    }
    
    public static int getPlayerDTKDRank(Player p){
        return getRank("Rank.kd", p);
    }
    
    static int getRank(String path, Player p){
        // Linear scan by exact name, with position counted from 1. Example: the list a|5, b|3
        // gives b rank 2, and a name not in the list gets 0.
        List<String> list = DTConfig.pd.getStringList(path);
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).split("\\|")[0].equals(p.getName())){
                return i + 1;
            }
        }
        return 0;
    }
    
    /**
     * config.yml's Timetable, or null when the key is absent.
     */
    public static List<String> getTimetable(){
        // The contains check lets callers tell a missing Timetable, returned as null, apart from
        // one that is present but empty.
        if(!DTItemStack.getConfig().contains("Timetable")){
            return null;
        }
        return DTItemStack.getConfig().getStringList("Timetable");
    }
    
    /**
     * Rebuilds the win and kd rank holograms at the locations stored in pd.yml under HD.win and
     * HD.kd: a head line and the first ten entries, in the server default language.
     */
    public void refreshHD(){
        // Every hologram registered to this plugin is deleted first, so each call leaves at most
        // the two that createHD builds. The entries shown come from winlist and kdlist as assigned
        // in onEnable.
        for(Hologram h : HologramsAPI.getHolograms(this)){
            h.delete();
        }
        createHD("win", winlist, "Show.rank-win-all-head", "Show.rank-win", "{win}");
        createHD("kd", kdlist, "Show.rank-kd-all-head", "Show.rank-kd", "{kd}");
    }
    
    void createHD(String type, List<String> list, String head, String line, String value){
        // Nothing is built for a type whose world has not yet been set with /dt rank hd.
        if(DTConfig.pd.getString("HD." + type + ".World") == null){
            return;
        }
        Location loc = new Location(Bukkit.getWorld(DTConfig.pd.getString("HD." + type + ".World")), DTConfig.pd.getDouble("HD." + type + ".X"), DTConfig.pd.getDouble("HD." + type + ".Y"), DTConfig.pd.getDouble("HD." + type + ".Z"));
        Hologram h = HologramsAPI.createHologram(this, loc);
        h.appendTextLine(getLang(false).getString(head).replace("&", "§"));
        // At most the first ten entries are shown, in list order, which addRankValue keeps highest
        // first.
        for(int i = 0; i < list.size() && i < 10; i++){
            String[] a = list.get(i).split("\\|");
            // Each line fills {rank} with the 1-based position, {player} with the name, and the
            // value placeholder, {win} or {kd}, with the stored number. Example: the entry "p1|12"
            // at index 0 gives rank 1, player p1 and value 12.
            h.appendTextLine(getLang(false).getString(line).replace("&", "§").replace("{rank}", (i + 1) + "").replace("{player}", a[0]).replace(value, a[1]));
        }
    }
    
    public static ItemStack getShopItem(String itemname){
        // Returns the ItemStack stored under <name>.Item in the shop file, as /dt shop set saved
        // it from the admin's hand.
        return DTConfig.shop.getItemStack(itemname + ".Item");
    }
    
    /**
     * Refill timer created in onEnable and cancelled in onDisable.
     */
    Timer energyTimer = null;
    
    public void onEnable(){
        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "=========================");
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "    单挑插件载入完毕" );
        getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "   Plugin Dantiao loaded!" );
        getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "    By: Orin+Tamsel"); 
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "=========================");
        getServer().getPluginManager().registerEvents(new DTListener(),this);
        // copyDefaults followed by saveConfig writes into config.yml any keys present in the
        // bundled defaults but missing from the file.
        getConfig().options().copyDefaults(true);
        saveConfig();
        saveDefaultConfig();
        DTConfig.loadData();
        DTConfig.savepoints();
        DTConfig.saveareas();
        DTConfig.saverecords();
        
        DTConfig.loadpd();
        DTConfig.savepd();
        
        // Each bundled language file is copied out only when it is missing, so files edited on
        // disk are kept.
        if(!DTConfig.zhCNfile.exists()){
            saveResource("Lang/zh_CN.yml",true);
        }
        if(!DTConfig.zhTWfile.exists()){
            saveResource("Lang/zh_TW.yml",true);
        }
        if(!DTConfig.enUSfile.exists()){
            saveResource("Lang/en_US.yml",true);
        }
        
        
        // lang and pex are set right after the language files load and before refreshHD below,
        // which calls getLang(false) for the hologram text.
        DTConfig.loadLang();
        lang = getConfig().getString("Lang");
        pex = getConfig().getString("Prefix").replace("&", "§");
        new DTConfig().LoadLangItem();
        
        // Rank lists for the holograms, taken once here; later rank changes go to pd.yml through
        // addRankValue.
        winlist = DTConfig.pd.getStringList("Rank.win");
        kdlist = DTConfig.pd.getStringList("Rank.kd");
        // HolographicDisplays must be enabled at this point; the flag is not set again anywhere in
        // this class.
        useHolographicDisplays = getServer().getPluginManager().isPluginEnabled("HolographicDisplays");
        
        if(getServer().getPluginManager().isPluginEnabled("PlaceholderAPI") == true){//如果检测到了PAPI
            // PlaceholderAPI is hooked only when it is enabled at startup.
            RegPlaceholderAPI.hook();
            getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "PlaceholderAPI variables hooked.");
        }else{//没有检测到了PAPI
            getServer().getConsoleSender().sendMessage(ChatColor.RED + "Sorry, I cannot find PlaceholderAPI.");
        }
        if(useHolographicDisplays){
            refreshHD();
        }
        
        // The shop name list and DTListener's rank titles are built once here; shop set and shop
        // remove rebuild the shop list afterwards.
        getShopItems();
        DTListener.getduanwei();
        
        // Adds each online player's name to Energy.Players once, so players already online at
        // enable time are included in the refill; each addition saves pd.yml.
        for(Player p : Bukkit.getOnlinePlayers()){
            if(DTConfig.pd.getStringList("Energy.Players") == null){
                List<String> list = new ArrayList<String>();
                list.add(p.getName());
                DTConfig.pd.set("Energy.Players", list);
                DTConfig.savepd();
                continue;
            }
            if(!DTConfig.pd.getStringList("Energy.Players").contains(p.getName())){
                List<String> list = DTConfig.pd.getStringList("Energy.Players");
                list.add(p.getName());
                DTConfig.pd.set("Energy.Players", list);
                DTConfig.savepd();
                continue;
            }
        }
        
        
        energyTimer = new Timer();
        // Runs every second, after a one-second delay, on the server thread, where the commands
        // that edit the same data run. It saves the data file after each change, so every
        // refilling player costs one write per tick.
        energyTimer.schedule(DTListener.onServerThread(new TimerTask(){
            public void run() {
                // Only names in Energy.Players are refilled; a name with no stored value reads as
                // 0.0 and climbs from there.
                for(String pn : DTConfig.pd.getStringList("Energy.Players")){
                    // When the gap to Tiredness.Max is within 1.1 times ResumePerSecond, the value
                    // snaps to Max; otherwise it grows by ResumePerSecond. Example: Max 100 and
                    // ResumePerSecond 2 give a limit of 2.2; 97 becomes 99, the next run sees a
                    // gap of 1 and sets 100 with the full message, and after that the gap is 0 and
                    // nothing changes. A value above Max has a negative gap, so it is set back
                    // down to Max with the same message.
                    if(getConfig().getDouble("Tiredness.Max") - DTConfig.pd.getDouble("Energy.Value." + pn) <= getConfig().getDouble("Tiredness.ResumePerSecond") + getConfig().getDouble("Tiredness.ResumePerSecond") / 10){
                        // The exact != check works because the branch below stores Max itself, so
                        // a full player is skipped without a save.
                        if(getConfig().getDouble("Tiredness.Max") != DTConfig.pd.getDouble("Energy.Value." + pn)){
                            // Offline players are still refilled; only the message needs them
                            // online.
                            if(Bukkit.getPlayer(pn) != null){
                                Player p = Bukkit.getPlayer(pn);
                                p.sendMessage(pex + getLang(true,p).getString("Routine.On-Tiredness-Be-Full").replace("&", "§"));
                            }
                            DTConfig.pd.set("Energy.Value." + pn, getConfig().getDouble("Tiredness.Max"));
                            DTConfig.savepd();
                        }
                    }else{
                       DTConfig.pd.set("Energy.Value." + pn, DTConfig.pd.getDouble("Energy.Value." + pn) + getConfig().getDouble("Tiredness.ResumePerSecond"));
                        DTConfig.savepd();
                    }
                }
            }
        }), 1000, 1000);
    }
    
    public void onDisable(){
        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "=========================");
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(ChatColor.LIGHT_PURPLE + "    单挑插件卸载完毕" );
        getServer().getConsoleSender().sendMessage(ChatColor.LIGHT_PURPLE + "   Plugin Dantiao unloaded!" );
        getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "    By: Orin+Tamsel"); 
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(""); 
        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "=========================");
        energyTimer.cancel();
    }
    
    public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args){
        // Both the full command name and the dt alias go through the same tree; any other label
        // falls through to the parameter error at the end.
        if(label.equalsIgnoreCase("dantiao") || label.equalsIgnoreCase("dt")){
            
            // clang is the sender's language, or the server default for the console, and is used
            // by the subcommands handled before the player-only check; later subcommands call
            // getLang(true,p) directly.
            FileConfiguration clang = null;
            if(sender instanceof Player){
                clang = getLang(true,(Player)sender);
            }else{
                clang = getLang(false);
            }
            
            
            if(args.length == 0){
                sender.sendMessage("");
                // The version shown comes from plugin.yml through getDescription.
                sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §e感谢使用单挑插件，当前版本" + getDescription().getVersion() + "，by:Orin+Tamsel插件由Orin维护");
                sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §eWelcome to use this plugin!");
                sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §6/dt help §7" + clang.getString("HelpInfo.help"));
                sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §6/dt adminhelp §7" + clang.getString("HelpInfo.adminhelp"));
                sender.sendMessage("");
                return true;
            }
            if(args[0].equalsIgnoreCase("help")){
                sender.sendMessage("");
                sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §a" + clang.getString("HelpInfo.help-head"));
                sender.sendMessage("§b/dt start §f- §a" + clang.getString("HelpInfo.start"));
                sender.sendMessage("§b/dt send <玩家名> §f- §a" + clang.getString("HelpInfo.send"));
                sender.sendMessage("§b/dt accept §f- §a" + clang.getString("HelpInfo.accept"));
                sender.sendMessage("§b/dt deny §f- §a" + clang.getString("HelpInfo.deny"));
                sender.sendMessage("§b/dt quit §f- §a" + clang.getString("HelpInfo.quit"));
                sender.sendMessage("§b/dt shop §f- §a" + clang.getString("HelpInfo.shop"));
                sender.sendMessage("§b/dt records §f- §a" + clang.getString("HelpInfo.records"));
                sender.sendMessage("§b/dt points me §f- §a" + clang.getString("HelpInfo.points-me"));
                sender.sendMessage("§b/dt changelang <语言文件> §f- §a" + clang.getString("HelpInfo.changelang"));
                sender.sendMessage("");
                return true;
            }
            if(args[0].equalsIgnoreCase("adminhelp")){
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + clang.getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                sender.sendMessage("");
                sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §a" + clang.getString("HelpInfo.adminhelp-head"));
                sender.sendMessage("§b§l/dt areas help §f- §a" + clang.getString("HelpInfo.areas-help"));
                sender.sendMessage("§b§l/dt shop help §f- §a" + clang.getString("HelpInfo.shop-help"));
                sender.sendMessage("§b§l/dt points help §f- §a" + clang.getString("HelpInfo.points-help"));
                sender.sendMessage("§b§l/dt blacklist help §f- §a" + clang.getString("HelpInfo.blacklist-help"));
                sender.sendMessage("§b§l/dt energy help §f- §a" + clang.getString("HelpInfo.energy-help"));
                sender.sendMessage("§b/dt stop <竞技场名称> §f- §a" + clang.getString("HelpInfo.stop"));
                sender.sendMessage("§b/dt setname <竞技场名称> <名称> §f- §a" + clang.getString("HelpInfo.areas-setname"));
                sender.sendMessage("§b/dt setlobby §f- §a" + clang.getString("HelpInfo.setlobby"));
                sender.sendMessage("§b/dt reload config §f- §a" + clang.getString("HelpInfo.reload-config"));
                sender.sendMessage("§b/dt reload lang §f- §a" + clang.getString("HelpInfo.reload-lang"));
                sender.sendMessage("");
                return true;
            }
            
            
            if(args[0].equalsIgnoreCase("stop")){//强制停止竞技场战斗
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + clang.getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args.length != 2){
                    sender.sendMessage(pex + clang.getString("FormError.stop").replace("&", "§"));
                    return true;
                }
                String area = args[1];
                // Only a busy arena has an areaMatches entry, so this check keeps the lookup below
                // from returning null.
                if(!DTListener.busyAreas.contains(area)){
                    sender.sendMessage(pex + clang.getString("Error.Null-Area").replace("&", "§"));
                    return true;
                }
                // areaMatches maps a busy arena to its "p1|p2" key. Both names are read from it
                // before OpCancelDT runs so the reply can name them.
                String[] a = DTListener.areaMatches.get(area).split("\\|");
                List<String> pl = new ArrayList<String>();
                for(String str : a){
                    pl.add(str);
                }
                DTListener.OpCancelDT(area);
                sender.sendMessage(pex + clang.getString("Success.Stop-Areas").replace("&", "§").replace("{area}", area).replace("{p1}", pl.get(0)).replace("{p2}", pl.get(1)));
                return true;
            }
            
            
            if(args[0].equalsIgnoreCase("reload")){
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + clang.getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args.length != 2){
                    sender.sendMessage(pex + clang.getString("FormError.reload").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("config")){
                    sender.sendMessage(pex + clang.getString("Success.reload-config-start").replace("&", "§"));
                    long start = System.currentTimeMillis();
                    // reloadConfig re-reads config.yml; lang and pex are cached copies and are
                    // refreshed by hand here. clang was picked before the reload, so the end
                    // message still uses the old language file.
                    reloadConfig();
                    lang = getConfig().getString("Lang");
                    pex = getConfig().getString("Prefix").replace("&", "§");
                    long time = System.currentTimeMillis() - start;
                    sender.sendMessage(pex + clang.getString("Success.reload-config-end").replace("&", "§").replace("{time}", time + ""));
                    return true;
                }
                if(args[1].equalsIgnoreCase("lang")){
                    sender.sendMessage(pex + clang.getString("Success.reload-lang-start").replace("&", "§"));
                    
                    
                    long start = System.currentTimeMillis();
                    
                    // With replace set to false, saveResource restores only language files that
                    // were deleted and leaves edited ones alone; loadLang then re-reads all three.
                    saveResource("Lang/zh_CN.yml",false);
                    saveResource("Lang/zh_TW.yml",false);
                    saveResource("Lang/en_US.yml",false);
                    
                    DTConfig.loadLang();
                    
                    // pex is re-read from the config already in memory, so a changed Prefix in
                    // config.yml needs reload config to be picked up.
                    pex = getConfig().getString("Prefix").replace("&", "§");
                    
                    
                    long time = System.currentTimeMillis() - start;
                    sender.sendMessage(pex + clang.getString("Success.reload-lang-end").replace("&", "§").replace("{time}", time + ""));
                    return true;
                }
                // Any other reload argument ends without a reply.
                return true;
            }
            

            if(args[0].equalsIgnoreCase("blacklist")){
                /*子参数：help list add remove*/
                if(args.length == 1){
                    // The usage message comes before the permission check, so any sender can see
                    // it.
                    sender.sendMessage(pex + clang.getString("FormError.blacklist").replace("&", "§"));
                    return true;
                }
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + clang.getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("help")){
                    sender.sendMessage("");
                    sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §a" + clang.getString("HelpInfo.blacklist-help-head"));
                    sender.sendMessage("§b§l/dt blacklist add <玩家> §f- §a" + clang.getString("HelpInfo.blacklist-add"));
                    sender.sendMessage("§b§l/dt blacklist remove <玩家> §f- §a" + clang.getString("HelpInfo.blacklist-remove"));
                    sender.sendMessage("§b§l/dt blacklist list §f- §a" + clang.getString("HelpInfo.blacklist-list"));
                    sender.sendMessage("");
                    return true;
                }
                if(args[1].equalsIgnoreCase("add")){
                    if(args.length != 3){
                        sender.sendMessage(pex + clang.getString("FormError.blacklist-add").replace("&", "§"));
                        return true;
                    }
                    
                    // The name is stored as typed, without checking that the player is online or
                    // has ever joined; duplicates are caught by an exact, case-sensitive match.
                    String pn = args[2];
                    List<String> list = DTConfig.pd.getStringList("BlackList");
                    if(list != null){
                        if(list.contains(pn)){
                            sender.sendMessage(pex + clang.getString("Error.on-blacklist-repeat-add").replace("&", "§"));
                            return true;
                        }
                    }
                    
                    
                    if(list == null){
                        List<String> nlist = new ArrayList<String>();
                        nlist.add(pn);
                        DTConfig.pd.set("BlackList", nlist);
                        DTConfig.savepd();
                        sender.sendMessage(pex + clang.getString("Success.on-blacklist-add").replace("&", "§"));
                    }else{
                        list.add(pn);
                        DTConfig.pd.set("BlackList", list);
                        DTConfig.savepd();
                        sender.sendMessage(pex + clang.getString("Success.on-blacklist-add").replace("&", "§"));
                    }
                    
                    return true;
                }
                
                if(args[1].equalsIgnoreCase("remove")){
                    if(args.length != 3){
                        sender.sendMessage(pex + clang.getString("FormError.blacklist-remove").replace("&", "§"));
                        return true;
                    }
                    
                    String pn = args[2];//pn指玩家的名字
                    List<String> list = DTConfig.pd.getStringList("BlackList");
                    if(list == null){
                        
                    }else{
                        if(list.contains(pn)){
                            // Removing the last name deletes the BlackList key instead of leaving
                            // an empty list behind.
                            if(list.size() > 1){
                                list.remove(pn);
                                DTConfig.pd.set("BlackList", list);
                                DTConfig.savepd();
                                sender.sendMessage(pex + clang.getString("Success.on-blacklist-remove").replace("&", "§"));
                            }else{
                                DTConfig.pd.set("BlackList", null);
                                DTConfig.savepd();
                                sender.sendMessage(pex + clang.getString("Success.on-blacklist-remove").replace("&", "§"));
                            }
                        }else{
                            sender.sendMessage(pex + clang.getString("Error.on-blacklist-not-exist-this-player").replace("&", "§"));
                        }
                    }
                    return true;
                }
                
                if(args[1].equalsIgnoreCase("list")){
                    List<String> list = DTConfig.pd.getStringList("BlackList");
                    if(list == null){
                        
                    }else{
                        if(list.size() != 0){
                            sender.sendMessage(pex + clang.getString("Show.blacklist-head").replace("&", "§"));
                            for(String s : list){
                                sender.sendMessage("§f§l" + s);
                            }
                            sender.sendMessage(pex + clang.getString("Show.blacklist-foot").replace("&", "§").replace("{amount}", list.size() + ""));
                        }else{
                            sender.sendMessage(pex + clang.getString("Error.null-blacklist").replace("&", "§"));
                        }
                    }
                    return true;
                }
                // Any other blacklist argument ends without a reply.
                return true;
            }//blacklist参数结束
                    
            
            // Run as the console by DTListener.CancelDT after every match.
            if(args[0].equalsIgnoreCase("consolerefreshhd")){
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + clang.getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(!useHolographicDisplays){
                    sender.sendMessage(pex + clang.getString("Error.none-hd").replace("&", "§"));
                    return true;
                }
                refreshHD();
                sender.sendMessage(pex + clang.getString("Success.rank-hd-refresh").replace("&", "§"));
                return true;
            }
            
            // Every subcommand below this line needs a player. Only help, adminhelp, stop, reload,
            // blacklist and consolerefreshhd are handled before this, so the console stops here.
            if(!(sender instanceof Player)){
                sender.sendMessage(pex + clang.getString("Error.Command-Only-Can-Used-By-Player").replace("&", "§"));
                return true;
            }
            Player p = (Player)sender;
            
            if(args[0].equalsIgnoreCase("changelang")){//语言文件指令
                if(args.length != 2){
                    sender.sendMessage(pex + getLang(true,p).getString("FormError.changelang").replace("&", "§"));
                    return true;
                }else{
                    String s = args[1];
                    // Only these three exact codes are accepted, the ones getLang knows. The
                    // success message is fetched after the save, so it already arrives in the new
                    // language.
                    if(s.equals("zh_CN") || s.equals("zh_TW") || s.equals("en_US")){
                        DTConfig.pd.set("Lang." + p.getName(), s);
                        DTConfig.savepd();
                        p.sendMessage(pex + getLang(true,p).getString("Success.On-Changed-Lang").replace("&", "§"));
                    }else{
                        p.sendMessage(pex + getLang(true,p).getString("Error.Null-Lang").replace("&", "§"));
                    }
                }
                return true;
            }
            
            
            if(args[0].equalsIgnoreCase("quit") || args[0].equalsIgnoreCase("q")){
                // Finds the first match key that contains this player, takes the other name in the
                // pair as the opponent, and ends the match with that opponent as the winner.
                for(String s : DTListener.matches){
                    if(DTListener.isInMatch(s, p.getName())){
                        String[] a = s.split("\\|");
                        List<String> pl = new ArrayList<String>();
                        for(String str : a){
                            pl.add(str);
                        }
                        // Removing the quitter's name leaves the opponent at index 0.
                        pl.remove(p.getName());
                        Player winner = Bukkit.getPlayer(pl.get(0));
                        
                        p.sendMessage(pex + getLang(true,p).getString("Routine.On-Give-Up").replace("&", "§"));
                        winner.sendMessage(pex + getLang(true,winner).getString("Routine.On-The-Other-Give-Up").replace("&", "§"));
                        
                        // The break right after ending the match stops the loop over
                        // DTListener.matches at once, with no further iteration.
                        DTListener.CancelDT(p, winner);
                        // A lobby, when set, takes precedence over the saved spot; dloc is read
                        // before its entry is removed. A player who is in no match gets no reply.
                        p.teleport(DTConfig.areas.getString("Dantiao-LobbyPoint.World") != null ? DTListener.getDTLobby() : DTListener.dloc.get(p));
                        DTListener.dloc.remove(p);
                        break;
                    }
                }
                return true;
            }
            
            if(args[0].equalsIgnoreCase("areas")){
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args.length == 1){
                    sender.sendMessage(pex + getLang(true,p).getString("FormError.areas").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("help")){
                    sender.sendMessage("");
                    sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §a" + getLang(true,p).getString("HelpInfo.areas-help-head"));
                    sender.sendMessage("§b§l/dt areas create <名称> §f- §a" + getLang(true,p).getString("HelpInfo.areas-create"));
                    sender.sendMessage("§b§l/dt areas setpoint <名称> <A或B> §f- §a" + getLang(true,p).getString("HelpInfo.areas-setpoint"));
                    sender.sendMessage("§b§l/dt areas save <名称> §f- §a" + getLang(true,p).getString("HelpInfo.areas-save"));
                    sender.sendMessage("§b§l/dt areas remove <名称> §f- §a" + getLang(true,p).getString("HelpInfo.areas-remove"));
                    sender.sendMessage("§b§l/dt areas list §f- §a" + getLang(true,p).getString("HelpInfo.areas-list"));
                    sender.sendMessage("");
                    return true;
                }
                if(args[1].equalsIgnoreCase("create")){
                    if(args.length != 3){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.areas-create").replace("&", "§"));
                        return true;
                    }
                    /*0竞技场名字，1世界名，2X，3Y，4Z，5世界名，6X，7Y，8Z*/
                    if(pendingAreas.size() == 0){
                        // With nothing pending, the new entry is added directly, because the loop
                        // below would not run on an empty list.
                        List<String> list = new ArrayList<String>();
                        list.add(args[2]);
                        list.add("");
                        list.add("");
                        list.add("");
                        list.add("");
                        list.add("");
                        list.add("");
                        list.add("");
                        list.add("");
                        pendingAreas.add(list);
                        
                        String msg = getLang(true,p).getString("Success.areas-created").replace("&", "§");
                        // The created message may hold several lines separated by |; the prefix is
                        // sent on a line of its own first.
                        String[] a = msg.split("\\|");
                        p.sendMessage(pex);
                        for(String str : a){
                            p.sendMessage(str);
                        }
                        return true;
                    }
                    // Otherwise each pending name is checked in turn, and reaching the last entry
                    // without a match means the name is new. Example: with x and y pending, create
                    // z: x does not match and is not last, y does not match and is last, so z is
                    // added. The add inside the loop is followed at once by return, so iteration
                    // does not go on over the changed list. Only pending names are checked, not
                    // arenas already saved.
                    for(List<String> l : pendingAreas){
                        if(l.get(0).equals(args[2])){
                            p.sendMessage(pex + getLang(true,p).getString("Error.On-Repeatedly-Created").replace("&", "§"));
                            return true;
                        }else if(l == pendingAreas.get(pendingAreas.size() - 1)){
                            List<String> list = new ArrayList<String>();
                            list.add(args[2]);
                            list.add("");
                            list.add("");
                            list.add("");
                            list.add("");
                            list.add("");
                            list.add("");
                            list.add("");
                            list.add("");
                            pendingAreas.add(list);
                            
                            String msg = getLang(true,p).getString("Success.areas-created").replace("&", "§");
                            String[] a = msg.split("\\|");
                            p.sendMessage(pex);
                            for(String str : a){
                                p.sendMessage(str);
                            }
                            return true;
                        }
                    }
                    return true;
                }
                if(args[1].equalsIgnoreCase("setpoint")){
                    if(args.length != 4){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.areas-setpoint").replace("&", "§"));
                        return true;
                    }
                    String n = args[3];
                    String found = "No";
                    // A and B are matched case-sensitively. The player's position is stored as
                    // strings that save parses back into doubles; yaw and pitch are not kept.
                    if(n.equals("A") || n.equals("B")){
                        for(List<String> l : pendingAreas){
                            if(l.get(0).equals(args[2])){
                                /*0竞技场名字，1世界名，2X，3Y，4Z，5世界名，6X，7Y，8Z*/
                                Location loc = p.getLocation();
                                if(n.equals("A")){//设置A点
                                    l.set(1, loc.getWorld().getName());
                                    l.set(2, String.valueOf(loc.getX()));
                                    l.set(3, String.valueOf(loc.getY()));
                                    l.set(4, String.valueOf(loc.getZ()));
                                }else{//设置B点
                                    l.set(5, loc.getWorld().getName());
                                    l.set(6, String.valueOf(loc.getX()));
                                    l.set(7, String.valueOf(loc.getY()));
                                    l.set(8, String.valueOf(loc.getZ()));
                                }
                                p.sendMessage(pex + getLang(true,p).getString("Success.areas-setpoint").replace("&", "§"));
                                found = "Yes";
                                return true;
                            }
                        }
                        // Reaching this check means no pending entry matched, since a match
                        // returns from inside the loop.
                        if(found.equals("No")){
                            p.sendMessage(pex + getLang(true,p).getString("Error.On-Cannot-Find-Area").replace("&", "§"));
                        }
                    }else{
                        p.sendMessage(pex + getLang(true,p).getString("Error.On-A-Or-B").replace("&", "§"));
                    }
                    return true;
                }
                
                
                
                if(args[1].equalsIgnoreCase("list")){
                    
                    // Lists the saved arenas read from the file, so arenas still pending do not
                    // appear.
                    List<String> l = getDTAreas();
                    if(l.size() == 0){
                        p.sendMessage(pex + getLang(true,p).getString("Show.None-Areas").replace("&", "§"));
                    }else{
                        p.sendMessage(pex + getLang(true,p).getString("Show.Areas-List-Head").replace("&", "§"));
                        for(int i = 0; i < l.size(); i++){
                            if(DTConfig.areas.getString(l.get(i) + ".Name") == null){
                                p.sendMessage("§f§l" + l.get(i));
                            }else{
                                p.sendMessage("§f§l" + l.get(i) + " §e§l- §f" + DTConfig.areas.getString(l.get(i) + ".Name").replace("&", "§"));
                            }
                        }
                    }
                    return true;
                }
                if(args[1].equalsIgnoreCase("save")){
                    if(args.length != 3){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.areas-save").replace("&", "§"));
                        return true;
                    }
                    String found = "No";//默认不存在该竞技场，如果存在则为Yes
                    // i follows the loop position, so pendingAreas.remove(i) drops exactly the
                    // entry that matched.
                    int i = 0;//默认为第0个
                    for(List<String> l : pendingAreas){
                        if(l.get(0).equals(args[2])){
                            found = "Yes";
                            
                            String incomplete = "No";//默认所有点都已设置，有空项则为Yes
                            // Any empty slot among the nine blocks the save; the entry stays
                            // pending, so the missing point can be set and save tried again.
                            for(String s : l){
                                if(s.length() == 0){
                                    incomplete = "Yes";
                                }
                            }
                            // Writing under the arena name replaces any saved arena that already
                            // has that name.
                            if(incomplete.equals("No")){
                                /*0竞技场名字，1世界名，2X，3Y，4Z，5世界名，6X，7Y，8Z*/
                                DTConfig.areas.set(args[2] + ".A.World", l.get(1));
                                DTConfig.areas.set(args[2] + ".A.X", Double.parseDouble(l.get(2)));
                                DTConfig.areas.set(args[2] + ".A.Y", Double.parseDouble(l.get(3)));
                                DTConfig.areas.set(args[2] + ".A.Z", Double.parseDouble(l.get(4)));
                                DTConfig.areas.set(args[2] + ".B.World", l.get(5));
                                DTConfig.areas.set(args[2] + ".B.X", Double.parseDouble(l.get(6)));
                                DTConfig.areas.set(args[2] + ".B.Y", Double.parseDouble(l.get(7)));
                                DTConfig.areas.set(args[2] + ".B.Z", Double.parseDouble(l.get(8)));
                                DTConfig.saveareas();
                                p.sendMessage(pex + getLang(true,p).getString("Success.areas-saved").replace("&", "§"));
                                // Removing from pendingAreas inside the for-each works only because
                                // the return right after ends the loop. Going on iterating after
                                // the removal would throw ConcurrentModificationException.
                                pendingAreas.remove(i);
                            }
                            if(incomplete.equals("Yes")){
                                p.sendMessage(pex + getLang(true,p).getString("Error.No-Enough-Settings").replace("&", "§"));
                            }
                            return true;
                        }
                        i++;
                    }
                    if(found.equals("No")){
                        p.sendMessage(pex + getLang(true,p).getString("Error.On-Cannot-Find-Area").replace("&", "§"));
                    }
                    return true;
                }
                
                
                if(args[1].equalsIgnoreCase("remove")){
                    if(args.length != 3){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.areas-remove").replace("&", "§"));
                        return true;
                    }
                    List<String> l = getDTAreas();
                    if(l.contains(args[2])){
                        // Setting the top-level key to null removes the arena with all its subkeys.
                        // An unsaved entry with the same name in pendingAreas is left alone.
                        DTConfig.areas.set(args[2], null);
                        DTConfig.saveareas();
                        p.sendMessage(pex + getLang(true,p).getString("Success.areas-removed").replace("&", "§"));
                    }else{
                        p.sendMessage(pex + getLang(true,p).getString("Error.On-Cannot-Find-Area").replace("&", "§"));
                    }
                    return true;
                }
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("setlobby")){//设置大厅
                if(!sender.hasPermission("dt.admin")){
                    p.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                // Unlike arena points, the lobby also keeps yaw and pitch. It lives in the arenas
                // file under Dantiao-LobbyPoint, which getDTAreas filters out of the arena list,
                // and quit checks its World key to choose between the lobby and the saved
                // location.
                Location loc = p.getLocation();
                String world = loc.getWorld().getName();
                double x = loc.getX();
                double y = loc.getY();
                double z = loc.getZ();
                DTConfig.areas.set("Dantiao-LobbyPoint.World", world);
                DTConfig.areas.set("Dantiao-LobbyPoint.X", x);
                DTConfig.areas.set("Dantiao-LobbyPoint.Y", y);
                DTConfig.areas.set("Dantiao-LobbyPoint.Z", z);
                DTConfig.areas.set("Dantiao-LobbyPoint.YAW", loc.getYaw());
                DTConfig.areas.set("Dantiao-LobbyPoint.PITCH", loc.getPitch());
                DTConfig.saveareas();
                
                p.sendMessage(pex + getLang(true,p).getString("Success.on-setlobby").replace("&", "§"));
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("rank")){//排行榜全息图
                if(!sender.hasPermission("dt.admin")){
                    p.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                // Accepts only /dt rank hd win or /dt rank hd kd, in any letter case.
                if(args.length != 3 || !args[1].equalsIgnoreCase("hd") || !(args[2].equalsIgnoreCase("win") || args[2].equalsIgnoreCase("kd"))){
                    p.sendMessage(pex + getLang(true,p).getString("FormError.rank-hd").replace("&", "§"));
                    return true;
                }
                if(!useHolographicDisplays){
                    p.sendMessage(pex + getLang(true,p).getString("Error.none-hd").replace("&", "§"));
                    return true;
                }
                // Lower-casing gives the pd.yml keys HD.win and HD.kd, the ones createHD reads.
                String type = args[2].toLowerCase();
                // The reply is chosen before the location is written: create when no world was
                // stored yet, move otherwise.
                String msg = "Success.rank-hd-move";
                if(DTConfig.pd.getString("HD." + type + ".World") == null){
                    msg = "Success.rank-hd-create";
                }
                Location loc = p.getLocation();
                // Only the world name and coordinates are stored; the hologram ignores where the
                // player is facing.
                DTConfig.pd.set("HD." + type + ".World", loc.getWorld().getName());
                DTConfig.pd.set("HD." + type + ".X", loc.getX());
                DTConfig.pd.set("HD." + type + ".Y", loc.getY());
                DTConfig.pd.set("HD." + type + ".Z", loc.getZ());
                DTConfig.savepd();
                // refreshHD rebuilds both holograms, so the moved one appears at once at the
                // player's position.
                refreshHD();
                p.sendMessage(pex + getLang(true,p).getString(msg).replace("&", "§"));
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("setname")){//设置竞技场名字
                if(!sender.hasPermission("dt.admin")){
                    p.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args.length != 3){
                    sender.sendMessage(pex + getLang(true,p).getString("FormError.areas-setname").replace("&", "§"));
                    return true;
                }
                
                List<String> l = getDTAreas();
                // Only saved arenas can be given a name. The name is a single word, since exactly
                // three arguments are required, and & codes in it are turned into § when it is
                // shown.
                if(!l.contains(args[1])){
                    p.sendMessage(pex + getLang(true,p).getString("Error.On-Cannot-Find-Area").replace("&", "§"));
                    return true;
                }
                
                DTConfig.areas.set(args[1] + ".Name", args[2]);
                DTConfig.saveareas();
                p.sendMessage(pex + getLang(true,p).getString("Success.areas-setname").replace("&", "§"));
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("points")){//积分指令

                if(args.length == 1){
                    sender.sendMessage(pex + getLang(true,p).getString("FormError.points").replace("&", "§"));
                    return true;
                }
                // me is handled before the permission check, so any player can see their own
                // points.
                if(args[1].equalsIgnoreCase("me")){
                    sender.sendMessage(pex + getLang(true,p).getString("Show.Player-View-Self-Points").replace("&", "§").replace("{points}", DTConfig.points.getInt(p.getName()) + ""));
                    return true;
                }
                if(!sender.hasPermission("dt.admin")){
                    p.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("help")){
                    sender.sendMessage("");
                    sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> §a" + getLang(true,p).getString("HelpInfo.points-help-head"));
                    sender.sendMessage("§b§l/dt points add <玩家> <数额> §f- §a" + getLang(true,p).getString("HelpInfo.points-add"));
                    sender.sendMessage("§b§l/dt points set <玩家> <数额> §f- §a" + getLang(true,p).getString("HelpInfo.points-set"));
                    sender.sendMessage("§b§l/dt points view <玩家> §f- §a" + getLang(true,p).getString("HelpInfo.points-view"));
                    sender.sendMessage("");
                    return true;
                }
                if(args[1].equalsIgnoreCase("view")){
                    if(args.length != 3){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.points-view").replace("&", "§"));
                        return true;
                    }
                    
                    // Points are looked up by the typed name, so offline players can be viewed; a
                    // name with no entry shows 0.
                    p.sendMessage(pex + getLang(true,p).getString("Show.OP-View-Player-Points").replace("&", "§").replace("{player}", args[2]).replace("{points}", DTConfig.points.getInt(args[2]) + ""));
                    return true;
                }
                if(args[1].equalsIgnoreCase("set")){
                    if(args.length != 4){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.points-set").replace("&", "§"));
                        return true;
                    }
                    // A non-numeric amount makes Double.valueOf throw NumberFormatException, which
                    // leaves onCommand before anything is written.
                    setDTPoints(args[2],Double.valueOf(args[3]));
                    p.sendMessage(pex + getLang(true,p).getString("Success.points-set").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("add")){
                    if(args.length != 4){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.points-add").replace("&", "§"));
                        return true;
                    }
                    // A missing entry counts as 0.0, and a negative amount lowers the total.
                    // Example: 10 stored plus an amount of -3 saves 7.
                    setDTPoints(args[2],DTConfig.points.getDouble(args[2]) + Double.valueOf(args[3]));
                    p.sendMessage(pex + getLang(true,p).getString("Success.points-added").replace("&", "§"));
                    return true;
                }
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("start")){
                if(isPlayerInBlackList(p)){
                    p.sendMessage(pex + getLang(true,p).getString("Error.on-blacklist").replace("&", "§"));
                    return true;
                }
                // With WorldLimit.Enable on, the player must stand in one of the listed worlds to
                // open the start screen.
                if(getConfig().getBoolean("WorldLimit.Enable")){
                    if(getConfig().getStringList("WorldLimit.Worlds") != null){
                        if(!getConfig().getStringList("WorldLimit.Worlds").contains(p.getWorld().getName())){
                            p.sendMessage(pex + getLang(true,p).getString("Error.on-self-no-on-designative-world").replace("&", "§"));
                            return true;
                        }
                    }
                }
                // A 27-slot screen filled with panes, with the start item in the middle slot, 13,
                // the player's info at 11, help at 15 and the timetable at 22. The title uses the
                // player's language, as onStart and onCancel match it.
                Inventory inv = Bukkit.createInventory(null, 27, getLang(true,p).getString("GUI.start").replace("&", "§"));
                // Every slot gets a pane except 13; slots 11, 15 and 22 are overwritten just
                // after.
                for(int i = 0; i < 27; i++){
                    if(i == 13){
                        inv.setItem(13, getStart(p));
                    }else{
                        inv.setItem(i, getWhite());
                    }
                }
                inv.setItem(11, DTItemStack.sPlayerInfo(p));
                inv.setItem(15, DTItemStack.sHelp(p));
                inv.setItem(22, DTItemStack.sTimetable(p));
                p.openInventory(inv);
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("accept")){
                // requestChallengers maps the accepting player to the challenger. The challenger's
                // timer is cancelled and both maps are cleared before the match starts, so no later
                // tick can expire it.
                if(requestChallengers.get(p) != null){
                    Player p2 = requestChallengers.get(p);
                    requestTimers.get(p2).cancel();
                    // This reads requestChallengers before the next line removes p from it;
                    // swapping the two lines would pass null here and leave the challenger's
                    // outgoing entry behind.
                    requestTargets.remove(requestChallengers.get(p));
                    requestChallengers.remove(p);
                    
                    p.sendMessage(pex + getLang(true,p).getString("Routine.On-Accepted").replace("&", "§"));
                    p2.sendMessage(pex + getLang(true,p2).getString("Routine.On-The-Other-Accepted").replace("&", "§"));
                    
                    // The accepting player becomes p1 and is sent to point A, the challenger to
                    // point B. The challenger's entries in requestTimers and requestSeconds stay
                    // in their maps.
                    startDT(p,p2,null);
                }else{
                    p.sendMessage(pex + getLang(true,p).getString("Error.On-No-Request").replace("&", "§"));
                }
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("deny")){
                // Clears the request in the same way as accept, but starts no match.
                if(requestChallengers.get(p) != null){
                    Player p2 = requestChallengers.get(p);
                    requestTimers.get(p2).cancel();
                    requestTargets.remove(requestChallengers.get(p));
                    requestChallengers.remove(p);
                    
                    p.sendMessage(pex + getLang(true,p).getString("Routine.On-Denied").replace("&", "§"));
                    p2.sendMessage(pex + getLang(true,p2).getString("Routine.On-The-Other-Denied").replace("&", "§"));
                }else{
                    p.sendMessage(pex + getLang(true,p).getString("Error.On-No-Request").replace("&", "§"));
                }
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("send")){
                if(args.length != 2){
                    p.sendMessage(pex + getLang(true,p).getString("FormError.send").replace("&", "§"));
                    return true;
                }
                if(isPlayerInBlackList(p)){
                    p.sendMessage(pex + getLang(true,p).getString("Error.on-blacklist").replace("&", "§"));
                    return true;
                }
                String pn = args[1];
                // The target must be online; the name is resolved again with Bukkit.getPlayer at
                // each use below.
                if(Bukkit.getPlayer(pn) == null){
                    p.sendMessage(pex + getLang(true,p).getString("Error.On-Player-Offline").replace("&", "§"));
                    return true;
                }
                
                // With WorldLimit.Enable on, both players must be in a listed world, and the
                // sender is checked first.
                if(getConfig().getBoolean("WorldLimit.Enable")){
                    if(getConfig().getStringList("WorldLimit.Worlds") != null){
                        if(!getConfig().getStringList("WorldLimit.Worlds").contains(p.getWorld().getName())){
                            p.sendMessage(pex + getLang(true,p).getString("Error.on-self-no-on-designative-world").replace("&", "§"));
                            return true;
                        }
                        if(!getConfig().getStringList("WorldLimit.Worlds").contains(Bukkit.getPlayer(pn).getWorld().getName())){
                            p.sendMessage(pex + getLang(true,p).getString("Error.on-opponent-no-on-designative-world").replace("&", "§"));
                            return true;
                        }
                    }
                }
                
                // Each side needs at least Tiredness.RequirePerDantiao energy. Example: with 10
                // required, a stored 9.5 counts as tired and 10 passes. A missing value reads as
                // 0.
                if(DTConfig.pd.getDouble("Energy.Value." + p.getName()) >= getConfig().getDouble("Tiredness.RequirePerDantiao")){
                    
                }else{
                   p.sendMessage(pex + getLang(true,p).getString("Error.on-self-tired").replace("&", "§"));
                    return true;
                }
                if(DTConfig.pd.getDouble("Energy.Value." + Bukkit.getPlayer(pn).getName()) >= getConfig().getDouble("Tiredness.RequirePerDantiao")){
                    
                }else{
                   p.sendMessage(pex + getLang(true,p).getString("Error.on-opponent-tired").replace("&", "§"));
                    return true;
                }
                
                
                if(isPlayerInBlackList(Bukkit.getPlayer(pn))){
                    p.sendMessage(pex + getLang(true,p).getString("Error.on-opponent-blacklist").replace("&", "§"));
                    return true;
                }
                // Sending to oneself is rejected only after the blacklist, world and energy
                // checks, so one of those messages can come first.
                if(Bukkit.getPlayer(pn).equals(p)){
                    p.sendMessage(pex + getLang(true,p).getString("Error.On-Self-Request").replace("&", "§"));
                    return true;
                }
                if(DTListener.matches.size() != 0){
                    for(String ps : DTListener.matches){
                        // A target that DTListener.isInMatch finds in any current match key cannot
                        // be challenged.
                        if(DTListener.isInMatch(ps, Bukkit.getPlayer(pn).getName())){
                            p.sendMessage(pex + getLang(true,p).getString("Error.On-The-Other-Busy").replace("&", "§"));
                            return true;
                        }
                    }
                }
                
                
                // A repeated request to the same pending target is rejected rather than restarting
                // its timer.
                if(requestTargets.get(p) != null && requestTargets.get(p).equals(Bukkit.getPlayer(pn))){
                    p.sendMessage(pex + getLang(true,p).getString("Error.On-Repeatedly-Send-Request").replace("&", "§"));
                    return true;
                }
                // A nonzero value in DTListener.searchSeconds for the target blocks the request.
                if(DTListener.searchSeconds.containsKey(Bukkit.getPlayer(pn))){
                    if(DTListener.searchSeconds.get(Bukkit.getPlayer(pn)) != 0){
                        p.sendMessage(pex + getLang(true,p).getString("Error.On-Player-Match").replace("&", "§"));
                        return true;
                    }
                }
                
                if(requestTargets.get(p) == null){//他没请求过别人
                    // requestChallengers holds at most one challenger per target.
                    if(requestChallengers.get(Bukkit.getPlayer(pn)) == null){//没有人想挑战他
                        // A fresh Timer and a counter at 0 start for this challenger, and both
                        // request maps are filled together, so accept and deny can find the pair
                        // from the target's side.
                        requestTimers.put(p, new Timer());
                        requestSeconds.put(p, 0);
                        Timer t = requestTimers.get(p);
                        requestTargets.put(p, Bukkit.getPlayer(pn));
                        requestChallengers.put(Bukkit.getPlayer(pn), p);
                        
                        p.sendMessage(pex + getLang(true,p).getString("Routine.On-Send-Request").replace("&", "§"));
                        // The incoming message uses the target's language and may hold several
                        // lines split on |.
                        String msg = getLang(true,Bukkit.getPlayer(pn)).getString("Routine.On-Received-Request").replace("&", "§").replace("{player}", p.getName());
                        String[] a = msg.split("\\|");
                        Bukkit.getPlayer(pn).sendMessage(pex);
                        for(String str : a){
                            Bukkit.getPlayer(pn).sendMessage(str);
                        }
                        
                        t.schedule(DTListener.onServerThread(new TimerTask(){
                            public void run() {
                                // The counter also counts the immediate first run (delay 0), so the
                                // 120th tick comes about 119 seconds after sending. Expiry also
                                // needs requestTargets to still point at this target, so this task
                                // does not expire a request that was accepted, denied or replaced.
                                requestSeconds.put(p, requestSeconds.get(p) + 1);
                                if(requestSeconds.get(p) == 120 && requestTargets.get(p) != null && requestTargets.get(p).equals(Bukkit.getPlayer(pn))){
                                    // Cancelling the Timer from inside its own task stops later
                                    // ticks. The requestTimers and requestSeconds entries for p
                                    // stay in their maps.
                                    t.cancel();
                                    if(p != null){
                                        requestTargets.remove(p);
                                        p.sendMessage(pex + getLang(true,p).getString("Routine.On-The-Other-No-Respond").replace("&", "§"));
                                        if(Bukkit.getPlayer(pn) != null){
                                            requestChallengers.remove(Bukkit.getPlayer(pn));
                                        }
                                    }
                                }
                            }
                        }), 0, 1000);
                    }else{
                        p.sendMessage(pex + getLang(true,p).getString("Error.On-Player-Has-Request").replace("&", "§"));
                    }
                }else{//已经请求过别人
                    // Switching to a new target: the old request's timer is cancelled, the old
                    // target is told and loses its challenger entry, and a fresh timer and counter
                    // replace the old ones before the new pair is recorded.
                    if(requestChallengers.get(Bukkit.getPlayer(pn)) == null){
                        requestTimers.get(p).cancel();
                        requestSeconds.remove(p);
                        
                        if(requestTargets.get(p) != null){
                            requestTargets.get(p).sendMessage(pex + getLang(true,requestTargets.get(p)).getString("Routine.On-The-Other-Send-New-Request").replace("&", "§"));
                            // Clearing the old target's reverse entry lets that player be
                            // challenged by someone else again.
                            requestChallengers.remove(requestTargets.get(p));
                        }
                        requestTargets.remove(p);
                        requestTimers.put(p, new Timer());
                        requestSeconds.put(p, 0);
                        
                        // The sender gets both the new-request notice and the usual request-sent
                        // message.
                        p.sendMessage(pex + getLang(true,p).getString("Routine.On-Send-New-Request").replace("&", "§"));
                        
                        p.sendMessage(pex + getLang(true,p).getString("Routine.On-Send-Request").replace("&", "§"));
                        String msg = getLang(true,Bukkit.getPlayer(pn)).getString("Routine.On-Received-Request").replace("&", "§").replace("{player}", p.getName());
                        Bukkit.getPlayer(pn).sendMessage(pex);
                        for(String str : msg.split("\\|")){
                            Bukkit.getPlayer(pn).sendMessage(str);
                        }
                        
                        Timer t = requestTimers.get(p);
                        requestTargets.put(p, Bukkit.getPlayer(pn));
                        requestChallengers.put(Bukkit.getPlayer(pn), p);
                        t.schedule(DTListener.onServerThread(new TimerTask(){
                            public void run() {
                                requestSeconds.put(p, requestSeconds.get(p) + 1);
                                // Same expiry rule as the first branch: the 120th tick, about 119
                                // seconds after sending, and only while requestTargets still points
                                // at this target.
                                if(requestSeconds.get(p) == 120 && requestTargets.get(p) != null && requestTargets.get(p).equals(Bukkit.getPlayer(pn))){
                                    t.cancel();
                                    
                                    if(p != null){
                                        requestTargets.remove(p);
                                        p.sendMessage(pex + getLang(true,p).getString("Routine.On-The-Other-No-Respond").replace("&", "§"));
                                        if(Bukkit.getPlayer(pn) != null){
                                            requestChallengers.remove(Bukkit.getPlayer(pn));
                                        }
                                    }
                                }
                            }
                        }), 0, 1000);
                    }else{//有玩家找他，不能发请求了
                        p.sendMessage(pex + getLang(true,p).getString("Error.On-Player-Has-Request").replace("&", "§"));
                    }
                }
                return true;
            }
            
            
            
            if(args[0].equalsIgnoreCase("energy")){
                if(args.length == 1){
                    // The stored energy is rounded half up to two decimals for display only; the
                    // stored value is unchanged. Example: 12.3456 shows as 12.35.
                    BigDecimal bg = new BigDecimal(DTConfig.pd.getDouble("Energy.Value." + p.getName()));
                    double e = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    
                    p.sendMessage(pex + getLang(true,p).getString("Show.energy").replace("&", "§").replace("{energy}", e + ""));
                    return true;
                }
                // Only the bare energy command is open to all players; every energy subcommand
                // below needs dt.admin.
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("help")){
                    sender.sendMessage("");
                    sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> " + getLang(true,p).getString("HelpInfo.energy-help-head"));
                    sender.sendMessage("§b§l/dt energy add <玩家名> <量> §f- §a" + getLang(true,p).getString("HelpInfo.energy-add"));
                    sender.sendMessage("§b§l/dt energy set <玩家名> <量> §f- §a" + getLang(true,p).getString("HelpInfo.energy-set"));
                    sender.sendMessage("");
                    return true;
                }
                if(args[1].equalsIgnoreCase("add")){
                    if(args.length != 4){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.energy-add").replace("&", "§"));
                        return true;
                    }
                    
                    // The target is a typed name and need not be online. Energy pushed above
                    // Tiredness.Max is pulled back to Max by the refill timer on its next run.
                    String pn = args[2];
                    
                    
                    double energy = DTConfig.pd.getDouble("Energy.Value." + pn);
                    DTConfig.pd.set("Energy.Value." + pn, energy + Double.valueOf(args[3]));
                    DTConfig.savepd();
                    
                    sender.sendMessage(pex + getLang(true,p).getString("Success.energy-changed").replace("&", "§"));
                    return true;
                }
                
                
                
                if(args[1].equalsIgnoreCase("set")){
                    if(args.length != 4){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.energy-set").replace("&", "§"));
                        return true;
                    }
                    
                    String pn = args[2];
                    
                    // The value is stored as given; the refill timer then raises a low value step
                    // by step or sets a high one back to Max.
                    DTConfig.pd.set("Energy.Value." + pn, Double.valueOf(args[3]));
                    DTConfig.savepd();
                    
                    sender.sendMessage(pex + getLang(true,p).getString("Success.energy-changed").replace("&", "§"));
                    return true;
                }
            }
            
            
            
            // An energy command whose second argument is not help, add or set passes through here
            // and the records check to the parameter error at the end, as does a shop command
            // whose second argument is not help, set or remove.
            if(args[0].equalsIgnoreCase("shop")){
                if(args.length == 1){//打开商店
                    // Any open screen is closed first and the page is reset to 1 before the new
                    // shop screen opens.
                    p.closeInventory();
                    p.sendMessage(pex + getLang(true,p).getString("Routine.On-Opening-Shop").replace("&", "§"));
                    
                    page.put(p,1);
                    
                    Inventory inv = Bukkit.createInventory(null, 54, getLang(true,p).getString("GUI.shop-title").replace("&", "§"));//商店名字
                    // Border panes fill the top and bottom rows except slot 4, which holds help,
                    // and slot 49, which holds the page control; items go in slots 9 to 44.
                    int glass[] = {0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 50, 51, 52,53};//1代表第二格,2代表第三格,以此类推
                    for(int n : glass){
                        inv.setItem(n, DTItemStack.tGlass(p));
                    }
                    inv.setItem(4, DTItemStack.tHelp(p));
                    inv.setItem(49, DTItemStack.tPage(p));
                    // Up to 36 items fit, so a size below 37 means all of them fit. Example: 40
                    // shop names show the first 36.
                    if(shopitems.size() < 37){
                        for(int i = 0; i < shopitems.size(); i++){
                            inv.setItem(i + 9,DTConfig.shop.getItemStack(shopitems.get(i) + ".Item"));
                        }
                    }else{
                        for(int i = 0; i < 36; i++){
                            inv.setItem(i + 9,DTConfig.shop.getItemStack(shopitems.get(i) + ".Item"));
                        }
                    }
                    
                    p.openInventory(inv);
                    p.sendMessage(pex + getLang(true,p).getString("Routine.On-Open-Shop").replace("&", "§"));
                    return true;
                }
                if(!sender.hasPermission("dt.admin")){
                    sender.sendMessage(pex + getLang(true,p).getString("Error.No-Permission").replace("&", "§"));
                    return true;
                }
                if(args[1].equalsIgnoreCase("help")){
                    sender.sendMessage("");
                    sender.sendMessage("§3§lDan§b§l§oTiao §f§l>> " + getLang(true,p).getString("HelpInfo.shop-help-head"));
                    sender.sendMessage("§b§l/dt shop set <编辑名> <价格> §f- §a" + getLang(true,p).getString("HelpInfo.shop-additem"));
                    sender.sendMessage("§b§l/dt shop remove <编辑名> §f- §a" + getLang(true,p).getString("HelpInfo.shop-removeitem"));
                    sender.sendMessage("");
                    return true;
                }
                if(args[1].equalsIgnoreCase("set")){
                    if(args.length != 4){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.shop-additem").replace("&", "§"));
                        return true;
                    }
                    // A type id of 0 means the hand is empty, so the admin must hold the item
                    // being listed.
                    if(p.getItemInHand().getTypeId() != 0){
                        String name = args[2];
                        if(!shopitems.contains(name)){
                            // The name must be letters and digits only and must begin with a
                            // letter. Example: sword2 passes, 2sword fails the second check and
                            // my-item fails the first. The first check already needs at least one
                            // character, so subSequence(0, 1) always has a character to take.
                            String reg = "^[a-zA-Z\\d]+$";//只允许字母加数字
                            if(!name.matches(reg)){
                                p.sendMessage(pex + getLang(true,p).getString("Error.Wrong-Charact").replace("&", "§"));
                                return true;
                            }
                            reg = "[a-zA-Z]+";//首个字符只能是字母
                            if(!String.valueOf(name.subSequence(0, 1)).matches(reg)){
                                p.sendMessage(pex + getLang(true,p).getString("Error.Wrong-Charact").replace("&", "§"));
                                return true;
                            }
                            
                            Double price = Double.valueOf(args[3]);
                            // Prices of zero or below are refused. The held ItemStack and the
                            // price are stored under the name, and getShopItems rebuilds the list
                            // from the saved file so the new item shows in the shop.
                            if(price > 0){
                                DTConfig.shop.set(name + ".Item", p.getItemInHand());
                                DTConfig.shop.set(name + ".Price", price);
                                DTConfig.saveshop();
                                getShopItems();
                                p.sendMessage(pex + getLang(true,p).getString("Success.shop-added").replace("&", "§"));
                                return true;
                            }else{
                                p.sendMessage(pex + getLang(true,p).getString("Error.Wrong-Value").replace("&", "§"));
                                return true;
                            }
                        }else{
                            p.sendMessage(pex + getLang(true,p).getString("Error.Repeated-name").replace("&", "§"));
                            return true;
                        }
                    }else{
                        p.sendMessage(pex + getLang(true,p).getString("Error.no-item").replace("&", "§"));
                        return true;
                    }
                }
                if(args[1].equalsIgnoreCase("remove")){
                    if(args.length != 3){
                        sender.sendMessage(pex + getLang(true,p).getString("FormError.shop-removeitem").replace("&", "§"));
                        return true;
                    }
                    
                    if(shopitems.contains(args[2])){
                        // Setting the top-level key to null deletes both Item and Price; the name
                        // list is rebuilt after saving.
                        DTConfig.shop.set(args[2], null);
                        DTConfig.saveshop();
                        sender.sendMessage(pex + getLang(true,p).getString("Success.shop-removed").replace("&", "§"));
                        getShopItems();
                    }else{
                        sender.sendMessage(pex + getLang(true,p).getString("Error.null-name").replace("&", "§"));
                    }
                    return true;
                }
            }
            
            if(args[0].equalsIgnoreCase("records")){
                // Missing counts read as 0, so a player with no games gets an empty record area.
                int win = DTConfig.records.getInt(p.getName() + ".Win");//胜利次数
                int lose = DTConfig.records.getInt(p.getName() + ".Lose");//失败次数
                int draw = DTConfig.records.getInt(p.getName() + ".Draw");
                // Total games is wins plus losses plus draws, and record indices 0 to total minus
                // one are drawn.
                int gameTimes = win + lose + draw;//总共进行场数
                p.closeInventory();
                
                page2.put(p,1);
                
                Inventory inv = Bukkit.createInventory(null, 54, getLang(true,p).getString("GUI.record-title").replace("&", "§"));//战绩界面名字
                int glass[] = {0, 1, 2, 3, 5, 6, 7, 8, 45, 46, 47, 48, 50, 51, 52,53};//1代表第二格,2代表第三格,以此类推
                for(int n : glass){
                    inv.setItem(n, DTItemStack.tGlass2(p));
                }
                // Slot 4 holds the player's rank item here, where the shop has its help item.
                inv.setItem(4, DTItemStack.duanwei(p));
                
                inv.setItem(49, DTItemStack.tPage2(p));

                // As in the shop, at most 36 records fit in slots 9 to 44. Example: 50 games show
                // record indices 0 to 35.
                if(gameTimes < 37){
                    for(int i = 0; i < gameTimes; i++){
                        inv.setItem(i + 9,DTItemStack.GetRecord(p, i));
                    }
                }else{
                    for(int i = 0; i < 36; i++){
                        inv.setItem(i + 9,DTItemStack.GetRecord(p, i));
                    }
                }
                
                p.openInventory(inv);
                
                
                return true;
            }
        }
        
        
        // Reached by any other label, any unknown subcommand, and the energy and shop commands
        // with an unmatched second argument. The message uses the server default language, whoever
        // the sender is.
        sender.sendMessage("");
        sender.sendMessage(pex + getLang(false).getString("FormError.Parameter-Error").replace("&", "§"));
        sender.sendMessage("");
        
        return true;
    }
}
