/*
 * Keeps one record per distinct stack passed to record(), keyed by a SHA-1 fingerprint of its name
 * and lore lines, and saves them as a pretty-printed JSON array in the config directory. All state
 * is static. The map loads lazily on first access through map(). The mutators record, link,
 * deleteLastSeenBefore and clearAll only set the dirty flag, and flush writes the whole map when
 * that flag is set. Records may point at a parent fingerprint, and chainOf follows those links in
 * both directions to rebuild a line from oldest to newest. The text helpers read lore lines and
 * styled segments from a stack for fingerprinting, detection and coloured display.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * 裝備紀錄：在容器畫面看到的裝備，依「指紋」（名稱 + lore，去掉右鍵/展開提示行）存一筆。
 * 重鑄/強化產生的新裝備記下來源裝備的指紋，串成改裝線。
 * 持久化至 config/invcmdbuttons-equipment.json；有變動才寫（flush）。
 */
public final class EquipmentStore {

    /** 一段同色文字：t = 文字，c = RGB（無顏色為白色）。 */
    public static final class Seg {
        /**
         * Defaults matter for Gson: a segment stored without t or c comes back as empty white text
         * rather than null.
         */
        public String t = "";
        public int c = 0xFFFFFF;
    }

    /**
     * Gson builds these from the file, so any field missing there comes back null; load() puts
     * back the string and list defaults before the entry is used.
     */
    public static final class EquipmentEntry {
        public String fingerprint;
        public String name = "";
        public List<Seg> nameColored = new ArrayList<>();
        /** 名稱為第一行，其後為 lore 各行，以 \n 串接。 */
        public String lore = "";
        /** 僅 lore 各行（不含名稱）。 */
        public List<List<Seg>> loreColored = new ArrayList<>();
        /**
         * Both times are epoch milliseconds from System.currentTimeMillis. firstSeen is set once
         * and picks the newest child in chainOf; lastSeen is refreshed on every record call and
         * drives deleteLastSeenBefore.
         */
        public long firstSeen = 0;
        public long lastSeen = 0;
        /**
         * Copied from the latest record call, with null stored as an empty string.
         */
        public String lastTitle = "";
        public String lastPos = "";
        public String lastWorld = "";
        /** "看到" = 一般紀錄；"重鑄" / "強化" = 由 link 產生。 */
        public String source = "看到";
        /** 由哪一件重鑄/強化而來（其指紋）；null = 無。 */
        public String parent = null;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until the first map() call loads it. A LinkedHashMap keeps file order, then
     * insertion order, and list(), chainOf's tie-breaking and the saved JSON all follow that
     * order.
     */
    private static Map<String, EquipmentEntry> entries = null;
    /**
     * Set by every mutator and cleared by flush just before it writes.
     */
    private static boolean dirty = false;

    private EquipmentStore() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-equipment.json");
    }

    private static Map<String, EquipmentEntry> map() {
        if (entries == null) load();
        return entries;
    }

    /**
     * The map is replaced before reading, so a missing file simply yields an empty store.
     */
    private static void load() {
        entries = new LinkedHashMap<>();
        try {
            Path p = file();
            if (Files.exists(p)) {
                String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                EquipmentEntry[] arr = GSON.fromJson(s, EquipmentEntry[].class);
                if (arr != null) for (EquipmentEntry e : arr) {
                    // Entries with no fingerprint are dropped because the fingerprint is the map
                    // key.
                    if (e == null || e.fingerprint == null || e.fingerprint.isEmpty()) continue;
                    if (e.name == null) e.name = "";
                    if (e.nameColored == null) e.nameColored = new ArrayList<>();
                    if (e.lore == null) e.lore = "";
                    if (e.loreColored == null) e.loreColored = new ArrayList<>();
                    if (e.lastTitle == null) e.lastTitle = "";
                    if (e.lastPos == null) e.lastPos = "";
                    if (e.lastWorld == null) e.lastWorld = "";
                    if (e.source == null) e.source = "看到";
                    // A repeated fingerprint replaces the earlier entry's value, but LinkedHashMap
                    // keeps that key at its first position.
                    entries.put(e.fingerprint, e);
                }
            }
        } catch (Throwable e) { // 讀不了的檔案先改名保留，免得下次 flush 蓋掉
            System.err.println("[invcmdbuttons] 讀取裝備紀錄失敗，原檔改名為 .bak: " + e);
            // The unreadable file is moved to a name like
            // invcmdbuttons-equipment.json.<millis>.bak, so the next flush writes a fresh file
            // beside it instead of over it. A failed move is ignored.
            try { Files.move(file(), file().resolveSibling(file().getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (Throwable ignored) {}
        }
    }

    /** 有變動才寫檔（EquipmentRecorder 在沒開選單時每 tick 呼叫）。 */
    public static void flush() {
        // A session that never touched the store has entries still null, so nothing is written.
        if (!dirty || entries == null) return;
        dirty = false;
        try {
            Path p = file();
            Files.createDirectories(p.getParent());
            // Writes the values as a JSON array, which is the same shape load() reads back.
            Files.write(p, GSON.toJson(new ArrayList<>(entries.values())).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable ignored) {}
    }

    // ===== 查詢 =====

    public static List<EquipmentEntry> list() {
        // Returns a new list, but the entry objects are the ones the map holds.
        return new ArrayList<>(map().values());
    }

    public static int count() {
        return map().size();
    }

    public static EquipmentEntry byFingerprint(String fp) {
        return fp == null ? null : map().get(fp);
    }

    /** 是否有某筆裝備由 fp 重鑄/強化而來。 */
    public static boolean hasChild(String fp) {
        if (fp == null) return false;
        // Linear scan over every entry, comparing each parent with fp.
        for (EquipmentEntry e : map().values()) if (fp.equals(e.parent)) return true;
        return false;
    }

    /** 經過此筆的整條改裝線（舊→新）；單獨一件則只含自己。 */
    public static List<EquipmentEntry> chainOf(EquipmentEntry entry) {
        List<EquipmentEntry> chain = new ArrayList<>();
        if (entry == null) return chain;
        // Fingerprints already placed in the chain. This stops both walks if parent links form a
        // loop, for example A→B→A.
        Set<String> seen = new HashSet<>();
        // 往上找到最舊的一代
        EquipmentEntry cur = entry;
        seen.add(cur.fingerprint);
        chain.add(cur);
        // The upward walk also ends at a parent fingerprint that has no entry, for example one
        // removed by deleteLastSeenBefore.
        while (cur.parent != null && !seen.contains(cur.parent)) {
            EquipmentEntry up = map().get(cur.parent);
            if (up == null) break;
            seen.add(up.fingerprint);
            // Prepending keeps the oldest generation first.
            chain.add(0, up);
            cur = up;
        }
        // 往下：每代取最新產生的那一件
        cur = entry;
        // If a record has two children with firstSeen 100 and 200, the one seen at 200 continues
        // the chain. On equal firstSeen, the strict > keeps whichever comes first in map order.
        while (true) {
            EquipmentEntry next = null;
            for (EquipmentEntry e : map().values()) {
                if (cur.fingerprint.equals(e.parent) && !seen.contains(e.fingerprint)
                        && (next == null || e.firstSeen > next.firstSeen)) {
                    next = e;
                }
            }
            if (next == null) break;
            seen.add(next.fingerprint);
            chain.add(next);
            cur = next;
        }
        return chain;
    }

    // ===== 變更 =====

    /** 看到一件裝備：第一次看到新增一筆，每次都更新最後出現時間與位置。 */
    public static void record(class_1799 stack, String title, String pos, String world) {
        String fp = fingerprintOf(stack);
        if (fp == null) return;
        long now = System.currentTimeMillis();
        EquipmentEntry e = map().get(fp);
        // Only the first sighting of a fingerprint fills in name, lore and colours. Later
        // sightings change only the last-seen fields.
        if (e == null) {
            e = new EquipmentEntry();
            e.fingerprint = fp;
            class_2561 nameText = stack.method_7964();
            e.name = nameText == null ? "" : nameText.getString();
            e.nameColored = segsOf(nameText);
            StringBuilder sb = new StringBuilder(e.name);
            // Unlike fingerprintOf, this keeps the hint lines, so lore shows the text exactly as
            // it was first seen.
            for (class_2561 line : loreLines(stack)) {
                sb.append('\n').append(line.getString());
                e.loreColored.add(segsOf(line));
            }
            e.lore = sb.toString();
            e.firstSeen = now;
            e.source = "看到";
            map().put(fp, e);
        }
        e.lastSeen = now;
        e.lastTitle = title == null ? "" : title;
        e.lastPos = pos == null ? "" : pos;
        e.lastWorld = world == null ? "" : world;
        dirty = true;
    }

    /** 記下 child 由 parent 重鑄/強化而來。 */
    public static void link(String childFp, String parentFp, String source) {
        // A self-link or an unknown child is ignored. The parent need not exist; chainOf just
        // stops there.
        if (childFp == null || parentFp == null || childFp.equals(parentFp)) return;
        EquipmentEntry child = map().get(childFp);
        if (child == null) return;
        child.parent = parentFp;
        // A null source keeps the child's current label.
        if (source != null) child.source = source;
        dirty = true;
    }

    /** 刪除最後出現早於 cutoff（epoch ms）的紀錄，回傳刪除件數。 */
    public static int deleteLastSeenBefore(long cutoff) {
        int before = map().size();
        // removeIf on the values view removes the entries from the map itself.
        map().values().removeIf(e -> e.lastSeen < cutoff);
        int n = before - map().size();
        // dirty is only set when something was removed. For example, 5 entries before and 3 after
        // gives n = 2.
        if (n > 0) dirty = true;
        return n;
    }

    public static void clearAll() {
        map().clear();
        // Marks dirty even when the map was already empty, so the next flush writes an empty
        // array.
        dirty = true;
    }

    // ===== 物品文字 =====

    /** 去掉 § 格式碼並 trim；null → ""。 */
    public static String cleanText(String s) {
        if (s == null) return "";
        // The pattern removes each § together with the one character after it. For example, "§aHi
        // §r" becomes "Hi ".trim() = "Hi".
        return s.replaceAll("§.?", "").trim();
    }

    /** lore 各行文字以 \n 串接；沒有 lore 回傳 null。 */
    public static String loreText(class_1799 stack) {
        List<class_2561> lines = loreLines(stack);
        // Returns null rather than "" so callers can tell a stack with no lore apart from one with
        // blank lore lines.
        if (lines.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) sb.append('\n');
            sb.append(lines.get(i).getString());
        }
        return sb.toString();
    }

    /** 有一行 lore 以「裝備類型」或「武器類型」開頭。 */
    public static boolean isEquipment(class_1799 stack) {
        for (class_2561 line : loreLines(stack)) {
            // Codes are stripped first, so a colour code at the start of a line does not hide the
            // type prefix.
            String t = cleanText(line.getString());
            if (t.startsWith(ServerText.EQUIP_TYPE) || t.startsWith(ServerText.WEAPON_TYPE)) return true;
        }
        return false;
    }

    /** 名稱 + lore（略過右鍵/展開提示行）的 SHA-1；空物品回傳 null。 */
    public static String fingerprintOf(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_2561 nameText = stack.method_7964();
        StringBuilder sb = new StringBuilder(nameText == null ? "" : nameText.getString());
        for (class_2561 line : loreLines(stack)) {
            String s = line.getString();
            // Hint lines are skipped, so the same item hashes alike whether or not a hint line is
            // present.
            if (s.contains(ServerText.HINT_RIGHT_CLICK) || s.contains(ServerText.HINT_EXPAND)) continue;
            sb.append('\n').append(s);
        }
        try {
            // SHA-1 gives 20 bytes, which become 40 lowercase hex characters. b & 0xFF stops
            // negative bytes from printing as ffffff..
            byte[] d = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(d.length * 2);
            for (byte b : d) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            // The fallback is String.hashCode in hex, at most 8 characters, so it can never equal
            // a 40-character SHA-1 key.
            return Integer.toHexString(sb.toString().hashCode());
        }
    }

    private static List<class_2561> loreLines(class_1799 stack) {
        List<class_2561> out = new ArrayList<>();
        if (stack == null || stack.method_7960()) return out;
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        if (lore == null || lore.comp_2400() == null) return out;
        // Null lines are dropped so callers can call getString on every element.
        for (class_2561 line : lore.comp_2400()) if (line != null) out.add(line);
        return out;
    }

    /** 依樣式拆成彩色段。 */
    private static List<Seg> segsOf(class_2561 text) {
        List<Seg> out = new ArrayList<>();
        if (text == null) return out;
        text.method_27658((style, str) -> {
            if (str != null && !str.isEmpty()) {
                Seg seg = new Seg();
                seg.t = str;
                class_5251 color = style == null ? null : style.method_10973();
                // The mask keeps only the low 24 RGB bits. A style with no colour gives white,
                // matching Seg's default.
                seg.c = color == null ? 0xFFFFFF : (color.method_27716() & 0xFFFFFF);
                out.add(seg);
            }
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }
}
