package com.example.invbuttons;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;

/**
 * Full-screen popup that shows one picture over a dimmed backdrop.
 */
public final class ImagePopup {
    private ImagePopup() {}

    /** Natural pixel size per texture, read once from the texture resource and
     *  cached so the layout can fit the image without distorting it. */
    private static final Map<class_2960, int[]> dims = new HashMap<>();

    private static class_2960 shown = null;
    /** Multiple of the fit-to-screen size. */
    private static float shownScale = 1.0f;
    private static int clickCount = 0;

    public static boolean isShowing() { return shown != null; }
    public static void hide() { shown = null; }

    public static int getClickCount() { return clickCount; }

    /**
     * Decide what to show for one click and store it.
     *   • egg roll   → `egg` (when its size can be read)
     *   • otherwise  → next picture in `images`, cycling by clickCount
     *                  (egg hits do not advance it)
     * Nothing available → shows nothing.
     */
    public static void trigger(List<class_2960> images, class_2960 egg,
                               double eggChance, int popupScalePercent) {
        // Percent to multiplier, clamped to at least 1%.
        float popupScale = Math.max(1, popupScalePercent) / 100f;
        // eggChance is a percent: 5 shows the egg on about 5% of clicks, 0 or less never, 100 or
        // more always. An egg whose size can't be read falls through to the picture list.
        if (egg != null && Math.random() * 100 < eggChance && ensureDims(egg)) {
            shown = egg;
            shownScale = popupScale;
        } else if (images != null && !images.isEmpty()) {
            class_2960 pick = images.get(clickCount % images.size());
            // The count advances even when the picked picture can't be read, so that click shows
            // nothing and the next click moves on. With 3 pictures, clicks show 0, 1, 2, 0.
            clickCount++;
            shown = ensureDims(pick) ? pick : null;
            shownScale = popupScale;
        } else {
            shown = null;
        }
    }

    /** Read and cache the picture's pixel size; false if it can't be opened,
     *  so the popup shows nothing. */
    private static boolean ensureDims(class_2960 id) {
        // Only successful reads are cached, so a picture that failed is retried on each click.
        if (dims.containsKey(id)) return true;
        int[] wh = readDims(id);
        if (wh == null) return false;
        dims.put(id, wh);
        return true;
    }

    /** Open the resource and read the image's width and height. */
    private static int[] readDims(class_2960 id) {
        class_310 mc = class_310.method_1551();
        try {
            Optional<class_3298> res = mc.method_1478().method_14486(id);
            if (res.isEmpty()) return null;
            try (InputStream is = res.get().method_14482()) {
                class_1011 img = class_1011.method_4309(is);
                int[] wh = {img.method_4307(), img.method_4323()};
                img.close();
                return wh;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draw the popup over the whole screen: a translucent black backdrop, then
     * the picture centered, fitted to the screen keeping its aspect ratio and
     * multiplied by the popup scale.
     */
    public static void render(class_332 ctx, int screenW, int screenH) {
        if (shown == null) return;
        int[] d = dims.get(shown);
        if (d == null) return; // can't size/center it → stay invisible
        int iw = d[0], ih = d[1];

        ctx.method_25294(0, 0, screenW, screenH, 0xC0000000);

        // Example: a 512×256 picture on a 480×270 screen fits at 0.9375, giving 480×240 at (0,
        // 15). At 50% it is 240×120 at (120, 75).
        float scale = Math.min((float) screenW / iw, (float) screenH / ih) * shownScale;
        // Each side is at least 1 pixel, so a tiny scale still draws something.
        int dw = Math.max(1, (int) (iw * scale));
        int dh = Math.max(1, (int) (ih * scale));
        // Scales above 100% exceed the screen and give negative x or y, which keeps the picture
        // centered.
        int x = (screenW - dw) / 2;
        int y = (screenH - dh) / 2;

        ctx.method_25302(class_10799.field_56883, shown, x, y,
                0.0F, 0.0F, dw, dh, iw, ih, iw, ih);
    }
}
