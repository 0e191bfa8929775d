/*
 * Keeps per-key button layout entries in a map that loads from a pretty-printed JSON file in the
 * config directory on first access. put changes memory only, while clear and clearPrefix also
 * write the file; callers must call save to persist puts. If reading fails, the file is renamed to
 * a timestamped .bak and the map starts empty.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 容器按鈕版面設定：每個 key 的位置（容器比例）+ 大小。
 *
 * 檔案：{config}/invcmdbuttons-layout-v3.json（與主 config 分開）
 */
public final class LayoutStore {

    /**
     * fx and fy are positions as fractions of the container, and size is the button size.
     */
    public static class Entry {
        public float fx;
        public float fy;
        public int size;
        public Entry() {}
        public Entry(float fx, float fy, int size) { this.fx = fx; this.fy = fy; this.size = size; }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first access through all(); load() replaces it with a new map each time.
     */
    private static Map<String, Entry> map = null;

    private LayoutStore() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-layout-v3.json");
    }

    public static Map<String, Entry> all() {
        if (map == null) load();
        return map;
    }

    public static Entry get(String key) { return all().get(key); }

    public static void put(String key, float fx, float fy, int size) {
        // Overwrites any entry with the same key and does not save.
        all().put(key, new Entry(fx, fy, size));
    }

    public static void clear() { all().clear(); save(); }

    /** 清掉所有以 prefix 開頭的 key 並存檔。 */
    public static void clearPrefix(String prefix) { all().keySet().removeIf(k -> k.startsWith(prefix)); save(); }

    /** 去掉標題尾端的「(頁碼)」作為版面 key。 */
    public static String screenKey(String title) {
        if (title == null) return "";
        // Only a trailing parenthesised integer is removed. For example, "Box (3) " becomes "Box",
        // while "Box (a)" stays as it is.
        return title.replaceAll("\\s*\\(\\d+\\)\\s*$", "").trim();
    }

    public static void load() {
        // Starts from an empty map so a missing or unreadable file still leaves a usable map.
        map = new HashMap<>();
        try {
            Path p = file();
            if (Files.exists(p)) {
                String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                Type t = new TypeToken<Map<String, Entry>>() {}.getType();
                Map<String, Entry> m = GSON.fromJson(s, t);
                // Gson returns null for an empty file; in that case the empty map is kept.
                if (m != null) map = m;
            }
        } catch (Exception e) {
            System.err.println("[invcmdbuttons] 讀取版面設定失敗，原檔改名為 .bak: " + e);
            // Renaming keeps the unreadable file from being overwritten by the next save; a
            // failure to rename is ignored.
            try { Files.move(file(), file().resolveSibling(file().getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (Throwable ignored) {} // 免得下次存檔蓋掉
        }
    }

    public static void save() {
        try {
            Path p = file();
            Files.createDirectories(p.getParent());
            // all() makes sure the file was loaded first, so saving never writes an unloaded map
            // over existing data.
            Files.write(p, GSON.toJson(all()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("[invcmdbuttons] 儲存版面設定失敗: " + e);
        }
    }
}
