/*
 * Turns the backpack screen page by page toward a target page. start arms the state, and tick
 * reads the page number from the title. On each call, tick clicks the next or previous slot once,
 * then waits until the number changes before clicking again. It stops at the target, after 25
 * clicks, when the slot is missing, or after three ticks without the backpack open.
 */
package com.example.invbuttons;

import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_310;
import net.minecraft.class_465;

/**
 * 容器按鈕的「隨身背包翻頁」導航器。
 *
 * 背包開啟時依標題頁碼自動點 48（上頁）/ 50（下頁），直到到達目標頁。
 *
 * 狀態機：當前頁等於目標頁 → 停；每次點擊後「等標題頁碼變了」才再點下一次。
 *         超過點擊上限、翻頁槽不存在、或連續 3 tick 沒開著背包則中止。
 */
public final class PageNavigator {

    /** 隨身背包標題 */
    private static final String TITLE = "隨身背包";

    private static final int PREV_SLOT = 48; // 上頁
    private static final int NEXT_SLOT = 50; // 下頁
    private static final int MAX_CLICKS = 25; // 防失控上限

    /**
     * Only start sets this; stop and the tick checks clear it.
     */
    private static boolean active = false;
    private static int targetPage = 0;
    private static int lastClickedPage = -1; // 上次點擊時的頁碼（防同頁重點）
    private static int clicks = 0;
    private static int missTicks = 0; // 沒開著背包的連續 tick 數

    private PageNavigator() {}

    public static boolean isActive() { return active; }

    /** 開始朝 targetPage（>=1）翻頁。 */
    public static void start(int page) {
        active = true;
        targetPage = page;
        lastClickedPage = -1;
        clicks = 0;
        missTicks = 0;
    }

    public static void stop() {
        active = false;
        lastClickedPage = -1;
        clicks = 0;
        missTicks = 0;
    }

    /** 從標題 "隨身背包(N)" 抽 N；找不到回 -1。 */
    public static int currentPage(String title) {
        if (title == null) return -1;
        // Uses the first '(' and the first ')' after it. For example, "隨身背包(12)" gives 12, and
        // "隨身背包(x)" gives -1.
        int l = title.indexOf('('), r = l >= 0 ? title.indexOf(')', l + 1) : -1;
        if (l < 0 || r < 0) return -1;
        try { return Integer.parseInt(title.substring(l + 1, r).trim()); } catch (NumberFormatException e) { return -1; }
    }

    /** 每 tick 呼叫：若正導航且有背包開、標題頁碼 ≠ 目標，點 48 或 50 一次；到達目標即停。 */
    public static void tick(class_310 client) {
        if (!active) return;

        // The pattern also binds hs for the steps below.
        if (client.field_1755 == null || !(client.field_1755 instanceof class_465<?> hs)
                || !client.field_1755.method_25440().getString().contains(TITLE)) {
            // 連續 3 tick 沒開著背包 → 放棄
            if (++missTicks >= 3) stop();
            return;
        }
        missTicks = 0;

        class_1703 handler = hs.method_17577();
        if (!(handler instanceof class_1707) || client.field_1724 == null
                || client.field_1761 == null) return;

        int cur = currentPage(hs.method_25440().getString());
        // -1 while the title has no number yet; the next tick tries again.
        if (cur < 1) return;      // 標題未就緒
        if (cur == targetPage) { stop(); return; } // 已到目標
        // The same page is never clicked twice; this waits for the title to change.
        if (cur == lastClickedPage) return;        // 已點過、等標題變
        if (clicks >= MAX_CLICKS) { stop(); return; } // 失控保險

        // For example, at page 2 with a target of 5 this clicks 50. When the title reads 3, the
        // next click goes out.
        int slot = (cur < targetPage) ? NEXT_SLOT : PREV_SLOT;
        if (slot >= handler.field_7761.size()) { stop(); return; }
        // Always a button 0 click using the handler's sync id.
        client.field_1761.method_2906(handler.field_7763, slot, 0, class_1713.field_7790, client.field_1724);
        lastClickedPage = cur;
        clicks++;
    }
}
