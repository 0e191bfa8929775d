package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Equipment query/filter engine + persisted saved queries ("invcmdbuttons-equipment-queries.json").
 * Pure logic, no Minecraft UI types. Lore is inspected best effort:
 * type = text after "裝備類型" / "武器類型", level = first number after "需求等級", recast = first number after "已重鑄次數".
 */
public final class EquipmentQuery {
    /**
     * Static holder only; saved queries are shared through the static list below.
     */
    private EquipmentQuery() {}

    /** One query condition set. All present constraints are AND-ed, or OR-ed when {@link #orMode}. */
    public static final class Condition {
        public List<String> types = new ArrayList<>();   // match any (OR within types)
        public Integer levelMin = null, levelMax = null;
        public Integer recastMin = null, recastMax = null;
        public List<String> sources = new ArrayList<>(); // "看到" / "重鑄" / "強化"; match any
        public List<String> terms = new ArrayList<>();   // keywords; AND (or OR when orMode)
        public boolean orMode = false;

        public boolean isEmpty() {
            return types.isEmpty() && levelMin == null && levelMax == null && recastMin == null && recastMax == null
                && sources.isEmpty() && terms.isEmpty();
        }
    }

    public static final class SavedQuery { public String name = ""; public Condition cond = new Condition(); }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first savedList() call, which loads the file lazily; load() also resets it.
     */
    private static List<SavedQuery> saved = null;

    /** Source tag values offered for filtering. */
    public static final String[] SOURCE_VALUES = {"看到", "重鑄", "強化"};

    /**
     * Maps only "看到" to its display label; every other source is shown as stored.
     */
    public static String sourceLabel(String source) { return "看到".equals(source) ? "紀錄" : source; }

    /** Equipment type label parsed from the "裝備類型" or "武器類型" lore line, else "". */
    public static String typeOf(EquipmentStore.EquipmentEntry e) {
        if (e == null || e.lore == null) return "";
        // The first lore line that starts with a type key and contains a colon wins. Key lines
        // without a colon are skipped and the search continues.
        for (String ln : e.lore.split("\n", -1)) {
            String t = ln.trim();
            if (t.startsWith("裝備類型") || t.startsWith("武器類型")) {
                int idx = t.indexOf(':'); if (idx < 0) idx = t.indexOf('：'); // fall back to the full-width colon
                if (idx >= 0) return t.substring(idx + 1).trim();
            }
        }
        return "";
    }

    /** First integer on the lore line starting with "需求等級" (e.g. "需求等級：24" → 24), else null. */
    public static Integer levelOf(EquipmentStore.EquipmentEntry e) {
        return firstIntAfter(e, "需求等級");
    }

    /** First integer on the lore line starting with "已重鑄次數" (e.g. "已重鑄次數：6" → 6), else null. */
    public static Integer recastOf(EquipmentStore.EquipmentEntry e) {
        return firstIntAfter(e, "已重鑄次數");
    }

    /**
     * Takes the first run of digits anywhere on the first key line that has digits. "需求等級：10-20"
     * gives 10, and a minus sign is ignored, so "-5" gives 5.
     */
    private static Integer firstIntAfter(EquipmentStore.EquipmentEntry e, String key) {
        if (e == null || e.lore == null) return null;
        for (String ln : e.lore.split("\n", -1)) {
            String t = ln.trim();
            if (!t.startsWith(key)) continue;
            StringBuilder num = new StringBuilder();
            boolean started = false;
            for (int i = 0; i < t.length(); i++) {
                char c = t.charAt(i);
                if (c >= '0' && c <= '9') { num.append(c); started = true; }
                else if (started) break;
            }
            if (num.length() > 0) {
                // A run too long for an int returns null at once; later lines are not tried.
                try { return Integer.parseInt(num.toString()); } catch (NumberFormatException ignored) { return null; }
            }
        }
        return null;
    }

    /** Preferred ordering for type chips (unknown/custom types appended after, in first-seen order). */
    private static final String[] TYPE_ORDER = new String[] {
        "劍", "杖", "弓", "匕首", "頭盔", "胸甲", "護腿", "靴子", "肩飾", "腰帶", "披風", "手套", "耳環", "項鍊", "戒指", "護符"
    };

    /** Distinct equipment types present in the current store, in display order. */
    public static List<String> presentTypes() {
        // Insertion order keeps unknown types in first-seen order. Removing each TYPE_ORDER hit
        // leaves only those unknown types for addAll, e.g. {靴子, custom, 劍} becomes [劍, 靴子,
        // custom].
        Set<String> set = new LinkedHashSet<>();
        for (EquipmentStore.EquipmentEntry e : EquipmentStore.list()) {
            String ty = typeOf(e);
            if (!ty.isEmpty()) set.add(ty);
        }
        List<String> out = new ArrayList<>();
        for (String t : TYPE_ORDER) if (set.remove(t)) out.add(t);
        out.addAll(set);
        return out;
    }

    /**
     * Does this entry satisfy the present constraints in {@code c} (all of them, or any one in OR mode)?
     * An empty condition matches everything.
     */
    public static boolean matches(EquipmentStore.EquipmentEntry e, Condition c) {
        if (c == null || c.isEmpty()) return true;
        List<Boolean> preds = new ArrayList<>();

        // An entry with no parsable type yields "", so it matches only if "" is among the selected
        // types.
        if (!c.types.isEmpty()) preds.add(c.types.contains(typeOf(e)));
        if (c.levelMin != null || c.levelMax != null) {
            Integer lv = levelOf(e);
            preds.add(inRange(lv, c.levelMin, c.levelMax));
        }
        if (c.recastMin != null || c.recastMax != null) {
            Integer rc = recastOf(e);
            preds.add(inRange(rc, c.recastMin, c.recastMax));
        }
        if (!c.sources.isEmpty()) preds.add(c.sources.contains(e.source));
        if (!c.terms.isEmpty()) {
            String lore = e.lore == null ? "" : e.lore;
            // Each non-empty term is its own predicate: in AND mode all terms must appear in the
            // lore, in OR mode one is enough.
            for (String term : c.terms) {
                if (term.isEmpty()) continue;
                preds.add(lore.contains(term));
            }
        }
        // Reached when the only constraints were empty terms; this counts as no constraint.
        if (preds.isEmpty()) return true;
        if (c.orMode) { for (Boolean b : preds) if (b) return true; return false; }
        for (Boolean b : preds) if (!b) return false; return true;
    }

    /** Numeric range check; entries with an unknown value never satisfy an active numeric bound. */
    private static boolean inRange(Integer v, Integer min, Integer max) {
        // With min greater than max, no value can pass, so nothing matches.
        if (v == null) return false;
        if (min != null && v < min) return false;
        if (max != null && v > max) return false;
        return true;
    }

    // --- persistence ---
    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-equipment-queries.json"); }

    public static List<SavedQuery> savedList() { if (saved == null) load(); return saved; }

    public static void load() {
        // Reset first so a missing or unreadable file leaves an empty list rather than stale
        // entries.
        saved = new ArrayList<>();
        try {
            Path p = file(); if (!Files.exists(p)) return;
            String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            SavedQuery[] arr = GSON.fromJson(s, SavedQuery[].class);
            if (arr != null) for (SavedQuery q : arr) {
                // Unnamed entries are dropped because store and delete look queries up by name; a
                // missing cond becomes match-all.
                if (q == null || q.name == null || q.name.isEmpty()) continue;
                if (q.cond == null) q.cond = new Condition();
                saved.add(q);
            }
        } catch (Throwable e) { // 讀不了的檔案先改名保留，免得下次存檔蓋掉
            System.err.println("[invcmdbuttons] 讀取查詢條件失敗，原檔改名為 .bak: " + e);
            // The timestamp suffix keeps each failed file as a separate backup.
            try { Files.move(file(), file().resolveSibling(file().getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (Throwable ignored) {}
        }
    }

    public static void save() {
        try { Files.write(file(), GSON.toJson(savedList()).getBytes(StandardCharsets.UTF_8)); } catch (Throwable ignored) {}
    }

    public static void store(String name, Condition c) {
        if (name == null || name.isEmpty() || c == null) return;
        List<SavedQuery> list = savedList();
        // Same name (exact, case-sensitive) overwrites in place and keeps its list position. Every
        // change is written at once.
        for (SavedQuery q : list) if (q.name.equals(name)) { q.cond = c; save(); return; }
        SavedQuery q = new SavedQuery(); q.name = name; q.cond = c; list.add(q); save();
    }

    public static void delete(String name) { List<SavedQuery> list = savedList(); list.removeIf(q -> q.name.equals(name)); save(); }
}
