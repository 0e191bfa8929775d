/*
 * Wires the mod into the client at startup. Game messages are checked for the in-combat notice,
 * which cancels a running series, and chat lines get an alert sound and recoloring. Per-tick
 * handlers drive page turning, series navigation, equipment recording and a one-time update
 * notice. Equipment records are flushed on disconnect and on shutdown, and client-side block
 * clicks record coordinates and dimension. Every container screen that opens gets its render hooks
 * and, when enabled and configured, a freshly built set of buttons.
 */
package com.example.invbuttons;

import com.example.invbuttons.mixin.HandledScreenAccessor;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_465;

public class InventoryButtonsClient implements ClientModInitializer {
    public static final String MOD_ID = "invcmdbuttons";
    private static boolean updateShown = false;

    @Override
    public void onInitializeClient() {
        ChatPmLinker.register();

        // 戰鬥中無法使用 → 取消系列執行；聊天字色 + 警報音
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) -> {
            // Runs for overlay messages as well as chat, so the combat notice cancels the series
            // wherever it appears.
            if (message != null && message.getString().contains("戰鬥中無法使用")) {
                MenuNavigator.cancel();
            }
            if (!overlay && message != null) {
                // The sound check gets the plain text only and is skipped for overlay messages.
                ChatColors.maybePlaySound(message.getString());
            }
            // Overlay messages are returned unchanged; only chat-area messages go through
            // ChatColors.process.
            return overlay ? message : ChatColors.process(message);
        });

        // 每 tick 推進頁面導航（隨身背包翻頁）與系列動作導航
        ClientTickEvents.END_CLIENT_TICK.register(PageNavigator::tick);
        ClientTickEvents.END_CLIENT_TICK.register(MenuNavigator::tick);
        // 裝備紀錄
        ClientTickEvents.END_CLIENT_TICK.register(EquipmentRecorder::tick);
        // 離線/關閉遊戲時 flush 裝備紀錄
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Flushing on both disconnect and shutdown writes pending equipment records whichever
            // way the session ends.
            EquipmentStore.flush();
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            EquipmentStore.flush();
        });
        // 點方塊時記錄座標與維度
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Records only on the branch where method_8608 is true and a hit result exists.
            if (world.method_8608() && hit != null) {
                class_2338 bp = hit.method_17777();
                // The position becomes "x, y, z", for example "10, 64, -3", sent together with the
                // dimension identifier string.
                EquipmentRecorder.noteBlockClick(
                        bp.method_10263() + ", " + bp.method_10264() + ", " + bp.method_10260(),
                        world.method_27983().method_29177().toString());
            }
            // The listener only records, and returns class_1269.field_5811 in every case.
            return class_1269.field_5811;
        });

        // 非同步檢查是否有新版本 → 發現新版本即自動顯示更新通知頁（本次啟動只顯示一次；使用者已略過該版本則不打擾）。
        // 觸發時機：玩家已進入世界、未開任何介面。
        UpdateChecker.checkAsync();
        // Polled each tick because the check finishes later. updateShown limits the notice to one
        // per launch, and the field_1724 and field_1755 tests wait until a player exists and no
        // screen is open.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (UpdateChecker.available && !updateShown
                    && client.field_1724 != null && client.field_1755 == null
                    && !UpdateChecker.latest.equals(UpdateStore.getDismissed())) {
                updateShown = true;
                client.method_1507(new UpdateNotifyScreen(null,
                        UpdateChecker.current, UpdateChecker.latest,
                        "https://legacy.curseforge.com/minecraft/mc-mods/example-inventory-buttons/files"));
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only handled screens get hooks; the pattern also binds the typed screen used below.
            if (!(screen instanceof class_465<?> handled)) {
                return;
            }

            // Loaded on every screen init, so the later lambdas see the config as it was when this
            // screen opened.
            ButtonsConfig cfg = ButtonsConfig.load();

            // 換畫面一律先清掉舊的圖片彈窗（圖片只留在建立它的那個容器）
            ImagePopup.hide();
            // 編輯模式畫格線，再畫圖片彈窗
            ScreenEvents.afterRender(handled).register((scr, ctx, mx, my, d) -> {
                if (EditMode.active) EditMode.renderGrid(ctx, scr.field_22789, scr.field_22790);
                ImagePopup.render(ctx, scr.field_22789, scr.field_22790);
            });

            // 系列導航執行中 → 第一次繪製前通知 MenuNavigator 選單已開啟
            if (MenuNavigator.isRunning()) {
                // A one-element array lets the lambda flip the flag, so onMenuOpened runs on the
                // first frame only.
                final boolean[] snapped = {false};
                ScreenEvents.beforeRender(handled).register((scr, ctx, mx, my, d) -> {
                    if (snapped[0]) return;
                    snapped[0] = true;
                    if (scr instanceof class_465<?> hs) {
                        MenuNavigator.onMenuOpened(hs, client);
                    }
                });
            }

            // 以下按鈕與 slot debug 只在設定啟用時生效
            if (!cfg.enabled) return;

            // ===== Slot 編號顯示（編輯模式 / debugSlots）=====
            ScreenEvents.afterRender(handled).register((scr, ctx, mx, my, d) -> {
                // Slot numbers appear in edit mode or when debugSlots is set.
                if (!EditMode.active && !cfg.debugSlots) return;
                if (!(scr instanceof class_465<?> hs)) return;
                HandledScreenAccessor acc = (HandledScreenAccessor) hs;
                class_1703 sh = hs.method_17577();
                for (int i = 0; i < sh.field_7761.size(); i++) {
                    class_1735 s = sh.field_7761.get(i);
                    // Slot coordinates are relative to the container origin, which the accessor
                    // exposes.
                    int x = acc.invcmd$getX() + s.field_7873;
                    int y = acc.invcmd$getY() + s.field_7872;
                    ctx.method_25294(x, y, x + 12, y + 9, 0xC0000000);
                    // The yellow label is the index in the handler's slot list, which is the
                    // numbering that SLOT steps and paths use.
                    ctx.method_51433(client.field_1772, Integer.toString(i), x + 1, y + 1, 0xFFFFFF00, true);
                }
            });

            // ===== 配方書按鈕偵測顯示（編輯模式開啟時：畫出掃描框 + 編號）=====
            ScreenEvents.afterRender(handled).register((scr, ctx, mx, my, d) -> {
                if (!EditMode.active) return;
                // The reflective scan runs again on every frame while edit mode is on.
                List<class_339> rbBtns = RecipeBookProbe.findResultButtons(scr);
                ctx.method_51433(client.field_1772, "配方書按鈕偵測: " + rbBtns.size(), 2, 2, 0xFF00FF66, true);
                for (int i = 0; i < rbBtns.size(); i++) {
                    class_339 w = rbBtns.get(i);
                    int x = w.method_46426(), y = w.method_46427();
                    ctx.method_25294(x, y, x + 12, y + 9, 0xC0007700);
                    ctx.method_51433(client.field_1772, Integer.toString(i), x + 1, y + 1, 0xFFFFFFFF, true);
                }
            });

            // A null or blank filter lets every container through.
            String filter = cfg.menuTitleContains == null ? "" : cfg.menuTitleContains.trim();
            if (!filter.isEmpty()
                    && !handled.method_25440().getString().contains(filter)) return;

            // 畫面 key：標題含「隨身背包」→ backpack；其他容器依扣掉玩家 36 格後的格數區分
            String scrTitle = handled.method_25440().getString();
            // For example, 63 slots become "container:27". A screen with 36 or fewer slots keeps
            // its full count, so 36 slots become "container:36".
            String scrKey = scrTitle.contains("隨身背包") ? "backpack"
                    : "container:" + (handled.method_17577().field_7761.size() - 36 > 0
                            ? handled.method_17577().field_7761.size() - 36 : handled.method_17577().field_7761.size());

            // 沒有設定任何按鈕 → 不建立按鈕
            if (cfg.buttons.isEmpty()) return;
            // 抓側欄文字
            String sidebarText = SidebarReader.getSidebarText();
            if (cfg.debugSidebar && client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("[Sidebar] " + SidebarReader.getDebugSummary()),
                        false);
            }
            // Buttons are built once per init, and ButtonLayout.tick repositions them before each
            // frame is drawn.
            ScreenButtons sb = ButtonFactory.build(client, handled, cfg, scrKey, sidebarText);
            ScreenEvents.beforeRender(handled).register(
                    (scr, ctx, mx, my, d) -> ButtonLayout.tick(scr, sb, cfg));
        });
    }
}
