/*
 * Runs a queued series of menu steps, one action per tick at most. The start methods reset state
 * and fill the deque, and tick peeks at the head and removes it only when its action fires. After
 * each click a baseline of the sync id and copies of every stack is taken. A SLOT or GOTO_INV step
 * waits until that baseline differs, so each click waits for the previous one to show an effect.
 * GOTO_INV also adds a 500 ms pause, and cancel empties the queue.
 */
package com.example.invbuttons;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_490;

/**
 * 容器按鈕的系列執行導航器：每 tick 依序執行一串步驟。
 *
 * 步驟型別：
 *   RECIPE(i) — 當前畫面須為玩家背包：配方書第 i 個結果按鈕出現後點它
 *   SLOT(slot)— 當前畫面須為箱子型容器：內容已變（上一步已生效）且該槽非空才點
 *   GOTO_INV  — 同樣等箱子型容器內容變了，再關閉容器並開啟玩家背包，之後等 0.5 秒
 *
 * 同步防呆：每次點擊後抓一份「syncId + 各槽 copy()」基準快照；
 * 輪詢時內容一變 or syncId 變 = 伺服器已回應 → 可點下一步。
 */
public final class MenuNavigator {

    private enum Type { RECIPE, SLOT, GOTO_INV }

    private static final class Step {
        final Type type;
        final int value;
        Step(Type t, int v) { type = t; value = v; }
        static Step recipe(int i) { return new Step(Type.RECIPE, i); }
        static Step slot(int s)   { return new Step(Type.SLOT, s); }
        static Step gotoInv()     { return new Step(Type.GOTO_INV, 0); }
    }

    /**
     * The head is the current step; the series counts as running while the deque is non-empty.
     */
    private static final Deque<Step> pending = new ArrayDeque<>();
    /**
     * The mouse button passed with every slot click of the current series.
     */
    private static int clickButton = 0;

    /**
     * A null baseline counts as changed, so the next step fires without waiting.
     */
    private static Integer baseSyncId = null;
    private static List<class_1799> baseStacks = null;
    /**
     * Wall-clock time before which tick does nothing.
     */
    private static long waitUntilMs = 0;

    private MenuNavigator() {}

    public static boolean isRunning() { return !pending.isEmpty(); }

    public static void cancel() {
        pending.clear();
        baseSyncId = null;
        baseStacks = null;
    }

    public static void onMenuOpened(class_465<?> screen, class_310 client) {
    }

    /** 指令序列：送出指令後依序點 path 的各槽。指令為空則只排入槽位步驟。 */
    public static void start(String command, List<Integer> path, int clickButton,
                             class_465<?> screen, class_310 client) {
        // Any series already in progress is discarded.
        reset(clickButton);
        addSlots(path);
        // With no command, the slot steps start against whatever screen is open, with no baseline
        // to wait on.
        if (command == null || command.isBlank()) return;
        // The snapshot is taken before the command is sent, so the first slot click waits for the
        // command's effect. A null screen leaves no baseline.
        if (screen != null) snapshot(screen.method_17577());
        sendCommand(client, command.trim());
    }

    /** 配方序列：先點配方書第 recipeIndex 個按鈕，再依序點 path 的各槽。 */
    public static void startRecipe(int recipeIndex, List<Integer> path, int clickButton,
                                   class_465<?> screen, class_310 client) {
        reset(clickButton);
        pending.add(Step.recipe(recipeIndex));
        addSlots(path);
    }

    /**
     * 裝備 + 技能組合：
     *   equipSlot 1-7 → 點配方書 0 → 點槽 45+equipSlot。
     *   skillSlot 1-7 →（前面有裝備步時先回背包）點配方書 1 → 點槽 11 → 點槽 45+skillSlot。
     * 有任一步時最後回到背包。
     */
    public static void startCombo(int equipSlot, int skillSlot, int clickButton,
                                  class_465<?> screen, class_310 client) {
        // For example, equipSlot 3 and skillSlot 5 queue RECIPE 0, SLOT 48, GOTO_INV, RECIPE 1,
        // SLOT 11, SLOT 50 and GOTO_INV. Values outside 1 to 7 skip their part, and when both are
        // outside that range nothing is queued.
        reset(clickButton);
        boolean hasEquip = equipSlot >= 1 && equipSlot <= 7;
        boolean hasSkill = skillSlot >= 1 && skillSlot <= 7;
        if (hasEquip) {
            pending.add(Step.recipe(0));
            pending.add(Step.slot(45 + equipSlot));
        }
        if (hasSkill) {
            if (hasEquip) pending.add(Step.gotoInv());
            pending.add(Step.recipe(1));
            pending.add(Step.slot(11));
            pending.add(Step.slot(45 + skillSlot));
        }
        if (hasEquip || hasSkill) pending.add(Step.gotoInv());
    }

    public static void tick(class_310 client) {
        if (pending.isEmpty() || client == null || client.field_1724 == null) return;
        // This is the pause after a GOTO_INV step.
        if (System.currentTimeMillis() < waitUntilMs) return;

        class_437 scr = client.field_1755;
        if (!(scr instanceof class_465<?> hs)) return;
        class_1703 handler = hs.method_17577();
        Step step = pending.peek();

        if (step.type == Type.RECIPE) {
            // Waits until the probe finds more result buttons than the step's index, which is when
            // that index exists.
            if (handler instanceof class_1723
                    && RecipeBookProbe.findResultButtons(hs).size() > step.value) {
                pending.poll();
                RecipeBookProbe.clickIndex(hs, step.value);
                // The baseline is this handler, so a chest opening with a different sync id counts
                // as changed.
                snapshot(handler);
            }
            return;
        }

        // SLOT / GOTO_INV 只在箱子型容器畫面執行
        if (!(handler instanceof class_1707)) return;

        // A missing baseline always allows the step.
        boolean changed = baseStacks == null || contentChanged(handler);

        if (step.type == Type.SLOT) {
            if (!changed) return; // 等上一步生效
            int slotId = step.value;
            // An out-of-range or empty slot is not removed, so the same step is retried on every
            // tick.
            if (slotId < 0 || slotId >= handler.field_7761.size()) return;
            if (handler.field_7761.get(slotId).method_7677().method_7960()) return;
            pending.poll();
            if (client.field_1761 != null) {
                // The click uses the handler's sync id, the stored button and
                // class_1713.field_7790.
                client.field_1761.method_2906(handler.field_7763, slotId, clickButton,
                        class_1713.field_7790, client.field_1724);
            }
            snapshot(handler);
        } else { // GOTO_INV — 也要等上一步生效才關閉容器
            if (!changed) return;
            pending.poll();
            // Closes the current container and opens class_490 for the player in its place.
            client.field_1724.method_7346();
            client.method_1507(new class_490(client.field_1724));
            // 清基準快照 + 等 0.5 秒再進行下一步
            baseSyncId = null;
            baseStacks = null;
            waitUntilMs = System.currentTimeMillis() + 500;
        }
    }

    // ---------- 內部 ----------

    private static void reset(int clickButton) {
        pending.clear();
        MenuNavigator.clickButton = clickButton;
        baseSyncId = null;
        baseStacks = null;
        waitUntilMs = 0;
    }

    private static void addSlots(List<Integer> path) {
        if (path == null) return;
        // Null entries in the path are skipped.
        for (Integer s : path) if (s != null) pending.add(Step.slot(s));
    }

    private static void snapshot(class_1703 handler) {
        baseSyncId = handler.field_7763;
        List<class_1799> list = new ArrayList<>();
        // Copies are stored so that later changes to the live stacks do not move the baseline.
        for (class_1735 s : handler.field_7761) list.add(s.method_7677().method_7972());
        baseStacks = list;
    }

    private static boolean contentChanged(class_1703 handler) {
        if (baseStacks == null || baseSyncId == null) return true;
        // A different sync id means a new container has opened.
        if (handler.field_7763 != baseSyncId) return true; // 新容器開啟
        if (handler.field_7761.size() != baseStacks.size()) return true;
        for (int i = 0; i < handler.field_7761.size(); i++) {
            // Any slot whose stack differs by method_7973 counts as a change.
            if (!class_1799.method_7973(handler.field_7761.get(i).method_7677(), baseStacks.get(i))) return true;
        }
        return false;
    }

    private static void sendCommand(class_310 client, String cmd) {
        if (client == null || client.field_1724 == null) return;
        // A leading slash is stripped and the rest goes to method_45730; anything else goes to
        // method_45729 unchanged.
        if (cmd.startsWith("/")) client.field_1724.field_3944.method_45730(cmd.substring(1));
        else client.field_1724.field_3944.method_45729(cmd);
    }
}
