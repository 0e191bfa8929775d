/*
 * Builds an editor form for picking an equipment slot and a skill slot, an optional label, and
 * background and text colours, with a live preview and a list of stored combos from ComboStore
 * that can be edited or deleted. Form state lives in fields that outlive the widgets. method_25426
 * creates every widget from those fields each time it runs, so each button that changes the mode
 * or the list updates the fields first and then calls method_41843. editingIndex decides whether
 * the submit button appends a new ComboEntry or rewrites one already in the list. The colour
 * sliders write straight into bg and text, which the render method reads every frame for the
 * preview.
 */
package com.example.invbuttons;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 組合按鈕建立/編輯：選「裝備欄」(0無,1-7) + 「技能欄」(0無,1-7)、文字（留空=自動）、
 * 純色 RGB 三色滑桿（底、字），即時預覽。右側為既有組合 → 點選「修改」帶入編輯、可刪除。
 */
public class ComboEditorScreen extends class_437 {
    private final class_437 parent;

    /**
     * The +/- buttons keep both values in 0..7, and 0 is drawn as 無 in the render method.
     */
    private int equip = 1, skill = 1;
    private String labelText = "";
    /**
     * bg and text are ARGB ints: shiftOf puts red at bit 16, green at 8 and blue at 0, so the
     * sliders never touch the top alpha byte.
     */
    private int bg = 0xFF202024;
    private int text = 0xFFFFFFFF;
    /**
     * When not -1, this must be an index into ComboStore.list(); the delete handler shifts it when
     * an earlier row is removed.
     */
    private int editingIndex = -1; // -1 = 新增模式，否則編輯該索引

    private class_342 labelField;
    /**
     * These record where the text box sits so method_25420 can draw its frame; fieldY stays 0
     * until the form is first built, which skips that frame.
     */
    private int fieldX = 30, fieldY = 0;
    private static final int FIELD_W = 170, FIELD_H = 18;

    public ComboEditorScreen(class_437 parent) { super(class_2561.method_43470("組合鈕編輯")); this.parent = parent; }

    /**
     * Maps slider component 0/1/2 (R/G/B) to a bit shift; for example, comp 1 gives 8, the green
     * byte.
     */
    private static int shiftOf(int comp) { return comp == 0 ? 16 : comp == 1 ? 8 : 0; }

    /**
     * labelText only catches up with the typed text here, so call this before anything that
     * rebuilds the form, or the typing is lost.
     */
    private void syncLabel() { if (labelField != null) labelText = labelField.method_1882(); }

    /** 預覽/清單顯示用文字：自訂優先，空則自動 裝a技b */
    private String effectiveLabel(String custom, int equipSlot, int skillSlot) {
        return (custom != null && !custom.isBlank()) ? custom : ComboStore.label(equipSlot, skillSlot);
    }

    @Override
    protected void method_25426() {
        int formX = 30;
        int y = 40;

        // 裝備欄 選擇器：-  [數字]  +
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> equip = Math.max(0, equip - 1))
                .method_46434(formX + 60, y, 20, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> equip = Math.min(7, equip + 1))
                .method_46434(formX + 108, y, 20, 20).method_46431());
        y += 26;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> skill = Math.max(0, skill - 1))
                .method_46434(formX + 60, y, 20, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> skill = Math.min(7, skill + 1))
                .method_46434(formX + 108, y, 20, 20).method_46431());
        y += 30;

        fieldX = formX; fieldY = y;
        labelField = new class_342(this.field_22793, formX, y, FIELD_W, FIELD_H, class_2561.method_43470(""));
        labelField.method_1880(24);
        // Restores the kept text, so a rebuild keeps what was typed as long as syncLabel ran
        // first.
        labelField.method_1852(labelText);
        labelField.method_47404(class_2561.method_43470("文字(空=自動)"));
        this.method_37063(labelField);
        y += 28;

        // 底色 三色滑桿
        for (int c = 0; c < 3; c++) {
            // Slider start value is the channel byte over 255; for the default bg and c = 2 this
            // is 0x24 = 36, giving about 0.141.
            double iv = ((bg >> shiftOf(c)) & 0xFF) / 255.0;
            this.method_37063(new ColorSlider(formX, y, 170, 16, false, c, iv));
            y += 20;
        }
        y += 6;
        // 文字色 三色滑桿
        for (int c = 0; c < 3; c++) {
            double iv = ((text >> shiftOf(c)) & 0xFF) / 255.0;
            this.method_37063(new ColorSlider(formX, y, 170, 16, true, c, iv));
            y += 20;
        }
        y += 8;

        // 新增 / 儲存（依編輯模式）
        this.method_37063(class_4185.method_46430(class_2561.method_43470(editingIndex < 0 ? "新增" : "儲存"), b -> {
            // Pull in the typed text before copying it into the entry.
            syncLabel();
            // In edit mode the stored entry object is changed in place, so only ComboStore.save()
            // is needed; in add mode a fresh entry goes through ComboStore.add, which also writes
            // the file.
            ComboStore.ComboEntry e = (editingIndex >= 0 && editingIndex < ComboStore.list().size())
                    ? ComboStore.list().get(editingIndex) : new ComboStore.ComboEntry();
            e.equip = equip; e.skill = skill;
            e.label = labelText;
            e.bg = bg; e.text = text;
            if (editingIndex < 0) ComboStore.add(e); else ComboStore.save();
            // Returns to add mode with an empty label; equip, skill and colours are kept, so the
            // next combo starts from them.
            editingIndex = -1; labelText = "";
            this.method_41843();
        }).method_46434(formX, y, 100, 20).method_46431());
        if (editingIndex >= 0) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("取消編輯"), b -> {
                // Leaves edit mode without saving; the slot and colour fields keep the loaded
                // values.
                editingIndex = -1; labelText = "";
                this.method_41843();
            }).method_46434(formX + 110, y, 70, 20).method_46431());
        }

        // 右側：既有組合 → 修改 / 刪除
        int listX = this.field_22789 - 200, ly = 40;
        List<ComboStore.ComboEntry> list = ComboStore.list();
        for (int i = 0; i < list.size(); i++) {
            // Captured per row so each lambda edits or deletes its own entry.
            final int idx = i;
            final ComboStore.ComboEntry e = list.get(i);
            this.method_37063(class_4185.method_46430(class_2561.method_43470("修改"), b -> {
                editingIndex = idx;
                // Copies the entry into the form fields before the rebuild, so the new widgets and
                // sliders start from its values.
                equip = e.equip; skill = e.skill;
                labelText = (e.label == null) ? "" : e.label;
                bg = e.bg; text = e.text;
                this.method_41843();
            }).method_46434(listX + 96, ly, 48, 20).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("刪除"), b -> {
                // Keeps a half-typed label when the rebuild happens after the delete.
                syncLabel();
                ComboStore.remove(idx);
                // Keeps editingIndex on the same entry: editing 3 and deleting 1 gives 2; deleting
                // the entry being edited leaves edit mode.
                if (editingIndex == idx) editingIndex = -1;
                else if (editingIndex > idx) editingIndex--; // 後方索引前移
                this.method_41843();
            }).method_46434(listX + 148, ly, 48, 20).method_46431());
            ly += 24;
        }

        // 完成
        this.method_37063(class_4185.method_46430(class_2561.method_43470("完成"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 - 26, 100, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        // Dark translucent layer over whatever super drew.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101014); // 半透明遮罩
        // Zero until method_25426 has placed the text field.
        if (fieldY > 0) {
            // 文字框：白色外框 + 黑底
            ctx.method_25294(fieldX - 1, fieldY - 1, fieldX + FIELD_W + 1, fieldY + FIELD_H + 1, 0xFFFFFFFF);
            ctx.method_25294(fieldX, fieldY, fieldX + FIELD_W, fieldY + FIELD_H, 0xFF000000);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);
        int formX = 30;
        ctx.method_27535(this.field_22793, class_2561.method_43470("裝備欄"), formX, 46, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793, class_2561.method_43470(equip == 0 ? "無" : String.valueOf(equip)), formX + 94, 46, 0xFFFFFF55);
        ctx.method_27535(this.field_22793, class_2561.method_43470("技能欄"), formX, 72, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793, class_2561.method_43470(skill == 0 ? "無" : String.valueOf(skill)), formX + 94, 72, 0xFFFFFF55);

        // 即時預覽（純色底 + 字色 + 生效文字）
        int pvX = formX + 210, pvY = 40;
        ctx.method_25294(pvX, pvY, pvX + 70, pvY + 36, bg);
        // Reads the text field directly, so the preview follows typing before syncLabel copies it
        // into labelText.
        String previewLabel = effectiveLabel(labelField != null ? labelField.method_1882() : labelText, equip, skill);
        ctx.method_27534(this.field_22793, class_2561.method_43470(previewLabel), pvX + 35, pvY + 14, text);

        // 右側既有組合列表
        int listX = this.field_22789 - 200;
        ctx.method_27535(this.field_22793, class_2561.method_43470("已建立:"), listX, 26, 0xFFCCCCCC);
        int ly = 40;
        for (ComboStore.ComboEntry e : ComboStore.list()) {
            ctx.method_25294(listX, ly, listX + 90, ly + 20, e.bg);
            ctx.method_27535(this.field_22793, class_2561.method_43470(effectiveLabel(e.label, e.equip, e.skill)),
                    listX + 5, ly + 6, e.text);
            ly += 24;
        }
    }

    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    /** 純色 RGB 三色滑桿（底/字），拖動即時更新 bg 或 text 的對應通道 */
    private class ColorSlider extends class_357 {
        private final boolean isText;
        private final int comp;
        private static final String[] LB = {"R", "G", "B"};
        ColorSlider(int x, int y, int w, int h, boolean isText, int comp, double init) {
            super(x, y, w, h, class_2561.method_43470(""), init);
            this.isText = isText; this.comp = comp;
            // Sets the message from the initial value right away, before any drag.
            method_25346();
        }
        @Override
        protected void method_25346() {
            // Slider value 0..1 scaled to a byte; for example, 0.5 rounds to 128.
            int v = (int) Math.round(this.field_22753 * 255);
            this.method_25355(class_2561.method_43470((isText ? "字" : "底") + LB[comp] + ": " + v));
        }
        @Override
        protected void method_25344() {
            int v = (int) Math.round(this.field_22753 * 255);
            int sh = shiftOf(comp);
            // Replaces one byte: text 0xFFFFFFFF, green (shift 8), v = 128 gives 0xFFFF80FF.
            if (isText) text = (text & ~(0xFF << sh)) | (v << sh);
            else bg = (bg & ~(0xFF << sh)) | (v << sh);
        }
    }
}
