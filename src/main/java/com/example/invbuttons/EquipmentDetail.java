/*
 * Draws the detail box for one equipment entry, and both the list screen and the compare screen
 * call it. draw first asks buildDisplayLines for rows of segments: the name, two timestamps, an
 * optional location line, then the lore. It sizes the box from the widest row and the room left
 * above the screen's bottom margin. It then lays the rows out column by column, filling each
 * column to the row limit before starting the next. Text is drawn inside a pushed, scaled matrix,
 * so screen positions are divided by the scale before each drawColoredLine call.
 */
package com.example.invbuttons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * 裝備詳情框描繪（EquipmentListScreen 與 EquipmentMissingScreen 共用，確保外觀一致）。
 *
 * 易讀性：
 *  - 名稱/lore 有彩色段時用各段 c 渲染
 *  - 時間與位置用淺灰
 *  - 字體縮放 EquipmentConfig.textScale()
 *  - 多行時溢出換到下一欄（前方列數用足才開欄）
 */
public final class EquipmentDetail {
    private EquipmentDetail() {}

    /** 在 (left,top) 起繪製詳情框；長條目會多欄並在右緣截斷。 */
    public static void draw(class_332 ctx, class_327 tr, EquipmentStore.EquipmentEntry e,
                            int left, int top, int screenW, int screenH) {
        // A null entry draws nothing at all, not even the box.
        if (e == null) return;
        List<List<EquipmentStore.Seg>> lines = buildDisplayLines(e);

        float s = EquipmentConfig.textScale();
        int pad = 6;
        // Line height follows the text scale but never drops below 8: scale 1.0 gives 11, while
        // scale 0.5 gives round(5.5)=6, which is raised to 8.
        int lh = Math.max(8, Math.round(11 * s));
        int gap = 16;
        int maxBottom = screenH - 32;
        int availH = maxBottom - top - pad * 2;
        // Rows per column, at least 1. For example, screenH 240 and top 46 give maxBottom 208 and
        // availH 150, and with lh 11 that makes 13 rows.
        int maxRows = Math.max(1, availH / lh);
        int total = lines.size();

        // Widths are measured unscaled with a floor of 40 and scaled once afterwards, so every
        // column has the same stride.
        int maxWraw = 40;
        for (List<EquipmentStore.Seg> ln : lines) maxWraw = Math.max(maxWraw, lineWidth(tr, ln));
        int maxW = Math.round(maxWraw * s);
        int colStride = maxW + gap;
        int maxColsFit = Math.max(1, (screenW - left - 8) / colStride);
        // Ceiling division: 30 lines with 13 rows make 3 columns. The cap below means any lines
        // past the last fitting column are skipped by the break in the loop.
        int numCols = Math.max(1, (total + maxRows - 1) / maxRows);
        if (numCols > maxColsFit) numCols = maxColsFit;
        // A short entry gets a box only as tall as its own lines, not the full available height.
        int rowsTall = Math.min(total, maxRows);

        // The gap is counted after each column, so one trailing gap is taken off again.
        int boxW = numCols * colStride - gap + pad * 2;
        int boxH = rowsTall * lh + pad * 2;
        ctx.method_25294(left, top, left + boxW, top + boxH, 0xF02A1E12);
        drawRectBorder(ctx, left, top, boxW, boxH, 0xFF6E4A28);

        // Positions are computed in screen space and divided by s inside the scaled matrix; for
        // example x=184 at s=0.8 is passed as 230.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().scale(s, s);
        for (int i = 0; i < total; i++) {
            int col = i / maxRows;
            if (col >= numCols) break;
            int row = i % maxRows;
            int x = left + pad + col * colStride;
            int yy = top + pad + row * lh;
            drawColoredLine(ctx, tr, lines.get(i), Math.round(x / s), Math.round(yy / s));
        }
        ctx.method_51448().popMatrix();
    }

    /** 每行為一組彩色段：名稱、時間、位置、lore。 */
    private static List<List<EquipmentStore.Seg>> buildDisplayLines(EquipmentStore.EquipmentEntry e) {
        List<List<EquipmentStore.Seg>> lines = new ArrayList<>();
        // A non-empty coloured name is used as is; otherwise the plain name is drawn in white, and
        // a null name becomes an empty line through graySeg.
        if (e.nameColored != null && !e.nameColored.isEmpty()) lines.add(e.nameColored);
        else lines.add(graySeg(e.name, 0xFFFFFF));

        lines.add(graySeg("紀錄時間:" + formatTime(e.firstSeen), 0x8FA0AE));
        lines.add(graySeg("最後出現:" + formatTime(e.lastSeen), 0x8FA0AE));
        String loc = locationText(e);
        // The location row is added only when locationText finds a title.
        if (loc != null) lines.add(graySeg(loc, 0x8FA0AE));

        if (e.loreColored != null && !e.loreColored.isEmpty()) {
            lines.addAll(e.loreColored);
        } else if (e.lore != null) {
            // 純文字 lore 略過第一行
            boolean first = true;
            for (String ln : e.lore.split("\n")) {
                if (first) { first = false; continue; }
                lines.add(graySeg(ln, 0xCCCCCC));
            }
        }
        return lines;
    }

    /** 單色單段的一行。 */
    private static List<EquipmentStore.Seg> graySeg(String text, int rgb) {
        EquipmentStore.Seg s = new EquipmentStore.Seg();
        s.t = (text == null) ? "" : text;
        // Only the low 24 bits are kept here; drawColoredLine adds a full alpha byte when drawing.
        s.c = rgb & 0xFFFFFF;
        List<EquipmentStore.Seg> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    /** 彩色段串接寬度（原始字串寬度，縮放由外部處理）。 */
    private static int lineWidth(class_327 tr, List<EquipmentStore.Seg> line) {
        int w = 0;
        // Sums the unscaled text widths of all segments on the line.
        for (EquipmentStore.Seg s : line) w += tr.method_1727(s.t);
        return w;
    }

    /** 在 (sx,sy)（已轉換為縮放後座標系） 繪製彩色段串。 */
    private static void drawColoredLine(class_332 ctx, class_327 tr,
                                        List<EquipmentStore.Seg> line, int sx, int sy) {
        int cx = sx;
        for (EquipmentStore.Seg s : line) {
            // Each segment starts where the previous one ended, and alpha is forced to opaque.
            ctx.method_27535(tr, class_2561.method_43470(s.t), cx, sy, 0xFF000000 | s.c);
            cx += tr.method_1727(s.t);
        }
    }

    /**
     * Four 1-pixel strips (top, bottom, left, right) that all lie inside the w×h rectangle.
     */
    private static void drawRectBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private static String formatTime(long epochMs) {
        // Zero or negative times show a dash instead of a 1970 date.
        if (epochMs <= 0) return "—";
        // A new formatter is created per call, using the default time zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(epochMs));
    }

    /** 「最後位置」單行文字（無資料回傳 null）。 */
    private static String locationText(EquipmentStore.EquipmentEntry e) {
        String title = EquipmentStore.cleanText(e.lastTitle);
        // An empty cleaned title means no location line at all, even when a position is known.
        if (title.isEmpty()) return null;
        StringBuilder sb = new StringBuilder("最後位置:").append(title);
        if (e.lastPos != null && !e.lastPos.isEmpty()) {
            sb.append(" (").append(e.lastPos);
            if (e.lastWorld != null && !e.lastWorld.isEmpty()) {
                // Only the text after the first colon is shown, so "a:b" becomes "b"; a value
                // without a colon is shown whole.
                int colon = e.lastWorld.indexOf(':');
                sb.append(" / ").append(colon >= 0 ? e.lastWorld.substring(colon + 1) : e.lastWorld);
            }
            sb.append(')');
        }
        return sb.toString();
    }
}
