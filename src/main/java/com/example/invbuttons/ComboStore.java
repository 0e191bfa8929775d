/*
 * Keeps the user's combo entries in a static list that is loaded from a JSON file in the Fabric
 * config directory on first access and written back whole after each change. list() returns the
 * live list, so callers such as the editor can change an entry in place and then call save(). A
 * file that fails to load is moved aside rather than overwritten.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 組合按鈕使用者清單：用「裝備欄」或「技能欄」單獨一端也可建立。
 * equip = 裝備欄號，skill = 技能欄號，0 = 未指定該端。
 * 顯示文字：自訂名稱優先，空則自動「裝<equip>技<skill>」（缺的那端省略）。
 * 持久化至 config/invcmdbuttons-combos.json。
 */
public final class ComboStore {

    public static final class ComboEntry {
        /** 裝備欄號；0 = 無此端 */
        public int equip = 0;
        /** 技能欄號；0 = 無此端 */
        public int skill = 0;
        /**
         * Blank means the display text is built by label(equip, skill).
         */
        public String label = "";           // 空 → 使用 ComboStore.label(equip, skill)
        public int bg = 0xFF202024;
        public int text = 0xFFFFFFFF;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null means not loaded yet; list() loads on first use.
     */
    private static List<ComboEntry> entries = null;

    private ComboStore() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-combos.json");
    }

    public static List<ComboEntry> list() {
        if (entries == null) load();
        return entries;
    }

    public static void load() {
        // Each call starts a new list, discarding any unsaved in-memory changes; null array
        // elements in the JSON are skipped.
        entries = new ArrayList<>();
        try {
            Path p = file();
            if (Files.exists(p)) {
                String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                ComboEntry[] arr = GSON.fromJson(s, ComboEntry[].class);
                if (arr != null) for (ComboEntry e : arr) if (e != null) entries.add(e);
            }
        } catch (Throwable e) { // 讀不了的檔案先改名保留，免得下次存檔蓋掉
            System.err.println("[invcmdbuttons] 讀取組合按鈕失敗，原檔改名為 .bak: " + e);
            // The timestamp suffix keeps older backups from clashing, and the list stays empty for
            // this session.
            try { Files.move(file(), file().resolveSibling(file().getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (Throwable ignored) {}
        }
    }

    public static void save() {
        // Goes through list(), so saving before any load reads the file first; write errors are
        // silently dropped.
        try { Files.write(file(), GSON.toJson(list()).getBytes(StandardCharsets.UTF_8)); }
        catch (Throwable ignored) {}
    }

    /** 新增一個組合並寫檔（由編輯器呼叫） */
    public static void add(ComboEntry e) {
        list().add(e);
        save();
    }

    /** 依索引刪除（由編輯器呼叫） */
    public static void remove(int index) {
        // Out-of-range indexes do nothing and write nothing.
        if (index >= 0 && index < list().size()) { list().remove(index); save(); }
    }

    /** 預設顯示文字：兩端 → 「裝a技b」；單端 → 「裝a」/「技b」；皆空 → 「?」 */
    public static String label(int equip, int skill) {
        // Any value of 0 or below counts as absent, so label(-1, 2) gives 技2.
        if (equip > 0 && skill > 0) return "裝" + equip + "技" + skill;
        if (equip > 0) return "裝" + equip;
        if (skill > 0) return "技" + skill;
        return "?";
    }
}
