/*
 * Draws one clickable button, either a square or a circle, filled with colour or showing an image,
 * and runs onPress when clicked outside edit mode. In edit mode a press only arms a move or
 * resize. The render method then carries out the drag each frame by following the mouse, snapping
 * to EditMode's grid, and polling GLFW until the pressed mouse button is released. On release it
 * stores the position as a fraction of the window size together with the width in LayoutStore. The
 * click handler relies on pointerInside, which is set during rendering, so hit testing follows the
 * shape as last drawn.
 */
package com.example.invbuttons;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

import org.lwjgl.glfw.GLFW;

public class CommandButton extends class_339 {
    private final Runnable onPress;
    private final int bgColor;
    private final int bgHoverColor;
    private final int textColor;
    private final int borderColor;
    private final class_2960 image;
    private final boolean circular;   // true=圓形
    private final String layoutKey;    // 版面儲存鍵
    private final boolean editToggle;  // 「編輯」切換鈕：永不拖、點擊即開關 edit 模式
    private final boolean lockSize;    // 此鈕不可調整大小（編輯模式右鍵無作用）
    private final boolean lockMove;    // 此鈕不可移動（編輯模式點擊/拖曳無作用）

    // 編輯模式拖曳狀態（edit/layout）
    private int dragMode = 0;          // 0無 1拖曳移動 2調整大小
    /**
     * Set on press; the next frame captures the grab offset and start size from that frame's mouse
     * position.
     */
    private boolean dragJustStarted = false;
    private int dragButton;            // 開始拖曳的滑鼠鍵（GLFW 鍵號）
    private int grabDX, grabDY;        // 拖曳：滑鼠與鈕左上角的偏移
    private int startSize, startMouseY; // 調整大小：起始寬高與滑鼠 Y
    // 指標是否在幾何內（圓：距圓心；方：矩形）
    private boolean pointerInside = false;

    public CommandButton(int x, int y, int width, int height, class_2561 message,
                         int bgColor, int bgHoverColor, int textColor, int borderColor, class_2960 image,
                         boolean circular, Runnable onPress, String layoutKey, boolean editToggle,
                         boolean lockSize, boolean lockMove) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.bgColor = bgColor;
        this.bgHoverColor = bgHoverColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.image = image;
        this.circular = circular;
        this.layoutKey = layoutKey;
        this.editToggle = editToggle;
        this.lockSize = lockSize;
        this.lockMove = lockMove;
    }

    public String getLayoutKey() { return layoutKey; }
    public boolean isEditToggle() { return editToggle; }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();

        // 編輯模式的拖曳/調整大小由每個按鈕自行處理
        if (dragMode != 0) {
            // The offset keeps the point grabbed under the cursor instead of jumping the corner to
            // it.
            if (dragJustStarted) {
                grabDX = mouseX - method_46426();
                grabDY = mouseY - method_46427();
                startMouseY = mouseY;
                startSize = method_25368();
                dragJustStarted = false;
            }

            if (dragMode == 1) {
                // Example: mouse x 101 with grabDX 7 gives 94, which snaps to 93.
                method_48229(EditMode.snap(mouseX - grabDX), EditMode.snap(mouseY - grabDY));   // 對齊 3px 網格
            } else {
                // Moving the mouse down grows the button and moving it up shrinks it: start 30, 10
                // px down gives 40, snapped to 39, and clamped to 10..80. Width and height are set
                // equal, so a resized button is always square.
                int ns = startSize + (mouseY - startMouseY);
                ns = EditMode.snap(ns);
                ns = Math.max(10, Math.min(80, ns)); // 10~80，3px 遞增
                method_25358(ns);
                method_53533(ns);
            }

            // 手動輪詢：放開滑鼠才結束
            long handle = client.method_22683().method_4490();
            // Release is only seen while this button is rendering, so the layout is saved on the
            // first frame after the release.
            if (GLFW.glfwGetMouseButton(handle, dragButton) == GLFW.GLFW_RELEASE) {
                // 儲存成占比（解析度無關）
                int sw = client.method_22683().method_4486();
                int sh = client.method_22683().method_4502();
                // Stored as fractions of the window size; x 120 in a width of 480 gives 0.25. A
                // zero size stores 0 instead of dividing by zero.
                float fx = sw > 0 ? (float) method_46426() / sw : 0f;
                float fy = sh > 0 ? (float) method_46427() / sh : 0f;
                LayoutStore.put(layoutKey, fx, fy, method_25368());
                LayoutStore.save();
                dragMode = 0;
            }
        }

        // 編輯模式提示框：未全鎖定者加外框；編輯鈕永不顯示
        if (EditMode.active && !editToggle && !(lockMove && lockSize)) {
            // The box is grown by 1 px on each side so the outline sits just outside the button.
            drawRectBorder(context, method_46426() - 1, method_46427() - 1, method_25368() + 2, method_25364() + 2, 0xFFFFEE55);
        }

        int x1 = method_46426(), y1 = method_46427(), w = method_25368(), h = method_25364();

        if (circular) {
            // 圓形：逐列填正圓，外圈為邊框色
            float cx = x1 + w / 2.0f;
            float cy = y1 + h / 2.0f;
            // The radius comes from the smaller side, so a non-square button still draws a round
            // disc centred in its box.
            float r = Math.min(w, h) / 2.0f;
            // 指標是否在圓內（以像素中心取樣）
            float dx = mouseX + 0.5f - cx, dy = mouseY + 0.5f - cy;
            // Sampling the pixel centre makes the hover test match the rows filled by fillDisc;
            // clicks in the square's corners outside the circle are then refused.
            pointerInside = dx * dx + dy * dy <= r * r;
            int bg = pointerInside ? bgHoverColor : bgColor;
            drawDiscAA(context, cx, cy, r, bg, borderColor);

            if (image != null) {
                // The icon takes 70% of the smaller side; 30 gives 21.
                int size = (int) (Math.min(w, h) * 0.7);
                int ix = Math.round(cx) - size / 2;
                int iy = Math.round(cy) - size / 2;
                context.method_25302(class_10799.field_56883, image, ix, iy, 0, 0, size, size, 64, 64, 64, 64);
            } else {
                // The -4 matches half of the 8 px used to centre text in the square branch.
                context.method_27534(client.field_1772, method_25369(), Math.round(cx), Math.round(cy) - 4, textColor);
            }
            return;
        }

        // 方形
        pointerInside = mouseX >= x1 && mouseY >= y1 && mouseX < x1 + w && mouseY < y1 + h;

        // 圖示：hover 顯示淡色高亮底
        if (image != null) {
            if (pointerInside) context.method_25294(x1, y1, x1 + w, y1 + h, 0x40FFFFFF);
            // 留些內距（縮一個像素避免接觸框線）
            int size = Math.min(w, h) - 2;
            if (size < 1) size = Math.min(w, h);
            int ix = x1 + (w - size) / 2;
            int iy = y1 + (h - size) / 2;
            context.method_25302(class_10799.field_56883, image, ix, iy, 0, 0, size, size, 64, 64, 64, 64);
            // Image buttons draw no fill or border, only the hover tint.
            return;
        }

        int bg = pointerInside ? bgHoverColor : bgColor;
        context.method_25294(x1, y1, x1 + w, y1 + h, bg);
        drawRectBorder(context, x1, y1, w, h, borderColor);

        context.method_27534(client.field_1772, method_25369(), x1 + w / 2, y1 + (h - 8) / 2, textColor);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // 需可見、啟用，且指標在幾何內（圓形的正方形角落不觸發）
        if (!this.field_22764 || !this.field_22763 || !pointerInside) return false;

        // 「編輯」切換鈕：永不可拖動/縮放，點擊一律切換 edit 模式
        if (editToggle) {
            // The toggle button runs its action even in edit mode, so edit mode can always be
            // turned off.
            if (onPress != null) onPress.run();
            return true;
        }

        if (EditMode.active) {
            // 編輯模式下由此接手拖曳/縮放（攔截事件，按鈕不會被啟動）
            // 點擊=移動；右鍵=調整大小。已鎖定的功能不啟動。
            if (button == 1) { // 右鍵：調整大小
                // Returning true consumes the click, so a locked button neither drags nor runs its
                // action in edit mode.
                if (lockSize) return true; // 鎖定 → 吃事件但不動作
                dragMode = 2;
            } else {
                if (lockMove) return true; // 鎖定 → 吃事件但不動作
                dragMode = 1;
            }
            dragJustStarted = true;
            dragButton = button;
            return true;
        }
        if (onPress != null) onPress.run();
        return true; // 消耗事件
    }

    // ---------- 圓形繪製工具 ----------

    /** 正圓：先畫邊框色圓，再以內縮一個像素的底色圓覆蓋，達成細邊框 */
    private static void drawDiscAA(class_332 ctx, float cx, float cy, float r, int bg, int border) {
        fillDisc(ctx, cx, cy, r, border);
        // A disc 1 px smaller in the background colour covers the centre, leaving a ring about 1
        // px wide.
        fillDisc(ctx, cx, cy, r - 1.0f, bg);
    }

    /** 以逐列 scanline 填正圓（列範圍用像素中心取樣） */
    private static void fillDisc(class_332 ctx, float cx, float cy, float r, int color) {
        if (r <= 0) return;
        int minY = (int) Math.floor(cy - r);
        int maxY = (int) Math.ceil(cy + r);
        // Example cx = cy = 15, r = 10: rows 5..24; row 5 has dy = -9.5, half ≈ 3.12, and fills x
        // 12..18.
        for (int py = minY; py < maxY; py++) {
            float dy = (py + 0.5f) - cy;
            float v = r * r - dy * dy;
            // Rows that only touch the edge have no width and are skipped.
            if (v <= 0) continue;
            float half = (float) Math.sqrt(v);
            int x0 = Math.round(cx - half);
            int x1 = Math.round(cx + half);
            if (x1 > x0) ctx.method_25294(x0, py, x1, py + 1, color);
        }
    }

    private static void drawRectBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // All four strips lie inside the w×h box: top, bottom, left, right.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
