/*
 * Tests the points shop: admins add and remove goods with /dt shop set and remove, and players
 * browse pages and buy through a confirm screen. A good's index in Dantiao.shopitems fixes its
 * slot, starting at 9. Goods live in that list and in the shop config, both shared between tests,
 * so each test removes what it added.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ShopTest extends MatchBase {
    // /dt shop set, open, buy with points (not by the player's own slot 13), back to the shop on close,
    // help and remove.
    @Test
    void shopBuy() {
        run("join Pete", "hold Zed DIAMOND 2", "say Zed /dt points set Pete 10");
        assertTrue(run("say Zed /dt shop set gem 3").contains(said("Zed", "Success.shop-added")));
        // The good at index i shows in slot 9+i, so the test looks up the index instead of
        // assuming the shop was empty.
        String slot = "" + (9 + Dantiao.shopitems.indexOf("gem"));
        String shop = run("say Pete /dt shop");
        assertTrue(shop.contains("[Pete] opens \"" + text("GUI.shop-title") + "\""));
        assertTrue(shop.contains("  " + slot + ": DIAMOND x2"));
        // Raw slot 31 lies in Pete's own inventory and must not buy; slot 13 of the buy screen
        // does; after closing, the 0.6 s wait lets the shop reopen.
        String buy = run("click Pete " + slot, "click Pete 31", "click Pete 13", "show Pete", "close Pete", "wait 0.6");
        assertTrue(buy.contains("[Pete] opens \"" + text("GUI.buy-title") + "\""));
        assertTrue(buy.contains(said("Pete", "Routine.On-Shop-Buy")));
        assertTrue(buy.contains("[Pete] inventory:\n  0: DIAMOND x2"));
        // 10 points less the price of 3 leaves 7.
        assertEquals(7, DTConfig.points.getInt("Pete"));
        // The shop title must appear after the inventory dump, so it reopens on close rather than
        // on purchase.
        assertTrue(buy.substring(buy.indexOf("[Pete] inventory:"))
                .contains("[Pete] opens \"" + text("GUI.shop-title") + "\""));
        String admin = run("say Zed /dt shop help", "say Zed /dt shop remove gem");
        assertTrue(admin.contains(text("HelpInfo.shop-help-head")));
        assertTrue(admin.contains(said("Zed", "Success.shop-removed")));
        assertFalse(Dantiao.shopitems.contains("gem") || DTConfig.shop.contains("gem"));
    }

    // Shop set and remove refuse bad names, prices <= 0, an empty hand, repeats, unknown names.
    @Test
    void shopSetRefusals() {
        String out = run("join Sara op", "hold Zed APPLE", "say Zed /dt shop set a-b 1", "say Zed /dt shop set 1ab 1",
                "say Zed /dt shop set ok 0", "say Sara /dt shop set ok 1", "say Zed /dt shop set dup 1",
                "say Zed /dt shop set dup 2", "say Zed /dt shop remove nothing", "say Zed /dt shop remove dup");
        // Two Wrong-Charact errors, for "a-b" and "1ab", split the output into three pieces.
        assertEquals(3, out.split(Pattern.quote(said("Zed", "Error.Wrong-Charact")), -1).length);
        assertTrue(out.contains(said("Zed", "Error.Wrong-Value")));
        // Sara holds nothing, so her set is refused for an empty hand.
        assertTrue(out.contains(said("Sara", "Error.no-item")));
        assertTrue(out.contains(said("Zed", "Error.Repeated-name")));
        assertTrue(out.contains(said("Zed", "Error.null-name")));
        // Only the first "dup" is added, so the added message appears exactly once.
        assertEquals(2, out.split(Pattern.quote(text("Success.shop-added")), -1).length);
    }

    // Buying needs the points and a free slot; a right click, or one on the player's own
    // slot 9, opens no buy screen.
    @Test
    void buyRefusals() {
        run("join Tom", "hold Zed BREAD", "say Zed /dt shop set loaf 5", "say Zed /dt points set Tom 4");
        String slot = "" + (9 + Dantiao.shopitems.indexOf("loaf"));
        assertFalse(run("say Tom /dt shop", "click Tom " + slot + " right", "click Tom 54").contains(text("GUI.buy-title")));
        // The buy screen opens, but confirming with 4 points against a price of 5 fails, and the
        // points stay at 4.
        assertTrue(run("click Tom " + slot, "click Tom 13").contains(said("Tom", "Error.No-Enough-Points")));
        assertEquals(4, DTConfig.points.getInt("Tom"));
        // 36 stacks of 64 dirt fill all 36 player slots, and 5 points cover the price, so lack of
        // space is the only reason left to refuse.
        StringBuilder fill = new StringBuilder("say Zed /dt points set Tom 5");
        for (int i = 0; i < 36; i++) {
            fill.append("\ngive Tom DIRT 64");
        }
        run(fill.toString());
        assertTrue(run("click Tom 13").contains(said("Tom", "Routine.On-Full-Inventory")));
        // A purchase refused for space takes no points.
        assertEquals(5, DTConfig.points.getInt("Tom"));
        run("say Zed /dt shop remove loaf");
    }

    // 37 goods make two pages, page 2 holds one, and closing its buy screen returns to page 2.
    @Test
    void shopPages() {
        // Goods p0..p35 are dirt and p36 is a diamond, so the 37th good sits alone on page 2.
        StringBuilder goods = new StringBuilder("join Uma\nhold Zed DIRT");
        for (int i = 0; i < 37; i++) {
            goods.append(i == 36 ? "\nhold Zed DIAMOND" : "").append("\nsay Zed /dt shop set p" + i + " 1");
        }
        run(goods.toString());
        // Page 1 holds slots 9..44, 36 goods, with dirt in its last slot.
        assertTrue(run("say Uma /dt shop").contains("  44: DIRT x1"));
        // The diamond is in slot 9 and the next listed slot is 45, so slots 10..44 of page 2 are
        // empty.
        String page2 = "  9: DIAMOND x1\n  45: ";
        // The second click on 49 is already on the last page, and page 2 must still be shown.
        String next = run("click Uma 49", "click Uma 49", "show Uma");
        assertTrue(next.contains(page2));
        assertTrue(next.contains("  49: PAPER x1 \"§f页码: 2/2\""));
        String back = run("click Uma 9", "close Uma", "wait 0.6");
        assertTrue(back.contains("[Uma] opens \"" + text("GUI.buy-title") + "\""));
        // Only the last screen opened is checked, so closing the buy screen must reopen page 2,
        // not page 1.
        assertTrue(back.substring(back.lastIndexOf("[Uma] opens")).contains(page2));
        assertTrue(run("click Uma 49 right", "show Uma").contains("  44: DIRT x1"));
        StringBuilder remove = new StringBuilder();
        for (int i = 0; i < 37; i++) {
            remove.append("say Zed /dt shop remove p" + i + "\n");
        }
        run(remove.toString());
    }
}
