/*
 * Shows a screen announcing a newer version, with the current and latest version strings and the
 * download address, over a dark translucent overlay. Three buttons sit in a row below center: one
 * opens the address in the system browser, one simply closes, and one records the latest version
 * as dismissed through UpdateStore before closing. Closing returns to the screen that was showing
 * when this one was opened.
 */
package com.example.invbuttons;

import java.net.URI;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** 有新版本釋出時跳出的提示畫面：前往下載 / 稍後再說 / 不再提醒（該版本）。 */
public class UpdateNotifyScreen extends class_437 {
    private final class_437 parent;
    private final String current, latest, url;

    public UpdateNotifyScreen(class_437 parent, String current, String latest, String url) {
        super(class_2561.method_43470("有可用更新"));
        this.parent = parent;
        this.current = current;
        this.latest = latest;
        this.url = url;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        // The button row starts 30 pixels below the vertical center, under the four text lines
        // drawn between center minus 50 and center plus 8.
        int y = this.field_22790 / 2 + 30;
        // Buttons are 100 wide at offsets -165, -50 and +65 from center, leaving 15-pixel gaps;
        // e.g. on a 400-wide screen they start at x 35, 150 and 265.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("前往下載"), b -> {
            try {
                // A malformed address and a browser that cannot be opened both land in the catch;
                // the nested catch means a clipboard error also leaves the click without visible
                // effect.
                class_156.method_668().method_673(new URI(url));
            } catch (Throwable t) {
                // 無法開啟瀏覽器時改為複製網址到剪貼簿
                try { this.field_22787.field_1774.method_1455(url); } catch (Throwable ignored) {}
            }
        }).method_46434(cx - 165, y, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("稍後再說"), b -> method_25419()).method_46434(cx - 50, y, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("不再提醒"), b -> {
            // Only the latest version string is recorded, so the dismissal is tied to that one
            // release, and it is stored before the screen closes.
            UpdateStore.setDismissed(latest);
            method_25419();
        }).method_46434(cx + 65, y, 100, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        // The overlay is painted after the default background, so it tints whatever lies beneath
        // at about three-quarter opacity.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101014);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2, cy = this.field_22790 / 2;
        ctx.method_27534(this.field_22793, class_2561.method_43470("Celestmere-QuickMenu"), cx, cy - 50, 0xFF8FE3A0);
        ctx.method_27534(this.field_22793, class_2561.method_43470("發現新版本!"), cx, cy - 32, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793, class_2561.method_43470("目前 v" + current + "  →  最新 v" + latest), cx, cy - 12, 0xFFFFD96B);
        ctx.method_27534(this.field_22793, class_2561.method_43470(url), cx, cy + 8, 0xFF9AA0A6);
    }

    @Override
    public void method_25419() {
        // Both the later and dismiss buttons end here, returning to the parent screen instead of
        // leaving no screen open.
        this.field_22787.method_1507(parent);
    }
}
