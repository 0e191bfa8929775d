/*
 * Places every button of a ScreenButtons, using the container origin and background size read
 * through HandledScreenAccessor. The utility buttons go in a column at the screen's right edge,
 * and each area list is then stacked from its own anchor. Any CommandButton that has a LayoutStore
 * entry is placed at its stored fraction of the screen size instead and takes no room in its
 * stack. Finally, buttons in the right, bottom, corner, bottom-right and page lists that overlap
 * the GUI box are pushed outside it. The GUI origin is also written into the shared EditMode
 * fields.
 */
package com.example.invbuttons;

import com.example.invbuttons.mixin.HandledScreenAccessor;

import net.minecraft.class_339;
import net.minecraft.class_437;

/** 每 tick 依螢幕大小重算所有按鈕位置。 */
public final class ButtonLayout {
    private ButtonLayout() {}

    public static void tick(class_437 scr, ScreenButtons sb, ButtonsConfig cfg) {
        // The cast needs scr to be a screen that carries the HandledScreenAccessor mixin; any
        // other screen throws ClassCastException.
        HandledScreenAccessor acc = (HandledScreenAccessor) scr;
        int gx = acc.invcmd$getX();
        int gy = acc.invcmd$getY();
        int gw = acc.invcmd$getBackgroundWidth();
        int gh = acc.invcmd$getBackgroundHeight();
        int bw = cfg.buttonWidth;
        int bh = cfg.buttonHeight;

        // 右上直排：齒輪、繪圖、R、+（後三者僅編輯模式顯示）
        EditMode.guiX = gx; EditMode.guiY = gy; // 給編輯模式算 fraction 用
        sb.editBtn.method_48229(scr.field_22789 - sb.editBtn.method_25368() - 4, 4);
        sb.colorBtn.field_22764 = EditMode.active;
        // Each utility button sits one edit-button height plus 4 below the last one. With a
        // 20-high edit button, the y values are 4, 28, 52 and 76.
        sb.colorBtn.method_48229(scr.field_22789 - sb.colorBtn.method_25368() - 4, 4 + (sb.editBtn.method_25364() + 4));
        sb.resetPosBtn.field_22764 = EditMode.active;
        sb.resetPosBtn.method_48229(scr.field_22789 - sb.resetPosBtn.method_25368() - 4,
                4 + 2 * (sb.editBtn.method_25364() + 4));
        sb.addComboBtn.field_22764 = EditMode.active && sb.isPlayerInv;
        sb.addComboBtn.method_48229(scr.field_22789 - sb.addComboBtn.method_25368() - 4,
                4 + 3 * (sb.editBtn.method_25364() + 4));
        sb.equipLogBtn.field_22764 = sb.isPlayerInv;
        sb.equipLogBtn.method_48229(6, 6);

        // 右上按鈕：從編輯按鈕底下往下堆疊
        int trY = 4 + sb.editBtn.method_25364() + cfg.gap;
        for (class_339 cw : sb.topRightButtons) {
            // A button placed by its override is skipped before trY advances, so it leaves no hole
            // in the stack.
            if (placedByOverride(cw, scr.field_22789, scr.field_22790)) continue;
            cw.method_48229(scr.field_22789 - cw.method_25368() - 4, trY);
            trY += cw.method_25364() + cfg.gap;
        }
        // 右下按鈕：從底部往上堆疊
        int brY = scr.field_22790 - cfg.margin;
        for (class_339 cw : sb.bottomRightButtons) {
            if (placedByOverride(cw, scr.field_22789, scr.field_22790)) continue;
            brY -= cw.method_25364();
            cw.method_48229(scr.field_22789 - cw.method_25368() - cfg.margin, brY);
            brY -= cfg.gap;
        }
        // 右側：在 GUI 右邊緣直排
        int rx = gx + gw + cfg.margin;
        int maxRx = scr.field_22789 - bw - cfg.margin;
        // The right column starts one margin right of the GUI but is capped so a default-width
        // button still fits. For example, gx 100, gw 176 and margin 8 give 284, and on a 300-wide
        // screen with width 30 the cap is 262.
        if (rx > maxRx) rx = maxRx;
        int ry = gy;
        for (class_339 cw : sb.rightButtons) {
            if (placedByOverride(cw, scr.field_22789, scr.field_22790)) continue;
            cw.method_48229(rx, ry);
            ry += cw.method_25364() + cfg.gap;
        }

        // 下方：在 GUI 底部水平置中 1 排
        int n = sb.bottomButtons.size();
        if (n > 0) {
            // The row width includes every bottom button, even override-placed ones. Three 30-wide
            // buttons with gap 4 total 98, so on a 176-wide GUI the row starts 39 past gx, and
            // never left of 2.
            int total = (n - 1) * cfg.gap;
            for (class_339 cw : sb.bottomButtons) total += cw.method_25368();
            int startX = gx + (gw - total) / 2;
            if (startX < 2) startX = 2;
            int by = gy + gh + cfg.margin;
            int maxY = scr.field_22790 - bh - 2;
            // The row sits one margin below the GUI but is capped so a default-height button stays
            // 2 above the screen bottom.
            if (by > maxY) by = maxY;
            int bx = startX;
            for (class_339 cw : sb.bottomButtons) {
                if (placedByOverride(cw, scr.field_22789, scr.field_22790)) continue;
                cw.method_48229(bx, by);
                bx += cw.method_25368() + cfg.gap;
            }
        }

        // 左下角
        int clx = cfg.margin;
        for (class_339 cw : sb.cornerButtons) {
            if (placedByOverride(cw, scr.field_22789, scr.field_22790)) continue;
            int cyy = scr.field_22790 - cw.method_25364() - cfg.margin;
            cw.method_48229(clx, cyy);
            clx += cw.method_25368() + cfg.gap;
        }

        // 書籤翻頁鈕 1..20：GUI 左上方、每列 10 欄；可拖移
        if (!sb.pageButtons.isEmpty()) {
            int cols = 10, pgGap = 2;
            int pbw = sb.pageButtons.get(0).method_25368();
            int pbh = sb.pageButtons.get(0).method_25364();
            // The row count is rounded up, so 20 buttons in 10 columns give 2 rows. With 15-high
            // buttons the grid is 32 high; the sizes come from the first button.
            int rows = (sb.pageButtons.size() + cols - 1) / cols;
            int gridH = rows * pbh + (rows - 1) * pgGap;
            int pgStartX = gx;                       // GUI 左上方
            int pgStartY = gy - cfg.margin - gridH;  // GUI 上方
            // The grid sits above the GUI, but never higher than y 2.
            if (pgStartY < 2) pgStartY = 2;
            for (int i = 0; i < sb.pageButtons.size(); i++) {
                class_339 cw = sb.pageButtons.get(i);
                if (placedByOverride(cw, scr.field_22789, scr.field_22790)) continue;
                int col = i % cols, row = i / cols;
                cw.method_48229(pgStartX + col * (pbw + pgGap), pgStartY + row * (pbh + pgGap));
            }
        }

        // 保護：位移過(含拖移)的按鈕若跑進 GUI 內，推到 GUI 外對應位。
        for (class_339 cw : sb.rightButtons) clampOutsideGui(cw, gx, gy, gw, gh, scr.field_22789, cfg.margin);
        for (class_339 cw : sb.bottomButtons) clampOutsideGui(cw, gx, gy, gw, gh, scr.field_22789, cfg.margin);
        for (class_339 cw : sb.cornerButtons) clampOutsideGui(cw, gx, gy, gw, gh, scr.field_22789, cfg.margin);
        for (class_339 cw : sb.bottomRightButtons) clampOutsideGui(cw, gx, gy, gw, gh, scr.field_22789, cfg.margin);
        for (class_339 cw : sb.pageButtons) clampOutsideGui(cw, gx, gy, gw, gh, scr.field_22789, cfg.margin);
    }

    // 套用拖移位置（以螢幕寬高的相對比例算）。
    // 有 override 就放好並回 true（呼叫端跳過自動佈局）。
    private static boolean placedByOverride(class_339 cw, int screenW, int screenH) {
        if (cw instanceof CommandButton cb) {
            LayoutStore.Entry e = LayoutStore.get(cb.getLayoutKey());
            if (e != null) {
                // The stored fractions scale with the current screen size, for example fx 0.5 on
                // an 854-wide screen gives x 427.
                cb.method_48229(Math.round(e.fx * screenW), Math.round(e.fy * screenH));
                return true;
            }
        }
        return false;
    }

    // 若按鈕落進 GUI 框範圍內，搬到與 GUI 不重疊的位置(右側優先，否則左側，再不行貼螢幕右緣)。
    private static void clampOutsideGui(class_339 cw, int gx, int gy, int gw, int gh,
                                        int screenW, int margin) {
        int bx = cw.method_46426(), by = cw.method_46427(), w = cw.method_25368(), h = cw.method_25364();
        // Overlap uses half-open edges, so a button that only touches the GUI edge is left alone.
        boolean overlapX = bx < gx + gw && bx + w > gx;
        boolean overlapY = by < gy + gh && by + h > gy;
        if (!overlapX || !overlapY) return;
        int right = gx + gw + margin;
        // Only x changes: right of the GUI if the button fits with a margin, else left of it if x
        // stays at 0 or more, else flush against the screen's right margin.
        if (right + w + margin <= screenW) { cw.method_48229(right, by); return; }
        int left = gx - w - margin;
        if (left >= 0) { cw.method_48229(left, by); return; }
        cw.method_48229(screenW - w - margin, by);
    }
}
