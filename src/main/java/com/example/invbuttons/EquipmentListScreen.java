/*
 * Screen that lists recorded equipment with a name search, an optional advanced filter, a five-way
 * sort cycle and pages of 10 rows. Clicking a row stores its fingerprint, and rendering then draws
 * that entry's details through EquipmentDetail on the right. Every handler changes a field and
 * calls method_41843, and method_25426 rebuilds all widgets from that state. The rebuild
 * recomputes the filtered list into shownCache, clamps the page, and fills chain, chainX and
 * chainCurrent, which method_25394 reads each frame for the count text and the chain markers. The
 * static activeCond and pendingSelectFp carry a filter and a selection across screen instances.
 */
package com.example.invbuttons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 裝備紀錄：搜尋+進階+分頁翻頁、點選出現在右側詳情、
 * 上方為「改裝線」按編號列出（點該編號檢視第 N 代）。
 */
public class EquipmentListScreen extends class_437 {
    private final class_437 parent;

    /**
     * Ten 19-pixel rows starting at y=76 end at 266, just above the page buttons at y=268.
     */
    private static final int PAGE = 10;
    /** 進階篩選條件（null=無） */
    public static EquipmentQuery.Condition activeCond = null;
    /** 待選中 fingerprint（下次 init 時選中） */
    public static String pendingSelectFp = null;

    private int page = 0;
    /**
     * Selection is kept by fingerprint rather than by index, so it survives re-sorting, filtering
     * and paging.
     */
    private String selectedFp = null;

    private String nameQuery = "";     // 只依名稱搜尋
    private int sortMode = 0;          // 0紀錄新→舊 1紀錄舊→新 2最後出現新→舊 3最後出現舊→新 4名稱

    /**
     * The search field's listener returns early while this is true.
     */
    private boolean building = false;     // 重建期間防 onChanged 觸發
    private boolean refocusSearch = false; // 搜尋後重 focus 搜尋框
    private class_342 searchField;

    /**
     * Result of the last displayList call, kept so rendering can show the filtered count without
     * filtering again every frame.
     */
    private List<EquipmentStore.EquipmentEntry> shownCache = new ArrayList<>();

    // 裝備鍊（點編號檢視第 N 代）
    private List<EquipmentStore.EquipmentEntry> chain = new ArrayList<>();
    /**
     * x positions of the chain buttons; render uses them to place arrows and the highlight frame.
     */
    private int[] chainX = new int[0];
    private final int chainY = 28;
    /**
     * Index of the selected entry within chain, or -1 when it is not found there.
     */
    private int chainCurrent = -1;

    public EquipmentListScreen(class_437 parent) {
        super(class_2561.method_43470("裝備紀錄"));
        this.parent = parent;
    }

    /**
     * Null names compare as an empty string, so they come first in name order.
     */
    private static String safeName(EquipmentStore.EquipmentEntry e) { return e.name == null ? "" : e.name; }
    /** 顯示清單：依 nameQuery 子字串 + 進階篩選 → 依 sortMode 排序。 */
    private List<EquipmentStore.EquipmentEntry> displayList() {
        // Works on a copy, so removeIf and sort do not change the list the store returned.
        List<EquipmentStore.EquipmentEntry> out = new ArrayList<>(EquipmentStore.list());
        if (!nameQuery.isEmpty()) {
            final String q = nameQuery;
            // The match is a case-sensitive substring, and entries with a null name are dropped
            // whenever a query is set.
            out.removeIf(e -> e.name == null || !e.name.contains(q));
        }
        if (activeCond != null && !activeCond.isEmpty()) {
            out.removeIf(e -> !EquipmentQuery.matches(e, activeCond));
        }
        // The final else covers mode 0 and any other value.
        if (sortMode == 1) out.sort((a, b) -> Long.compare(a.firstSeen, b.firstSeen));      // 紀錄 舊→新
        else if (sortMode == 2) out.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));   // 最後出現 新→舊
        else if (sortMode == 3) out.sort((a, b) -> Long.compare(a.lastSeen, b.lastSeen));   // 最後出現 舊→新
        else if (sortMode == 4) out.sort((a, b) -> safeName(a).compareTo(safeName(b)));     // 名稱
        else out.sort((a, b) -> Long.compare(b.firstSeen, a.firstSeen));                    // 紀錄 新→舊
        return out;
    }

    private String sortLabel() {
        switch (sortMode) { case 1: return "紀錄舊→新"; case 2: return "最後出現新→舊";
            case 3: return "最後出現舊→新"; case 4: return "名稱"; default: return "紀錄新→舊"; }
    }

    private int boxLeft() { return 178; }
    private int boxTop() { return 46; }

    @Override
    protected void method_25426() {
        // Raised for the whole rebuild so the listener installed below ignores text changes until
        // widgets are done.
        building = true;
        // 有待選中裝備時自動選中
        if (pendingSelectFp != null) { selectedFp = pendingSelectFp; pendingSelectFp = null; }
        // 依名稱+進階篩選+排序後的清單
        List<EquipmentStore.EquipmentEntry> all = displayList();
        shownCache = all;
        int total = all.size();
        // Java division truncates toward zero: 25 entries give maxPage 2, and 0 entries give
        // (−1)/10 = 0.
        int maxPage = Math.max(0, (total - 1) / PAGE);
        // Clamps the page when a filter has shrunk the list below the current page.
        if (page > maxPage) page = maxPage;

        // 名稱搜尋（只依名稱，即時）
        searchField = new class_342(field_22793, 16, 36, 100, 16, class_2561.method_43470("搜尋名稱"));
        searchField.method_1880(40);
        searchField.method_47404(class_2561.method_43470("搜尋名稱…"));
        searchField.method_1852(nameQuery);
        searchField.method_1863(s -> {
            if (building) return;
            // A changed query resets to page 0 and sets refocusSearch so the rebuilt search field
            // gets focus again at the end of the rebuild.
            if (!s.equals(nameQuery)) { nameQuery = s; page = 0; refocusSearch = true; method_41843(); }
        });
        method_37063(searchField);

        // 進階查詢；有生效條件時標示
        boolean filtering = activeCond != null && !activeCond.isEmpty();
        // The label gains an asterisk while a non-empty advanced condition is active.
        method_37063(class_4185.method_46430(class_2561.method_43470(filtering ? "進階*" : "進階"),
                b -> field_22787.method_1507(
                        new EquipmentQueryScreen(this, activeCond))).method_46434(120, 36, 46, 16).method_46431());

        // 排序切換
        method_37063(class_4185.method_46430(class_2561.method_43470("排序:" + sortLabel()),
                b -> { sortMode = (sortMode + 1) % 5; page = 0; method_41843(); })
                .method_46434(16, 56, 150, 16).method_46431());

        // ── 清單 ── 每頁10筆
        int y = 76;
        // For example, page 2 shows indices 20 to 29, cut short at total.
        int start = page * PAGE;
        for (int i = start; i < Math.min(start + PAGE, total); i++) {
            EquipmentStore.EquipmentEntry e = all.get(i);
            // Entries with a null fingerprint can never show as selected.
            boolean sel = e.fingerprint != null && e.fingerprint.equals(selectedFp);
            method_37063(class_4185.method_46430(
                    class_2561.method_43470((sel ? "▶ " : "") + trim(e.name, 15)),
                    b -> { selectedFp = e.fingerprint; method_41843(); }
            ).method_46434(16, y, 150, 18).method_46431());
            // 19-pixel steps leave 1 pixel between the 18-pixel buttons.
            y += 19;
        }

        // ── 翻頁 ──
        int navY = 268;
        // Previous appears only after the first page and next only before maxPage, so a single
        // page shows neither.
        if (page > 0) method_37063(class_4185.method_46430(class_2561.method_43470("< 上一頁"),
                b -> { page--; method_41843(); }).method_46434(16, navY, 72, 18).method_46431());
        if (page < maxPage) method_37063(class_4185.method_46430(class_2561.method_43470("下一頁 >"),
                b -> { page++; method_41843(); }).method_46434(94, navY, 72, 18).method_46431());

        // ── 改裝線 ── 鍊上有兩件以上時出現，按編號選第 N 代
        chain = new ArrayList<>(); chainX = new int[0]; chainCurrent = -1;
        // The selection is looked up again in the store on every rebuild.
        EquipmentStore.EquipmentEntry sel = EquipmentStore.byFingerprint(selectedFp);
        if (sel != null) {
            chain = EquipmentStore.chainOf(sel);
            // A chain of one entry shows no number buttons.
            if (chain.size() >= 2) {
                chainX = new int[chain.size()];
                int cx = boxLeft();
                for (int i = 0; i < chain.size(); i++) {
                    EquipmentStore.EquipmentEntry node = chain.get(i);
                    // An identity check against sel decides which number gets the highlight frame.
                    if (node == sel) chainCurrent = i;
                    // Buttons sit 30 pixels apart and are 22 wide, which leaves an 8-pixel gap
                    // where render draws the arrow at chainX[i]-9.
                    int bx = cx + i * 30;
                    chainX[i] = bx;
                    method_37063(class_4185.method_46430(class_2561.method_43470(String.valueOf(i + 1)),
                            b -> { selectedFp = node.fingerprint; method_41843(); })
                            .method_46434(bx, chainY, 22, 16).method_46431());
                }
            }
        }

        // 完成
        method_37063(class_4185.method_46430(class_2561.method_43470("完成"), b -> method_25419())
                .method_46434(field_22789 / 2 - 50, field_22790 - 26, 100, 20).method_46431());
        // 設定
        method_37063(class_4185.method_46430(class_2561.method_43470("設定"),
                b -> field_22787.method_1507(new EquipmentSettingsScreen(this)))
                .method_46434(field_22789 - 56, 8, 48, 18).method_46431());
        // 物品比對（獨立頁）
        method_37063(class_4185.method_46430(class_2561.method_43470("物品比對"),
                b -> field_22787.method_1507(new EquipmentMissingScreen(this)))
                .method_46434(field_22789 - 124, 8, 64, 18).method_46431());
        // Cleared before the focus step so later text changes are handled again.
        building = false;
        // 僅搜尋後重 focus
        if (refocusSearch) { method_25395(searchField); searchField.method_25365(true); refocusSearch = false; }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Base background first, then a translucent dark layer over the whole screen.
        super.method_25420(ctx, mouseX, mouseY, delta);
        // 半透明底
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101014);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFFFF);

        // Total comes from the store. The filtered count in brackets appears only with a name
        // query, not when only the advanced filter is set.
        int total = EquipmentStore.count();
        int shown = shownCache.size();
        String countText = "已記錄 " + total + " 件"
                + (nameQuery.isEmpty() ? "" : "(顯示 " + shown + ")");
        ctx.method_27535(field_22793, class_2561.method_43470(countText), 16, 24, 0xFFB8C0C8);

        // The detail entry is looked up by fingerprint every frame; with no match a hint is drawn
        // in its place.
        EquipmentStore.EquipmentEntry e = EquipmentStore.byFingerprint(selectedFp);
        if (e != null) drawDetail(ctx, e);
        else ctx.method_27535(field_22793, class_2561.method_43470("← 點左邊一筆看完整內容"),
                boxLeft(), boxTop() + 4, 0xFF888888);

        // 改裝編號標示（箭頭 + 目前代框）
        if (chain.size() >= 2 && chainX.length == chain.size()) {
            // An arrow is drawn before every number except the first, and a frame is drawn around
            // the current one.
            for (int i = 0; i < chain.size(); i++) {
                if (i > 0) ctx.method_27535(field_22793, class_2561.method_43470("→"),
                        chainX[i] - 9, chainY + 4, 0xFFFFD479);
                // 24×18 is the 22×16 button plus 1 pixel on each side.
                if (i == chainCurrent) drawRectBorder(ctx, chainX[i] - 1, chainY - 1, 24, 18, 0xFFFFD479);
            }
        }
    }

    private void drawDetail(class_332 ctx, EquipmentStore.EquipmentEntry e) {
        // The box starts at x=178, right of the list buttons, which span x 16 to 166.
        EquipmentDetail.draw(ctx, field_22793, e, boxLeft(), boxTop(), field_22789, field_22790);
    }

    private void drawRectBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private static String trim(String s, int max) {
        if (s == null) return "";
        // A 20-character name shows as its first 15 characters plus an ellipsis.
        return s.length() > max ? s.substring(0, max) + "…" : s;
    }

    /**
     * Closing passes the parent screen from the constructor to method_1507.
     */
    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}
