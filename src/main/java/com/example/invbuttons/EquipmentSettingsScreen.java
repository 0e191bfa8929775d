/*
 * Builds the recorder's settings page: one button toggles recording and one cycles the text size,
 * and both rebuild the screen after the change so their labels show the new state. Two delete
 * buttons act on the stored records, one for everything and one for entries last seen before a
 * number of hours typed in the field beside it. A status line and the live record count are drawn
 * every frame. Closing returns to the screen that opened this one.
 */
package com.example.invbuttons;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Settings screen for the equipment recorder. */
public class EquipmentSettingsScreen extends class_437 {

    private static final String OLDER_LABEL = "刪除該小時數前未出現";
    private static final String ALL_LABEL = "刪除全部紀錄";
    private final class_437 parent;
    private class_342 hoursField;
    private class_4185 olderBtn, allBtn;
    // Two-click confirm: first click arms (label changes), second within armed
    // state runs the deletion. Avoids an extra modal while still guarding data.
    private boolean armOlder = false;
    private boolean armAll = false;
    private String statusMsg = "";

    public EquipmentSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("裝備記錄設定"));
        this.parent = parent;
    }

    /**
     * Disarms both delete buttons and restores their labels; arming one button calls this first,
     * so at most one is ever armed. The null checks cover calls made before the buttons exist.
     */
    private void resetDeleteLabels() {
        armOlder = false; armAll = false;
        if (olderBtn != null) olderBtn.method_25355(class_2561.method_43470(OLDER_LABEL));
        if (allBtn != null) allBtn.method_25355(class_2561.method_43470(ALL_LABEL));
    }

    /**
     * Any blank or non-numeric text, such as "" or "abc", gives -1, which the delete handler
     * rejects along with zero and negatives.
     */
    private int parseHours() {
        try { return Integer.parseInt(hoursField.method_1882().trim()); }
        catch (Exception e) { return -1; }
    }

    @Override
    protected void method_25426() {
        // Init runs again whenever the screen is rebuilt, and that creates fresh buttons with
        // default labels, so any pending confirmation is dropped to match.
        armOlder = false; armAll = false;

        int cx = this.field_22789 / 2;
        // The rows below sit 28 pixels apart, starting 74 pixels above the vertical center.
        int y = this.field_22790 / 2 - 74;

        method_37063(class_4185.method_46430(
                class_2561.method_43470("裝備記錄:" + (EquipmentConfig.recordingEnabled() ? "開啟" : "關閉")),
                b -> { EquipmentConfig.toggleRecording(); this.method_41843(); })
                .method_46434(cx - 110, y, 220, 20).method_46431());

        // Display text size.
        method_37063(class_4185.method_46430(
                class_2561.method_43470("顯示文字大小:" + EquipmentConfig.textSizeLabel()),
                b -> { EquipmentConfig.cycleTextSize(); this.method_41843(); })
                .method_46434(cx - 110, y + 28, 220, 20).method_46431());

        allBtn = class_4185.method_46430(
                class_2561.method_43470(ALL_LABEL),
                b -> {
                    if (!armAll) {
                        resetDeleteLabels(); armAll = true;
                        b.method_25355(class_2561.method_43470("確定清空全部?再按一次"));
                        return;
                    }
                    armAll = false;
                    // The count is read before clearing, so the message reports how many entries
                    // were removed.
                    int n = EquipmentStore.count();
                    EquipmentStore.clearAll();
                    b.method_25355(class_2561.method_43470(ALL_LABEL));
                    statusMsg = "已清空全部(" + n + " 件)";
                })
                .method_46434(cx - 110, y + 56, 220, 20).method_46431();
        method_37063(allBtn);

        hoursField = new class_342(this.field_22793, cx - 110, y + 84, 46, 20, class_2561.method_43470(""));
        // The field starts at 24 hours, and the next call caps input at six characters.
        hoursField.method_1852("24");
        hoursField.method_1880(6);
        this.method_37063(hoursField);

        olderBtn = class_4185.method_46430(
                class_2561.method_43470(OLDER_LABEL),
                b -> {
                    if (!armOlder) {
                        resetDeleteLabels(); armOlder = true;
                        b.method_25355(class_2561.method_43470("確定?再按一次刪除"));
                        return;
                    }
                    armOlder = false;
                    // The label is restored before the hours are checked, so an invalid entry
                    // still needs two fresh clicks to retry.
                    b.method_25355(class_2561.method_43470(OLDER_LABEL));
                    int h = parseHours();
                    if (h <= 0) { statusMsg = "請在左方輸入正確的小時數"; return; }
                    // Computed in long arithmetic; for example, 24 hours moves the cutoff back
                    // 86,400,000 ms, and even 999999 hours does not overflow.
                    long cutoff = System.currentTimeMillis() - h * 3_600_000L;
                    int n = EquipmentStore.deleteLastSeenBefore(cutoff);
                    statusMsg = "已刪除 " + n + " 件(最後看到於 " + h + " 小時前)";
                })
                .method_46434(cx - 60, y + 84, 170, 20).method_46431();
        method_37063(olderBtn);

        method_37063(
                class_4185.method_46430(class_2561.method_43470("完成"), b -> method_25419())
                        .method_46434(cx - 50, y + 112, 100, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        // A dark translucent fill is drawn over the default background.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101014);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        ctx.method_27534(this.field_22793, this.field_22785, cx, this.field_22790 / 2 - 96, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("關閉記錄可避免低階裝置卡頓(查詢頁仍可看已記錄資料)"),
                cx, this.field_22790 / 2 - 86, 0xFF8FA0AE);
        // The status stays hidden until a delete has run.
        if (!statusMsg.isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43470(statusMsg),
                    cx, this.field_22790 / 2 + 62, 0xFFFFD479);
        }
        // The count is read on every frame, so it drops as soon as a deletion runs.
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("已記錄 " + EquipmentStore.count() + " 件"),
                cx, this.field_22790 / 2 + 80, 0xFFB8C0C8);
    }

    @Override
    public void method_25419() {
        // The parent screen is shown again instead of closing all screens.
        this.field_22787.method_1507(parent);
    }
}
