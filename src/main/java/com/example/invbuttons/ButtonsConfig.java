/*
 * Holds the JSON-mapped settings, with field initialisers as defaults for keys the JSON omits.
 * load reads the bundled resource once through Gson and caches the result for the rest of the
 * process; a missing resource, a null result or any exception yields a plain default instance.
 * parseColor turns hex colour strings into ARGB ints that the button code uses.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 對應 inventory-command-buttons.json。由 jar 內建資源載入。 */
public class ButtonsConfig {
    /** 全域開關：false = 整個模組停用（全不顯示）。 */
    public boolean enabled = true;
    public String shape = "circle";     // circle = 圓形，其餘為方形
    public int buttonWidth = 30;
    public int buttonHeight = 30;
    public int gap = 4;
    public int margin = 8;

    /** Debug：slot 格號除錯。預設關。 */
    public boolean debugSlots = false;
    /** Debug：計分板側邊欄文字除錯。預設關。 */
    public boolean debugSidebar = false;

    public String menuTitleContains = "";

    // PM / 交易功能
    public boolean pmEnabled = true;
    public String pmCommand = "/pm";
    public String pmMatchMode = "name";
    public boolean tradeEnabled = true;
    public String tradeCommand = "/trade";

    // 顏色設定（#RRGGBB 或 #AARRGGBB；各 entry 可單獨覆寫）
    public String textColor = "#FFFFFF";
    public String bgColor = "#C8202024";
    public String bgHoverColor = "#FF3A6EA5";
    public String borderColor = "#FF000000";

    public List<CommandButtonEntry> buttons = new ArrayList<>();

    private static final Gson GSON = new GsonBuilder().create();
    private static final String BUNDLED_RESOURCE = "inventory-command-buttons.json";
    /**
     * Once set, it is never cleared in this class, so the first load decides the config for all
     * later calls.
     */
    private static ButtonsConfig cached;

    /** 由 jar 內建資源載入（快取）。 */
    public static ButtonsConfig load() {
        if (cached != null) return cached;
        cached = loadFresh();
        return cached;
    }

    /** 讀 jar 內建資源；失敗回程式預設。 */
    private static ButtonsConfig loadFresh() {
        try (InputStream in = ButtonsConfig.class.getClassLoader().getResourceAsStream(BUNDLED_RESOURCE)) {
            if (in != null) {
                try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    ButtonsConfig cfg = GSON.fromJson(r, ButtonsConfig.class);
                    if (cfg != null) {
                        // An explicit null for buttons in the JSON would otherwise reach the
                        // callers that iterate it.
                        if (cfg.buttons == null) cfg.buttons = new ArrayList<>();
                        return cfg;
                    }
                }
            }
        } catch (Exception e) {
            // Read and parse errors both land here and fall back to the defaults. A missing
            // resource or an empty document falls back without a message.
            System.err.println("[InventoryCommandButtons] 讀取 jar 內建設定失敗，改用程式預設: " + e);
        }
        return new ButtonsConfig();
    }

    /** 解析 #AARRGGBB 或 #RRGGBB；解析失敗回傳 fallback。 */
    public static int parseColor(String hex, int fallback) {
        if (hex == null) return fallback;
        try {
            String s = hex.trim();
            if (s.startsWith("#")) s = s.substring(1);
            // Six digits get full alpha, for example "3A6EA5" becomes 0xFF3A6EA5. Eight digits
            // keep their own alpha, and the cast wraps values such as C8202024 into a negative
            // int. Any other length or bad digit returns fallback.
            if (s.length() == 6) return (int) (0xFF000000L | Long.parseLong(s, 16));
            if (s.length() == 8) return (int) Long.parseLong(s, 16);
        } catch (Exception ignored) {
        }
        return fallback;
    }
}
