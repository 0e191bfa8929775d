package com.example.invbuttons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;

/** Records equipment seen in open container screens, and links rebuild
 *  before/after pairs on the 裝備重鑄 / 裝備強化 screens
 *  (slot 1 = before, slot 7 = result). */
public final class EquipmentRecorder {
    private EquipmentRecorder() {}

    // Sync id and slot contents of the last processed screen state.
    private static Integer lastSyncId = null;
    private static List<class_1799> lastSnapshot = null;

    /** Set while a 裝備重鑄 or 裝備強化 screen is open (null otherwise). */
    private static String linkSource = null;
    private static final int RB_SLOT_BEFORE = 1;
    private static final int RB_SLOT_AFTER = 7;
    private static String rbEvolve = null;   // fingerprint at the head of the current chain
    private static String rbLastResult = null;
    private static String rbLastBefore = null;

    private static final long FLUSH_INTERVAL_MS = 60_000;
    private static long lastFlushMs = 0;

    // The block clicked last, for location attribution of the next screen.
    private static String clickedPos = null;
    private static String clickedWorld = "";
    private static long clickedMs = 0;
    private static final long CLICK_PAIR_WINDOW_MS = 3_000;

    // Screen location cache, refreshed only when the handler's sync id changes.
    // A block click counts only if it happened within CLICK_PAIR_WINDOW_MS
    // before that change.
    private static Integer locSyncId = null;
    private static String curTitle = "";
    private static String curPos = "";
    private static String curWorld = "";
    /** Sentinel title for the player's own inventory screen. */
    private static final String LOC_PLAYER_INV = "玩家背包";

    public static void noteBlockClick(String pos, String worldId) {
        clickedPos = pos;
        clickedWorld = worldId == null ? "" : worldId;
        clickedMs = System.currentTimeMillis();
    }

    /** On screen change only: a fresh click (≤3s) sets the position; otherwise
     *  attribution clears. The same handler (same syncId) changes nothing. */
    private static void updateLocation(class_1703 handler, String title) {
        // Only a change of sync id re-runs attribution; content changes within the same handler
        // keep the earlier title and position.
        if (locSyncId != null && locSyncId == handler.field_7763) return;
        locSyncId = handler.field_7763;
        curTitle = handler instanceof class_1723
                ? LOC_PLAYER_INV
                : EquipmentStore.cleanText(title);
        if (clickedPos != null
                && System.currentTimeMillis() - clickedMs <= CLICK_PAIR_WINDOW_MS) {
            curPos = clickedPos;
            curWorld = clickedWorld;
        } else {
            curPos = "";
            curWorld = "";
        }
        // The click is used up here, so it can attribute at most one screen, even if another opens
        // within the window.
        clickedPos = null;
    }

    public static void tick(class_310 client) {
        if (client == null || client.field_1724 == null) return;
        long nowMs = System.currentTimeMillis();
        // This is checked before the recording and screen guards, so periodic flushes go on while
        // recording is off or no container screen is open.
        if (nowMs - lastFlushMs >= FLUSH_INTERVAL_MS) {
            lastFlushMs = nowMs;
            EquipmentStore.flush();
        }
        if (!EquipmentConfig.recordingEnabled()) { resetAll(); return; }
        class_437 scr = client.field_1755;
        if (!(scr instanceof class_465<?> screen)) { resetAll(); return; }
        class_1703 handler = screen.method_17577();
        String title = screen.method_25440().getString();
        // Unchanged content ends the tick here, so the lore scan and recording run only when a
        // slot or the sync id changes.
        if (!contentChanged(handler)) return;
        // Excluded screens still take a snapshot. Otherwise contentChanged would report a change,
        // and rescan, on every tick.
        if (isExcludedScreen(title, handler)) { clearLinkState(); snapshot(handler); return; }

        updateLocation(handler, title); // attribution first: recording and rebuild tracking both use it
        scanAndRecord(handler);

        // Rebuild links are tracked only on the 裝備重鑄 and 裝備強化 screens.
        String src = title.contains("裝備重鑄") ? "重鑄"
                   : title.contains("裝備強化") ? "強化" : null;
        if (src == null) {
            clearLinkState();
        } else if (!src.equals(linkSource)) {
            linkSource = src;
            seedRebuild(handler);
        } else {
            trackRebuild(handler, src);
        }
        snapshot(handler);
    }

    private static void clearLinkState() {
        linkSource = null;
        rbEvolve = rbLastResult = rbLastBefore = null;
    }

    /** Flushes the store, then clears all cached screen state. */
    private static void resetAll() {
        EquipmentStore.flush();
        lastSyncId = null;
        lastSnapshot = null;
        // Clearing locSyncId makes the next screen re-run attribution even if it reuses the
        // previous sync id.
        locSyncId = null;
        clearLinkState();
    }

    /** Market and purchase screens, and screens whose container items list
     *  crafting or exchange requirements, are not recorded. */
    private static boolean isExcludedScreen(String title, class_1703 handler) {
        if (title != null && (title.contains("交易市場") || title.contains("購買物品"))) {
            return true;
        }
        // Only the container part, all but the last 36 slots, is checked for requirement lore.
        // With 90 slots that is slots 0–53; with 36 or fewer, none.
        int containerEnd = Math.max(0, handler.field_7761.size() - 36);
        for (int i = 0; i < containerEnd; i++) {
            class_1799 stack = handler.field_7761.get(i).method_7677();
            if (stack.method_7960()) continue;
            String lore = EquipmentStore.loreText(stack);
            if (lore != null && (lore.contains("合成需求") || lore.contains("兌換需求"))) {
                return true;
            }
        }
        return false;
    }

    /** The last 36 slots are the player's inventory and hotbar; they are
     *  recorded under the player's inventory, the rest under the screen. */
    private static void scanAndRecord(class_1703 handler) {
        int size = handler.field_7761.size();
        // With 63 slots, slots 0–26 go under the screen title and slots 27–62 under the player's
        // inventory, which gets no position or world.
        int split = Math.max(0, size - 36);
        // On 批量出售 screens the player's range is recorded first.
        boolean sellMirror = curTitle.contains("批量出售");
        if (sellMirror) {
            recordRange(handler, split, size, LOC_PLAYER_INV, "", "");
            recordRange(handler, 0, split, curTitle, curPos, curWorld);
        } else {
            recordRange(handler, 0, split, curTitle, curPos, curWorld);
            recordRange(handler, split, size, LOC_PLAYER_INV, "", "");
        }
    }

    private static void recordRange(class_1703 handler, int from, int to,
            String title, String pos, String world) {
        for (int i = from; i < to; i++) {
            class_1799 stack = handler.field_7761.get(i).method_7677();
            if (!stack.method_7960() && EquipmentStore.isEquipment(stack)) {
                EquipmentStore.record(stack, title, pos, world);
            }
        }
    }

    private static String slotFp(class_1703 handler, int slot) {
        // Out-of-range indices give null instead of throwing, so a screen with fewer than 8 slots
        // yields no before or after.
        return (slot < 0 || slot >= handler.field_7761.size()) ? null
                : EquipmentStore.fingerprintOf(handler.field_7761.get(slot).method_7677());
    }

    private static class_1799 slotStack(class_1703 handler, int slot) {
        return (slot < 0 || slot >= handler.field_7761.size())
                ? class_1799.field_8037 : handler.field_7761.get(slot).method_7677();
    }

    /** Starts a new chain from the current input slot when a rebuild screen opens. */
    private static void seedRebuild(class_1703 handler) {
        rbLastResult = null;
        rbEvolve = rbLastBefore = slotFp(handler, RB_SLOT_BEFORE);
    }

    /** Records new results and links them to the chain head; a new input of
     *  the same name continues the chain, any other new input restarts it. */
    private static void trackRebuild(class_1703 handler, String source) {
        String before = slotFp(handler, RB_SLOT_BEFORE);
        String after = slotFp(handler, RB_SLOT_AFTER);
        // If seeding found no fingerprint, the first input fingerprint seen becomes the chain
        // head.
        if (rbEvolve == null && before != null) rbEvolve = before;

        // A new result: record it and link it to the chain head.
        if (after != null && !after.equals(before) && !after.equals(rbLastResult)
                && !after.equals(rbEvolve)) {
            EquipmentStore.record(slotStack(handler, RB_SLOT_AFTER), curTitle, curPos, curWorld);
            if (rbEvolve != null) {
                EquipmentStore.link(after, rbEvolve, source);
            }
            // The result becomes the head, so the next rebuild links to it and the links form a
            // chain.
            rbLastResult = after;
            rbEvolve = after;
        }

        // A new input: continue the chain when the name matches the head's entry.
        if (before != null && !before.equals(rbLastBefore)
                && !before.equals(rbEvolve) && !before.equals(rbLastResult)) {
            // The head's entry was recorded earlier, so its stored name can be compared. A
            // different name starts a new chain with no link.
            if (rbEvolve != null && sameName(slotStack(handler, RB_SLOT_BEFORE), rbEvolve)) {
                EquipmentStore.record(slotStack(handler, RB_SLOT_BEFORE), curTitle, curPos, curWorld);
                EquipmentStore.link(before, rbEvolve, source);
                rbEvolve = before;
            } else {
                rbEvolve = before;
                rbLastResult = null;
            }
        }
        rbLastBefore = before;
    }

    /** Whether the stored entry for `fp` carries the stack's display name. */
    private static boolean sameName(class_1799 stack, String fp) {
        if (stack == null || stack.method_7960() || fp == null) return false;
        EquipmentStore.EquipmentEntry e = EquipmentStore.byFingerprint(fp);
        return e != null && e.name != null
                && e.name.equals(stack.method_7964().getString());
    }

    private static boolean contentChanged(class_1703 handler) {
        // The size check runs before the loop, so lastSnapshot.get(i) never reads past the
        // snapshot.
        if (lastSnapshot == null || lastSyncId == null || lastSyncId != handler.field_7763
                || handler.field_7761.size() != lastSnapshot.size()) {
            return true;
        }
        for (int i = 0; i < handler.field_7761.size(); i++) {
            class_1799 current = handler.field_7761.get(i).method_7677();
            class_1799 prior = lastSnapshot.get(i);
            if (!class_1799.method_7973(current, prior)) return true;
        }
        return false;
    }

    private static void snapshot(class_1703 handler) {
        lastSyncId = handler.field_7763;
        List<class_1799> snapshot = new ArrayList<>();
        for (class_1735 slot : handler.field_7761) {
            snapshot.add(slot.method_7677().method_7972());
        }
        lastSnapshot = snapshot;
    }
}
