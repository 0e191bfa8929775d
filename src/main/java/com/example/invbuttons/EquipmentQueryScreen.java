/*
 * Edits a query condition for the equipment list and hands it back through the static
 * EquipmentListScreen.activeCond field. The constructor deep-copies the incoming condition and
 * seeds string buffers from it. The init method lays out every widget, recording label y positions
 * that the render method later draws at. Chip and mode toggles mutate cond directly and rebuild
 * the screen, while text input lives only in the buffers until captureFields parses it on apply or
 * save.
 */
package com.example.invbuttons;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Advanced equipment query-condition editor.
 *
 * <p>Lets the user compose a {@link EquipmentQuery.Condition}: multi-select equipment types (dynamically
 * harvested from the store), a required-level range, a recast-count range, source select, keyword terms,
 * and an AND/OR group mode. Conditions can be saved under a name and re-applied.
 * "套用" writes {@link #cond} to {@link EquipmentListScreen#activeCond} and returns to the list.
 */
public class EquipmentQueryScreen extends class_437 {
    private final EquipmentListScreen parent;

    /**
     * Private working copy; edits never reach the caller's condition or a saved query until apply
     * or store hands over a fresh clone.
     */
    private final EquipmentQuery.Condition cond;

    // working string buffers for the numeric + keyword fields
    private String levelMinS = "", levelMaxS = "";
    /**
     * These buffers outlive the text fields, which are recreated on every rebuild, so text typed
     * before toggling a chip is not lost.
     */
    private String recastMinS = "", recastMaxS = "";
    private String termsS = "";
    private String saveNameS = "";

    // text fields
    private class_342 levelMinF, levelMaxF, recastMinF, recastMaxF, termsF, saveNameF;

    /**
     * Written by the init method and read by the render method, so labels stay aligned with the
     * widgets whatever number of type chip rows precedes them.
     */
    private int yTypeLabel, yLevelLabel, yRecastLabel, ySourceLabel, yTermLabel, ySavedLabel;

    public EquipmentQueryScreen(EquipmentListScreen parent, EquipmentQuery.Condition base) {
        super(class_2561.method_43470("進階查詢條件"));
        this.parent = parent;
        // Cloning matters because the 載入 button passes a saved query's own condition object here.
        this.cond = cloneCond(base);
        this.levelMinS = cond.levelMin == null ? "" : String.valueOf(cond.levelMin);
        this.levelMaxS = cond.levelMax == null ? "" : String.valueOf(cond.levelMax);
        this.recastMinS = cond.recastMin == null ? "" : String.valueOf(cond.recastMin);
        this.recastMaxS = cond.recastMax == null ? "" : String.valueOf(cond.recastMax);
        // Terms are joined with spaces; splitTerms later splits on spaces or commas, so the round
        // trip keeps each term unless a term itself holds a space.
        this.termsS = String.join(" ", cond.terms);
    }

    /**
     * Copies the three lists into new ArrayLists so add/remove on the copy leave the source
     * untouched; a null source yields an empty condition.
     */
    private static EquipmentQuery.Condition cloneCond(EquipmentQuery.Condition s) {
        EquipmentQuery.Condition c = new EquipmentQuery.Condition();
        if (s == null) return c;
        c.types = new ArrayList<>(s.types);
        c.levelMin = s.levelMin; c.levelMax = s.levelMax;
        c.recastMin = s.recastMin; c.recastMax = s.recastMax;
        c.sources = new ArrayList<>(s.sources);
        c.terms = new ArrayList<>(s.terms);
        c.orMode = s.orMode;
        return c;
    }

    @Override
    protected void method_25426() {
        final int left = 16;
        int y = 30;

        // ---- AND/OR group mode (applies to all constraints) ----
        method_37063(class_4185.method_46430(
                class_2561.method_43470("條件組合:" + (cond.orMode ? "或 (OR)" : "且 (AND)")),
                b -> { cond.orMode = !cond.orMode; method_41843(); })
                .method_46434(left, y, 150, 18).method_46431());
        // Toggling the mode rebuilds the screen so the button label shows the new mode.
        y += 26;

        // ---- equipment type chips (multi-select) ----
        yTypeLabel = y; y += 12;
        // Only types found in the current store's lore get chips, in TYPE_ORDER first and then
        // first-seen order.
        List<String> types = EquipmentQuery.presentTypes();
        int tx = left, perRow = 3, col = 0;
        for (String type : types) {
            boolean on = cond.types.contains(type);
            method_37063(class_4185.method_46430(
                    class_2561.method_43470((on ? "■ " : "□ ") + trim(type, 5)),
                    b -> { if (cond.types.contains(type)) cond.types.remove(type); else cond.types.add(type); method_41843(); })
                    .method_46434(tx, y, 78, 16).method_46431());
            // Three chips per row at an 82 px step; after the third, x resets and y moves down 18.
            if (++col >= perRow) { col = 0; tx = left; y += 18; } else tx += 82;
        }
        // A partly filled last row still needs its height: with 4 types, the loop adds 18 once
        // after the first row and this adds 18 for the single chip left on the second row.
        if (col != 0) y += 18;
        y += 4;

        // ---- required level range ----
        yLevelLabel = y; y += 12;
        // Each responder writes into its buffer; cond bounds stay unchanged until captureFields
        // runs.
        levelMinF = makeNumField(left, y, levelMinS, s -> levelMinS = s);
        levelMaxF = makeNumField(left + 86, y, levelMaxS, s -> levelMaxS = s);
        method_37063(levelMinF); method_37063(levelMaxF); y += 22;

        // ---- recast count range ----
        yRecastLabel = y; y += 12;
        recastMinF = makeNumField(left, y, recastMinS, s -> recastMinS = s);
        recastMaxF = makeNumField(left + 86, y, recastMaxS, s -> recastMaxS = s);
        method_37063(recastMinF); method_37063(recastMaxF); y += 22;

        // ---- source select ----
        ySourceLabel = y; y += 12;
        int sx = left;
        for (String val : EquipmentQuery.SOURCE_VALUES) {
            boolean on = cond.sources.contains(val);
            method_37063(class_4185.method_46430(
                    class_2561.method_43470((on ? "■ " : "□ ") + EquipmentQuery.sourceLabel(val)),
                    b -> { if (cond.sources.contains(val)) cond.sources.remove(val); else cond.sources.add(val); method_41843(); })
                    .method_46434(sx, y, 78, 16).method_46431());
            sx += 82;
        }
        y += 22;

        // ---- keyword terms ----
        yTermLabel = y; y += 12;
        termsF = new class_342(this.field_22793, left, y, 246, 16, class_2561.method_43470("詞條"));
        termsF.method_1880(120);
        termsF.method_47404(class_2561.method_43470("例:攻擊速度 爆擊"));
        termsF.method_1852(termsS);
        termsF.method_1863(s -> termsS = s);
        method_37063(termsF); y += 24;

        // ---- apply / clear / back ----
        int by = this.field_22790 - 28;
        method_37063(class_4185.method_46430(class_2561.method_43470("套用"), b -> apply())
                .method_46434(left, by, 78, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("清除"), b -> {
            // Clearing drops the active filter entirely instead of applying an empty condition.
            EquipmentListScreen.activeCond = null; field_22787.method_1507(parent);
        }).method_46434(left + 84, by, 78, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("返回"), b -> field_22787.method_1507(parent))
                .method_46434(left + 168, by, 78, 20).method_46431());

        // ---- saved query sets (right column) ----
        int rx = 290, ry = 30;
        ySavedLabel = ry; ry += 14;
        saveNameF = new class_342(this.field_22793, rx, ry, 150, 16, class_2561.method_43470("名稱"));
        saveNameF.method_1880(20);
        saveNameF.method_47404(class_2561.method_43470("條件名稱…"));
        saveNameF.method_1852(saveNameS);
        saveNameF.method_1863(s -> saveNameS = s);
        method_37063(saveNameF);
        method_37063(class_4185.method_46430(class_2561.method_43470("儲存目前條件"), b -> {
            captureFields();
            // Saves a clone so later edits on this screen don't alter the stored entry; store
            // replaces any query with the same name, and a blank name saves nothing.
            if (!saveNameS.trim().isEmpty()) { EquipmentQuery.store(saveNameS.trim(), cloneCond(cond)); method_41843(); }
        }).method_46434(rx + 154, ry - 1, 90, 18).method_46431());
        ry += 24;

        for (EquipmentQuery.SavedQuery sq : EquipmentQuery.savedList()) {
            method_37063(class_4185.method_46430(class_2561.method_43470("套用:" + trim(sq.name, 8)), b -> {
                // Applies the saved condition directly, skipping the editor, again as a clone so
                // the list can't mutate the stored copy.
                EquipmentListScreen.activeCond = cloneCond(sq.cond);
                field_22787.method_1507(parent);
            }).method_46434(rx, ry, 150, 18).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("載入"), b -> field_22787.method_1507(
                    new EquipmentQueryScreen(parent, sq.cond))).method_46434(rx + 154, ry, 44, 18).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("刪"), b -> { EquipmentQuery.delete(sq.name); method_41843(); })
                    .method_46434(rx + 202, ry, 42, 18).method_46431());
            ry += 20;
        }
    }

    private class_342 makeNumField(int x, int y, String init, Consumer<String> sink) {
        class_342 f = new class_342(this.field_22793, x, y, 78, 16, class_2561.method_43470(""));
        f.method_1880(6);
        f.method_1852(init);
        // Nothing here restricts input to digits; non-numeric text simply parses to null and drops
        // that bound.
        f.method_1863(s -> sink.accept(s));
        return f;
    }

    /** Pull the text-field buffers into {@link #cond}. */
    private void captureFields() {
        // Example: "24 " becomes 24, while "" or "abc" become null, leaving that side of the range
        // open.
        cond.levelMin = parseIntOrNull(levelMinS);
        cond.levelMax = parseIntOrNull(levelMaxS);
        cond.recastMin = parseIntOrNull(recastMinS);
        cond.recastMax = parseIntOrNull(recastMaxS);
        cond.terms = splitTerms(termsS);
    }

    private void apply() {
        captureFields();
        // An empty condition becomes null so the list shows everything; orMode alone does not make
        // a condition non-empty, since isEmpty ignores it.
        EquipmentListScreen.activeCond = cond.isEmpty() ? null : cloneCond(cond);
        field_22787.method_1507(parent);
    }

    private static Integer parseIntOrNull(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.isEmpty()) return null;
        try { return Integer.parseInt(t); } catch (NumberFormatException e) { return null; }
    }

    private static List<String> splitTerms(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        // Splits on runs of ASCII commas, full-width commas or whitespace, so "攻擊速度, 爆擊" gives two
        // terms; a leading separator produces an empty first part, which the isEmpty check
        // discards.
        for (String part : s.split("[,，\\s]+")) { String t = part.trim(); if (!t.isEmpty()) out.add(t); }
        return out;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101014);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta); // renders buttons + the text fields' contents
        // Labels are drawn after super so they sit on top of the widgets and the background
        // overlay.
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);

        int labelColor = 0xFFB8C0C8;
        ctx.method_27535(this.field_22793, class_2561.method_43470("裝備類型(可複選):"), 16, yTypeLabel, labelColor);
        ctx.method_27535(this.field_22793, class_2561.method_43470("需求等級(最小 / 最大):"), 16, yLevelLabel, labelColor);
        ctx.method_27535(this.field_22793, class_2561.method_43470("已重鑄次數(最小 / 最大):"), 16, yRecastLabel, labelColor);
        ctx.method_27535(this.field_22793, class_2561.method_43470("來源(可複選):"), 16, ySourceLabel, labelColor);
        ctx.method_27535(this.field_22793, class_2561.method_43470("詞條(欲查詢多詞條,可用逗號或空白隔開):"), 16, yTermLabel, labelColor);
        ctx.method_27535(this.field_22793, class_2561.method_43470("已儲存條件:"), 290, ySavedLabel, labelColor);
    }

    /**
     * Caps display length only: "匕首" with max 5 stays as is, while a 10-character name with max 8
     * keeps 8 characters plus "…".
     */
    private static String trim(String s, int max) { if (s == null) return ""; return s.length() > max ? s.substring(0, max) + "…" : s; }

    /**
     * Closing goes back to the list screen, leaving activeCond as it was.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
