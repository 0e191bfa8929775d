/*
 * Drives the equipment-record screens of the running game through Host: it finds widgets in the
 * screen dump, clicks them and checks the dump afterwards. The @BeforeAll step records twelve
 * items from one opened container, then links three helmets into a chain directly in
 * EquipmentStore. The four tests run in @Order and build on one another, because they share
 * EquipmentStore's records and the single game Host boots for the JVM. Test 3 sets the lastSeen
 * values that test 4's hour-based delete relies on, and test 4 ends by emptying the store.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 12–15: the 裝備紀錄 list and its query, compare and settings screens, on 12 records. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EquipmentScreensTest {
    @BeforeAll
    static void records() {
        // Items 0 and 1 carry a type and a required level (20 and 30), which the advanced query in
        // test 2 filters on; slots 2 to 11 get ten level-5 helmets, 頭盔2 to 頭盔11.
        List<String> c = new ArrayList<>(List.of("join Alice", "open 6 箱子",
                "item 0 烈焰劍|裝備類型：劍|需求等級：20", "item 1 寒冰杖|裝備類型：杖|需求等級：30"));
        for (int i = 2; i < 12; i++) c.add("item " + i + " 頭盔" + i + "|裝備類型：頭盔|需求等級：5");
        c.add("key escape");
        Host.run(c.toArray(String[]::new));
        // chain 頭盔2 → 頭盔3 → 頭盔4 (job 11 makes chains; here only data)
        EquipmentStore.link(e("頭盔3").fingerprint, e("頭盔2").fingerprint, "重鑄");
        // The first argument follows the second in chainOf's order, as EquipmentStoreRulesTest
        // shows, so the chain reads 頭盔2, 頭盔3, 頭盔4.
        EquipmentStore.link(e("頭盔4").fingerprint, e("頭盔3").fingerprint, "重鑄");
    }

    /**
     * Looks a record up by exact name; it returns null once the record is deleted, which test 4
     * asserts.
     */
    static EquipmentStore.EquipmentEntry e(String name) {
        return EquipmentStore.list().stream().filter(x -> x.name.equals(name)).findFirst().orElse(null);
    }

    /** Clicks the centre of the widget whose text starts with t (it must be there). */
    static void click(String t) {
        String s = Host.run("screen");
        // Dump lines look like `[widget] CommandButton "裝備紀錄" 6 6 56 18 shown` (see StartTest),
        // and the groups are x, y, width and height; the first widget whose text begins with t
        // wins, so a short prefix such as "1" takes whichever match is listed first.
        Matcher m = Pattern.compile("] \\S+ \"" + Pattern.quote(t) + "[^\"]*\" (\\d+) (\\d+) (\\d+) (\\d+)").matcher(s);
        assertTrue(m.find(), t + " in " + s);
        // Clicks the centre of the box: for 裝備紀錄 at 6 6 56 18 this gives x 6+28=34 and y 6+9=15.
        int x = Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2;
        Host.run("click " + x + " " + (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2));
    }

    /**
     * Opens the inventory and clicks 34 15, the centre of the 裝備紀錄 button worked out as in click,
     * then returns the list screen's dump.
     */
    static String list() { return Host.run("inv", "click 34 15", "screen"); }

    @Test @Order(1)
    void listSearchSortPagesDetailsChain() {
        // Twelve records overflow one page, so the next-page button shows.
        assertTrue(list().contains("下一頁 >"));
        String s = Host.run("click 66 44", "type 劍", "screen");
        // A search for 劍 keeps only 烈焰劍, because 寒冰杖 and the helmets lack that character, and the
        // result fits on one page.
        assertTrue(s.contains("\"烈焰劍\"") && !s.contains("頭盔") && !s.contains("下一頁"), s);
        // Removes the single typed character so that later steps see the full list again.
        Host.run("key backspace");
        // Each click needs the current label and moves the sort on, so this checks the cycle's
        // order; after the fourth click the label reads 排序:名稱.
        for (String l : new String[] {"紀錄新→舊", "紀錄舊→新", "最後出現新→舊", "最後出現舊→新"}) click("排序:" + l);
        assertTrue(Host.run("screen").contains("\"寒冰杖\" 16 76"));  // 名稱 sort
        click("排序:名稱");
        click("下一頁 >");
        s = Host.run("screen");
        assertTrue(s.contains("< 上一頁") && s.contains("\"烈焰劍\"") && !s.contains("頭盔"), s);
        click("< 上一頁");
        // Opens 頭盔3's details, where the chain entries are numbered from 1, oldest first: 1
        // selects 頭盔2 and 3 selects 頭盔4.
        click("頭盔3");
        click("1");
        assertTrue(Host.run("screen").contains("▶ 頭盔2"));
        click("3");
        assertTrue(Host.run("screen").contains("▶ 頭盔4"));
    }

    @Test @Order(2)
    void advancedQueryFiltersAndSaves() throws Exception {
        list();
        click("進階");
        click("□ 劍");
        Host.run("click 55 110", "type 25");  // 需求等級 min
        click("套用");
        String s = Host.run("screen");  // 劍 AND level ≥ 25: none
        // The button label gains * while a query is active; 20 < 25 rules out 烈焰劍 and no helmet is
        // a 劍, so AND leaves nothing.
        assertTrue(s.contains("\"進階*\"") && !s.contains(" 150 18 "), s);
        click("進階*");
        // Switches the combination away from AND, so either condition suffices.
        click("條件組合:且");
        click("套用");
        s = Host.run("screen");  // OR: 烈焰劍 by type, 寒冰杖 by level
        assertTrue(s.contains("\"烈焰劍\"") && s.contains("\"寒冰杖\"") && !s.contains("頭盔"), s);
        click("進階*");
        Host.run("click 365 52", "type 劍或高");
        click("儲存目前條件");
        // Clearing drops the active query (the label goes back to 進階) but keeps the saved one,
        // which is then applied again by name.
        click("清除");
        s = Host.run("screen");
        assertTrue(s.contains("\"進階\"") && s.contains("頭盔"), s);
        // Saved queries persist to this file in the game's config folder.
        assertTrue(Files.readString(Host.config("invcmdbuttons-equipment-queries.json")).contains("劍或高"));
        click("進階");
        click("套用:劍或高");
        s = Host.run("screen");
        assertTrue(s.contains("\"進階*\"") && s.contains("\"寒冰杖\"") && !s.contains("頭盔"), s);
    }

    @Test @Order(3)
    void compareListsUnlinkedNotSeenSince() {
        long now = System.currentTimeMillis();
        // Pushing every record two minutes into the future leaves only the three set back below in
        // the past.
        EquipmentStore.list().forEach(x -> x.lastSeen = now + 120_000);
        // 7,200,000 ms is 2 h.
        e("烈焰劍").lastSeen = e("頭盔2").lastSeen = now - 7_200_000;  // 頭盔2 has a child: left out
        e("寒冰杖").lastSeen = now - 108_000_000;  // 30 h ago
        list();
        click("物品比對");
        click("開始比對");
        String s = Host.run("screen");
        // With the default hours, 烈焰劍 (2 h) is listed, 寒冰杖 (30 h) falls outside the window, and
        // 頭盔2 is left out because it has a child.
        assertTrue(s.contains("\"烈焰劍 ") && !s.contains("寒冰杖") && !s.contains("頭盔"), s);
        // Replaces the hours field's text with 48, which takes in 寒冰杖's 30 h.
        Host.run("click 100 90", "key backspace", "key backspace", "type 48");
        click("開始比對");
        assertTrue(Host.run("screen").contains("\"寒冰杖 "));
    }

    @Test @Order(4)
    void settingsToggleSizeAndTwoClickDeletes() {
        list();
        click("設定");
        // Switches recording off, so the container opened below adds nothing and the count stays
        // 12.
        click("裝備記錄:開啟");
        // Cycles the text size through all four labels; clicking 小 wraps back to 中.
        for (String l : new String[] {"中", "大", "特大", "小"}) click("顯示文字大小:" + l);
        assertTrue(Host.run("screen").contains("顯示文字大小:中"));
        Host.run("open 1 箱子", "item 0 新劍|裝備類型：劍");
        assertEquals(12, EquipmentStore.count());  // recording off
        list();
        click("設定");
        // Deletes take two clicks: the first only relabels the button to ask for confirmation, so
        // the count is unchanged.
        click("刪除該小時數前未出現");
        assertEquals(12, EquipmentStore.count());
        click("確定?再按一次刪除");  // 寒冰杖, 30 h old, goes
        // The others stay, since they are either 2 h old or were set into the future by test 3.
        assertEquals(11, EquipmentStore.count());
        assertNull(e("寒冰杖"));
        click("刪除全部紀錄");
        assertEquals(11, EquipmentStore.count());
        click("確定清空全部");
        assertEquals(0, EquipmentStore.count());
    }
}
