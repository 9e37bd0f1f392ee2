/*
 * Builds, on each call, a new list of dotted key strings such as Routine.On-Accepted, grouped by
 * their first segment (Routine, Show, Success, Error, FormError, GUI, Sign, Broadcast, HelpInfo,
 * Item), plus the bare key Tag. The class keeps no state, so its result depends only on the string
 * literals written below. Entries come out in the order they are added. That order includes later
 * blocks that add more keys to sections already started further up, so a section's keys are not
 * all next to each other.
 */
package com.ZalteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and one static method, so there is nothing to construct, initialise or share
 * between callers.
 */
public class DTLangItems {
    /**
     * Creates a fresh ArrayList every time it is called. A caller that adds, removes or reorders
     * entries changes only its own copy, and the next call again returns the full literal list in
     * written order.
     */
    public static List<String> getLangItems() {
        List<String> langitems = new ArrayList<>();
        // Strings are stored exactly as written, so capitalisation is part of each key. This
        // section mixes forms such as On-Accepted and on-win-rank-changed, and any lookup by these
        // strings must use the same case.
        langitems.add("Routine.On-Accepted");
        langitems.add("Routine.On-The-Other-Accepted");
        langitems.add("Routine.On-Denied");
        langitems.add("Routine.On-The-Other-Denied");
        langitems.add("Routine.On-Send-Request");
        langitems.add("Routine.On-Received-Request");
        langitems.add("Routine.On-The-Other-No-Respond");
        langitems.add("Routine.On-Send-New-Request");
        langitems.add("Routine.On-The-Other-Send-New-Request");
        langitems.add("Routine.On-Open-Shop");
        langitems.add("Routine.On-Open-Record");
        langitems.add("Routine.On-Break-Match");
        langitems.add("Routine.On-Show-Opponent");
        langitems.add("Routine.On-Start-Time");
        langitems.add("Routine.On-Get-Reward-Points");
        langitems.add("Routine.On-Shop-Buy");
        langitems.add("Routine.On-Give-Up");
        langitems.add("Routine.On-The-Other-Give-Up");
        langitems.add("Routine.On-Game-Be-Stopped");
        langitems.add("Routine.On-Full-Inventory");
        langitems.add("Routine.On-Opening-Shop");
        langitems.add("Routine.On-Tiredness-Be-Full");
        langitems.add("Routine.On-Show-Area-Name");
        langitems.add("Routine.on-win-rank-changed");
        langitems.add("Routine.on-kd-rank-changed");
        langitems.add("Routine.On-Hit-In-Game-Player");
        langitems.add("Routine.Click-To-Accept");
        langitems.add("Routine.Click-To-Deny");
        langitems.add("Routine.show-records");
        langitems.add("Routine.On-Teleport-To-Lobby");
        // These four editlang keys sit together at the end of the first Routine block. Later
        // Routine keys are appended much further down, among the watching entries.
        langitems.add("Routine.editlang");
        langitems.add("Routine.editlang-tip");
        langitems.add("Routine.editlang-last-page");
        langitems.add("Routine.editlang-next-page");

        // Start of the Show keys. Several come in pairs, such as a head key and a none key, for a
        // list with entries and for an empty one.
        langitems.add("Show.None-Areas");
        langitems.add("Show.Areas-List-Head");
        langitems.add("Show.Player-View-Self-Points");
        langitems.add("Show.OP-View-Player-Points");
        langitems.add("Show.blacklist-head");
        langitems.add("Show.blacklist-foot");
        langitems.add("Show.energy");
        langitems.add("Show.rank-head");
        langitems.add("Show.rank-win-none");
        langitems.add("Show.rank-win");
        langitems.add("Show.rank-kd-none");
        langitems.add("Show.rank-kd");
        langitems.add("Show.rank-win-all-head");
        langitems.add("Show.rank-kd-all-head");
        langitems.add("Show.rank-me-kd");
        langitems.add("Show.rank-me-win");
        langitems.add("Show.rank-kd-me-none");
        langitems.add("Show.rank-win-me-none");
        langitems.add("Show.Timetable-Head");

        // Success keys for reloading come as start and end pairs, for config and for lang. Each
        // pair is added in that order.
        langitems.add("Success.reload-config-start");
        langitems.add("Success.reload-config-end");
        langitems.add("Success.reload-lang-start");
        langitems.add("Success.reload-lang-end");
        langitems.add("Success.areas-created");
        langitems.add("Success.areas-setpoint");
        langitems.add("Success.areas-saved");
        langitems.add("Success.areas-removed");
        langitems.add("Success.points-set");
        langitems.add("Success.points-added");
        langitems.add("Success.shop-added");
        langitems.add("Success.shop-removed");
        langitems.add("Success.created-sign");
        langitems.add("Success.Stop-Areas");
        langitems.add("Success.On-Changed-Lang");
        langitems.add("Success.on-blacklist-add");
        langitems.add("Success.on-blacklist-remove");
        langitems.add("Success.energy-changed");
        langitems.add("Success.on-setlobby");
        langitems.add("Success.areas-setname");
        langitems.add("Success.rank-hd-refresh");
        langitems.add("Success.rank-hd-move");
        langitems.add("Success.rank-hd-create");
        langitems.add("Success.remove-hd");
        langitems.add("Success.remove-lobby");

        // Start of the Error keys. More Error keys are appended in the later blocks, so this run
        // is not the whole Error section.
        langitems.add("Error.No-Permission");
        langitems.add("Error.On-Repeatedly-Created");
        langitems.add("Error.On-Cannot-Find-Area");
        langitems.add("Error.On-A-Or-B");
        langitems.add("Error.No-Enough-Settings");
        langitems.add("Error.On-No-Request");
        langitems.add("Error.On-Player-Offline");
        langitems.add("Error.On-Self-Request");
        langitems.add("Error.On-The-Other-Busy");
        langitems.add("Error.On-Player-Match");
        langitems.add("Error.On-Repeatedly-Send-Request");
        langitems.add("Error.On-Player-Has-Request");
        langitems.add("Error.On-Match-Command");
        langitems.add("Error.Matching-Timeout");
        langitems.add("Error.On-All-Areas-Full");
        langitems.add("Error.None-Areas");
        langitems.add("Error.Wrong-Shop-Item-Number");
        langitems.add("Error.No-Enough-Points");
        langitems.add("Error.Null-Area");
        langitems.add("Error.Null-Lang");
        langitems.add("Error.on-blacklist-repeat-add");
        langitems.add("Error.on-blacklist-not-exist-this-player");
        langitems.add("Error.null-blacklist");
        langitems.add("Error.on-blacklist");
        langitems.add("Error.on-opponent-blacklist");
        langitems.add("Error.Wrong-Charact");
        langitems.add("Error.Wrong-Value");
        langitems.add("Error.Repeated-name");
        langitems.add("Error.null-name");
        langitems.add("Error.on-opponent-tired");
        langitems.add("Error.on-self-tired");
        langitems.add("Error.on-self-no-on-designative-world");
        langitems.add("Error.on-opponent-no-on-designative-world");
        langitems.add("Error.rank-null");
        langitems.add("Error.No-On-Area");
        langitems.add("Error.Command-Only-Can-Used-By-Player");
        langitems.add("Error.on-frequently-show-record");
        langitems.add("Error.no-lobby");
        langitems.add("Error.none-hd");
        langitems.add("Error.No-At-Designated-Time");
        langitems.add("Error.No-Timetable");
        langitems.add("Error.no-item");

        // FormError keys mostly mirror command names, such as areas-create or points-set. More of
        // them are added in the later command and watching blocks.
        langitems.add("FormError.areas");
        langitems.add("FormError.areas-create");
        langitems.add("FormError.areas-setpoint");
        langitems.add("FormError.areas-save");
        langitems.add("FormError.areas-remove");
        langitems.add("FormError.points");
        langitems.add("FormError.points-view");
        langitems.add("FormError.points-set");
        langitems.add("FormError.points-add");
        langitems.add("FormError.send");
        langitems.add("FormError.shop-additem");
        langitems.add("FormError.shop-removeitem");
        langitems.add("FormError.reload");
        langitems.add("FormError.stop");
        langitems.add("FormError.changelang");
        langitems.add("FormError.blacklist");
        langitems.add("FormError.blacklist-add");
        langitems.add("FormError.blacklist-remove");
        langitems.add("FormError.energy-add");
        langitems.add("FormError.energy-set");
        langitems.add("FormError.areas-setname");
        langitems.add("FormError.rank");
        langitems.add("FormError.rank-hd");
        langitems.add("FormError.langedit");
        langitems.add("FormError.langedit-edit");
        langitems.add("FormError.Parameter-Error");

        // GUI keys have two segments here. GUI.Help.Title, added later, has three, so not every
        // key under a section has the same depth.
        langitems.add("GUI.start");
        langitems.add("GUI.shop-title");
        langitems.add("GUI.buy-title");
        langitems.add("GUI.CommonGoodName");
        langitems.add("GUI.Glass");
        langitems.add("GUI.Page");
        langitems.add("GUI.GoodPrice");
        langitems.add("GUI.GoodAmounts");
        langitems.add("GUI.record-title");
        langitems.add("GUI.Win-String");
        langitems.add("GUI.Lose-String");

        // Sign and the Broadcast key below each form a section with a single entry at this point.
        // Broadcast gains more entries further down.
        langitems.add("Sign.Title");

        langitems.add("Broadcast.On-Game-End");

        // HelpInfo is the longest run of keys in one section. It pairs a help key with a help-head
        // key for several command groups (areas, shop, points, blacklist, energy, langedit).
        langitems.add("HelpInfo.help");
        langitems.add("HelpInfo.help-head");
        langitems.add("HelpInfo.adminhelp");
        langitems.add("HelpInfo.adminhelp-head");
        langitems.add("HelpInfo.start");
        langitems.add("HelpInfo.send");
        langitems.add("HelpInfo.accept");
        langitems.add("HelpInfo.deny");
        langitems.add("HelpInfo.quit");
        langitems.add("HelpInfo.areas-setname");
        langitems.add("HelpInfo.shop");
        langitems.add("HelpInfo.records");
        langitems.add("HelpInfo.points-me");
        langitems.add("HelpInfo.areas-help");
        langitems.add("HelpInfo.areas-help-head");
        langitems.add("HelpInfo.shop-help");
        langitems.add("HelpInfo.shop-help-head");
        langitems.add("HelpInfo.points-help");
        langitems.add("HelpInfo.points-help-head");
        langitems.add("HelpInfo.stop");
        langitems.add("HelpInfo.reload-config");
        langitems.add("HelpInfo.reload-lang");
        langitems.add("HelpInfo.areas-create");
        langitems.add("HelpInfo.areas-setpoint");
        langitems.add("HelpInfo.areas-save");
        langitems.add("HelpInfo.areas-remove");
        langitems.add("HelpInfo.areas-list");
        langitems.add("HelpInfo.points-add");
        langitems.add("HelpInfo.points-set");
        langitems.add("HelpInfo.points-view");
        langitems.add("HelpInfo.shop-additem");
        langitems.add("HelpInfo.shop-removeitem");
        langitems.add("HelpInfo.shop-itemlist");
        langitems.add("HelpInfo.shop-setdiscount");
        langitems.add("HelpInfo.changelang");
        langitems.add("HelpInfo.blacklist-help");
        langitems.add("HelpInfo.blacklist-help-head");
        langitems.add("HelpInfo.blacklist-add");
        langitems.add("HelpInfo.blacklist-remove");
        langitems.add("HelpInfo.blacklist-list");
        langitems.add("HelpInfo.energy-help");
        langitems.add("HelpInfo.energy-help-head");
        langitems.add("HelpInfo.energy-add");
        langitems.add("HelpInfo.energy-set");
        langitems.add("HelpInfo.setlobby");
        langitems.add("HelpInfo.rank");
        langitems.add("HelpInfo.hd");
        langitems.add("HelpInfo.removelobby");
        langitems.add("HelpInfo.hdremove");
        langitems.add("HelpInfo.lobby");
        langitems.add("HelpInfo.timetable");
        langitems.add("HelpInfo.langedit-help");
        langitems.add("HelpInfo.langedit-help-head");
        langitems.add("HelpInfo.langedit-edit");
        langitems.add("HelpInfo.langedit-list");


        // A three-segment key, one level deeper than the other GUI entries above.
        langitems.add("GUI.Help.Title");

        // Item keys use three segments, with the middle one (Match, Matching, PlayerInfo, Help,
        // Timetable) naming a subgroup.
        langitems.add("Item.Match.DisplayName");
        langitems.add("Item.Match.Info");
        langitems.add("Item.Matching.DisplayName");
        langitems.add("Item.Matching.Show-Time");
        langitems.add("Item.PlayerInfo.Description");
        langitems.add("Item.Help.Description");
        langitems.add("Item.PlayerInfo.Title");
        langitems.add("Item.Help.Title");
        langitems.add("Item.Timetable.Title");
        langitems.add("Item.Timetable.Empty");

        // The only entry with no dot, so it sits at the top level rather than under a section.
        langitems.add("Tag");


        //Information
        langitems.add("HelpInfo.areas-command-list");
        // From here on, keys are appended to sections that already appeared earlier. Code that
        // splits the list by section has to collect by prefix, not by position.
        langitems.add("HelpInfo.areas-command-add");
        langitems.add("HelpInfo.areas-command-clear");
        //Errors
        langitems.add("FormError.areas-command");
        // These FormError keys follow the same list, add and clear pattern as the HelpInfo keys
        // just above.
        langitems.add("FormError.areas-command-list");
        langitems.add("FormError.areas-command-add");
        langitems.add("FormError.areas-command-clear");

        // Error keys for the area-command feature, kept next to its other entries rather than in
        // the main Error run.
        langitems.add("Error.Null-area-command");
        langitems.add("Error.On-Areas-Command-Wrong-way");

        // A Show key for the head line of the area-command list.
        langitems.add("Show.Area-command-list-head");

        // Success keys for the add and clear actions of the area-command feature.
        langitems.add("Success.on-areas-command-add");
        langitems.add("Success.on-areas-command-clear");

        //Areasinfo
        langitems.add("Show.areasinfo-head");
        // Show keys for area status: unnamed, busy or free, and whether watching is possible.
        langitems.add("Show.areas-unnamed");
        // ArrayList keeps repeated elements, so Show.areas-unnamed appears twice in the returned
        // list and its size counts both.
        langitems.add("Show.areas-unnamed");
        langitems.add("Show.areas-busy");
        langitems.add("Show.areas-free");
        langitems.add("Show.areas-can-watch");
        langitems.add("Show.areas-cannot-watch");

        //Watching Games
        langitems.add("FormError.game");
        // The first FormError key of the watching block, for the area-watch form.
        langitems.add("FormError.area-watch");

        // Error keys for the busy or free state of an area and for a missing player.
        langitems.add("Error.Area-Busy");
        langitems.add("Error.Area-Free");
        langitems.add("Error.Null-Player");
        // A Routine key appended here, separate from the first Routine block.
        langitems.add("Routine.On-Be-Start-Compulsively");
        langitems.add("Routine.On-Watch-Area");
        // Routine.On-Watch-Area is added twice in a row, so the returned list holds two equal
        // entries at neighbouring positions.
        langitems.add("Routine.On-Watch-Area");
        // A FormError key placed among the Routine keys of this block.
        langitems.add("FormError.areas-removewatchingpoint");

        // Success keys whose names end in sw and rw, next to the watching point help entries
        // further down.
        langitems.add("Success.on-area-sw");
        langitems.add("Success.on-area-rw");

        // A Broadcast key for the start of a game that can be watched, followed by GUI, Routine
        // and Broadcast keys for the draw result.
        langitems.add("Broadcast.On-Can-Be-Watched-Game-Start");
        langitems.add("GUI.Draw-String");
        langitems.add("Routine.on-draw");
        langitems.add("Broadcast.On-Game-End-Draw");

        //Helpinfos
        langitems.add("HelpInfo.watch");
        langitems.add("HelpInfo.game");
        // Help keys for setting and removing a watching point, matching the FormError key for
        // removal added above.
        langitems.add("HelpInfo.areas-setwatchingpoint");
        langitems.add("HelpInfo.areas-removewatchingpoint");
        langitems.add("HelpInfo.areasinfo");

        // The last two entries, both Error keys, end the list.
        langitems.add("Error.Same-Player");
        langitems.add("Error.Area-Not-Allow-Watch");

        // Hands back the list itself. The caller owns this mutable ArrayList, and changes made
        // through it affect nothing else.
        return langitems;
    }
}
