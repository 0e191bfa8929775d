/*
 * Compare screen: the user enters a month/day/hour/minute time point and an hour window, and
 * "開始比對" lists entries without a child in the store whose lastSeen lies between now minus that
 * window and the time point. Text field listeners write straight into the string fields, so typed
 * values survive every widget rebuild. runCompare parses those strings only when the button is
 * pressed and stores results newest first. method_25426 pages those results in two columns of 8,
 * and method_25394 draws the count and the selected entry's detail box.
 */
package com.example.invbuttons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 物品比對（獨立頁，同裝備紀錄的樣式）：輸入時間點（月/日/時/分）
 * + 「排除超過幾小時的舊資料」，列出時間點之後沒再出現的裝備。
 *
 * 頁面上方提示：比對前請先把先前使用到的箱子/背包重新開啟（更新最新狀態）再比對。
 */
public class EquipmentMissingScreen extends class_437 {
    private final class_437 parent;

    /**
     * Kept as raw strings so partial input survives rebuilds; they are parsed only in runCompare.
     */
    private String moS, dS, hS, miS;   // 時間點 月/日/時/分
    private String exclHS = "24";      // 排除超過幾小時的舊資料
    private class_342 moF, dF, hF, miF, exclF;

    /**
     * Null until the first compare, which hides the list and the result line. Bad input produces
     * an empty list, not null.
     */
    private List<EquipmentStore.EquipmentEntry> results = null;
    private int page = 0;
    private static final int PER_COL = 8;  // 每欄幾筆
    private static final int COLS = 2;     // 兩欄
    private static final int PAGE = PER_COL * COLS; // 每頁 16
    private String selectedFp = null; // 比對結果中選定的看詳情（同裝備紀錄頁）

    /**
     * One formatter shared by every instance, giving month/day and hour:minute.
     */
    private static final SimpleDateFormat FMT = new SimpleDateFormat("MM/dd HH:mm");

    public EquipmentMissingScreen(class_437 parent) {
        super(class_2561.method_43470("物品比對"));
        this.parent = parent;
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added for display, and parseT subtracts it again.
        moS = String.valueOf(c.get(Calendar.MONTH) + 1);
        dS = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        hS = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        miS = String.valueOf(c.get(Calendar.MINUTE));
    }

    @Override
    protected void method_25426() {
        // 時間點 月/日/時/分
        int left = 16, y = 56;
        moF = field(left, y, 28, moS, s -> moS = s);
        dF = field(left + 32, y, 28, dS, s -> dS = s);
        hF = field(left + 64, y, 28, hS, s -> hS = s);
        miF = field(left + 96, y, 28, miS, s -> miS = s);
        method_37063(moF); method_37063(dF); method_37063(hF); method_37063(miF);
        // Results are computed and the page reset before the rebuild, so the rebuild lays out the
        // new list from page 0.
        method_37063(class_4185.method_46430(class_2561.method_43470("開始比對"), b -> { runCompare(); page = 0; method_41843(); })
                .method_46434(left + 136, y - 1, 80, 18).method_46431());

        // 排除小時
        exclF = field(left + 64, y + 26, 40, exclHS, s -> exclHS = s);
        method_37063(exclF);

        // ── 結果清單（雙欄，每欄 8 筆，共 16/頁）── 點選出現在右側詳情（同裝備紀錄頁）
        int colStride = 176;
        // listTop is 120, just below the result line drawn at y=110.
        int listTop = y + 64;
        if (results != null) {
            int from = page * PAGE, to = Math.min(from + PAGE, results.size());
            for (int i = from; i < to; i++) {
                EquipmentStore.EquipmentEntry e = results.get(i);
                int idx = i - from;
                // For example, idx 11 goes to column 1, row 3.
                int col = idx / PER_COL, row = idx % PER_COL;
                int bx = left + col * colStride;
                int by = listTop + row * 20;
                boolean sel = e.fingerprint != null && e.fingerprint.equals(selectedFp);
                // Names are cut to 6 characters so the name and timestamp fit the 168-pixel
                // button.
                String label = (sel ? "▶" : "") + trim(e.name, 6) + " " + FMT.format(e.lastSeen);
                method_37063(class_4185.method_46430(class_2561.method_43470(label),
                        b -> { selectedFp = e.fingerprint; method_41843(); })
                        .method_46434(bx, by, 168, 18).method_46431());
            }
            // 120 + 8×20 + 2 = 282, just below the last row.
            int pgY = listTop + PER_COL * 20 + 2;
            // Page buttons appear only when there is more than one page.
            if (results.size() > PAGE) {
                if (page > 0) method_37063(class_4185.method_46430(class_2561.method_43470("上一頁"),
                        b -> { page--; method_41843(); }).method_46434(left, pgY, 60, 18).method_46431());
                if (to < results.size()) method_37063(class_4185.method_46430(class_2561.method_43470("下一頁"),
                        b -> { page++; method_41843(); }).method_46434(left + 66, pgY, 60, 18).method_46431());
            }
        }

        // 返回（置中）
        method_37063(class_4185.method_46430(class_2561.method_43470("返回"), b -> method_25419())
                .method_46434(field_22789 / 2 - 50, field_22790 - 26, 100, 20).method_46431());
    }

    private class_342 field(int x, int y, int w, String init, Consumer<String> sink) {
        class_342 f = new class_342(field_22793, x, y, w, 16, class_2561.method_43470(""));
        // Input is capped at 6 characters.
        f.method_1880(6);
        f.method_1852(init);
        // Each edit goes straight into the matching string field through sink.
        f.method_1863(sink::accept);
        return f;
    }

    /** 比對：未被關聯 + lastSeen 在 [now-排除小時, T) 區間。（小時→毫秒） */
    private void runCompare() {
        Long t = parseT();
        Integer exclH = parseIntOrNull(exclHS);
        // Any unparsable field, or a window of zero or fewer hours, gives an empty result list.
        if (t == null || exclH == null || exclH <= 0) { results = new ArrayList<>(); return; }
        long now = System.currentTimeMillis();
        // The long literal makes the product long, so large hour counts do not overflow int; 24
        // hours is 86,400,000 ms.
        long cutoff = now - exclH * 3_600_000L;
        List<EquipmentStore.EquipmentEntry> out = new ArrayList<>();
        for (EquipmentStore.EquipmentEntry e : EquipmentStore.list()) {
            // Entries that have a child entry in the store are left out.
            if (EquipmentStore.hasChild(e.fingerprint)) continue;   // 已被關聯 → 跳過
            // The range is half-open. With now at 12:00, a 24-hour window and T at 10:00 today,
            // lastSeen must be at or after 12:00 yesterday and strictly before 10:00.
            if (e.lastSeen < t && e.lastSeen >= cutoff) out.add(e);
        }
        // Newest lastSeen first.
        out.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
        results = out;
    }

    /** 用月/日/時/分（今年）組出時間點。 */
    private Long parseT() {
        Integer mo = parseIntOrNull(moS), dd = parseIntOrNull(dS), hh = parseIntOrNull(hS), mi = parseIntOrNull(miS);
        if (mo == null || dd == null || hh == null || mi == null) return null;
        Calendar c = Calendar.getInstance();
        // Always uses the current year, so a month/day later in the year than today gives a future
        // time point.
        int yy = c.get(Calendar.YEAR);
        // Calendar is lenient by default, so out-of-range values roll over; for example month 13
        // becomes January of the next year.
        c.set(yy, mo - 1, dd, hh, mi, 0);
        // Seconds were set to 0 above and milliseconds here, so T falls exactly on the minute.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Integer parseIntOrNull(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        // Non-numeric text counts the same as empty input.
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return null; }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        // 半透明底
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101014);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFFFF);
        ctx.method_27534(field_22793, class_2561.method_43470("比對前請先將先前使用到的箱子/背包重新開啟,以更新最新狀態,再進行比對"),
                field_22789 / 2, 26, 0xFFD0A040);
        int left = 16;
        ctx.method_27535(field_22793, class_2561.method_43470("時間點(月/日/時/分)之後沒再出現的:"), left, 46, 0xFFB8C0C8);
        ctx.method_27535(field_22793, class_2561.method_43470("排除超過"), left, 82, 0xFFB8C0C8);
        ctx.method_27535(field_22793, class_2561.method_43470("小時的舊資料"), left + 108, 82, 0xFFB8C0C8);
        if (results != null) {
            ctx.method_27535(field_22793,
                    class_2561.method_43470("比對結果:" + results.size() + " 件(點一筆右側看詳情)"), left, 110, 0xFFE0E0E0);
            // 右側詳情（同裝備紀錄頁）
            EquipmentStore.EquipmentEntry sel = EquipmentStore.byFingerprint(selectedFp);
            if (sel != null) {
                // The detail box starts at x=384 or more, past the second column, which ends at
                // 16+176+168=360; on wider screens it starts at 60% of the width.
                int detailLeft = Math.max(384, field_22789 * 6 / 10);
                EquipmentDetail.draw(ctx, field_22793, sel, detailLeft, 56, field_22789, field_22790);
            }
        }
    }

    private static String trim(String s, int max) {
        if (s == null) return "";
        // A name longer than max keeps its first max characters plus an ellipsis.
        return s.length() > max ? s.substring(0, max) + "…" : s;
    }

    /**
     * Returning passes the parent screen from the constructor to method_1507.
     */
    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}
