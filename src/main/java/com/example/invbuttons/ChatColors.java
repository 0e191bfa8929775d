/*
 * Classifies chat lines into four channels by their text prefix, then recolors either the whole
 * line or only the part after the speaker, and plays per-channel or alert sounds. A single lazily
 * loaded Settings object in a static field is shared by process, maybePlaySound and the settings
 * screen. get loads that object from the JSON config on first use, and save writes it back. detect
 * returns both the channel and the index where the message body starts, and process passes that
 * index to recolor as the split point.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_7923;

/**
 * 聊天室訊息依「頻道」自動分辨 + 染色/播音效。頻道依訊息本身的前綴格式判斷：
 *   私訊      "<名 -> 名>msg"（依箭頭右邊的對象判方向）
 *   隊伍      "[隊伍]名>>msg"
 *   公共      "名 > msg"
 *   DC        "[DC]名 > msg"
 * 每頻道三種模式：關閉 / 整行染色 / 僅訊息內容。
 * 設定存 config/invcmdbuttons-chatcolors.json。
 */
public final class ChatColors {

    /**
     * These channel indices are used by detect, byIndex and the NAMES array, so NAMES must stay in
     * this order.
     */
    public static final int TEAM = 0, PM = 1, PUBLIC = 2, DC = 3;
    public static final String[] NAMES = {"隊伍", "私訊", "公共", "DC"};

    /**
     * SOUND_NAMES and SOUND_IDS are parallel arrays: a saved soundSel picks the label from one and
     * the sound id from the other. Index 0 has a null id, meaning no sound.
     */
    public static final String[] SOUND_NAMES = {"關", "鐘", "叮", "風鈴", "經驗", "升級", "按鈕"};
    private static final String[] SOUND_IDS = {
            null,
            "block.note_block.bell",
            "block.note_block.pling",
            "block.note_block.chime",
            "entity.experience_orb.pickup",
            "entity.player.levelup",
            "ui.button.click"
    };

    /** 私訊音效播放方向：0=僅傳送(我發給別人) 1=僅接收(別人發給我) 2=都播 */
    public static final String[] PM_DIR_NAMES = {"僅傳送", "僅接收", "傳送/接收"};

    public static class ChannelSetting {
        public int mode = 0;          // 0關 1整行 2僅內容
        public int color = 0xFFFFFF;
        public int soundSel = 0;      // SOUND_NAMES index（0=關）

        public ChannelSetting() {}
        public ChannelSetting(int color) { this.color = color; }
    }

    public static class Settings {
        public ChannelSetting team   = new ChannelSetting(0xFFFF55);
        public ChannelSetting pm     = new ChannelSetting(0xFF55FF);
        public ChannelSetting pub    = new ChannelSetting(0xFFFFFF);
        public ChannelSetting dc     = new ChannelSetting(0x55FFFF);
        /** 私訊音效哪邊才播：0=傳送(僅我發) 1=接收(僅別人發給我) 2=都播 */
        public int pmSoundDir = 1;
        /** 私訊名稱是否加底線（名字仍可點） */
        public boolean pmUnderline = true;
        /** 豐收祭「距離豐收祭開始還有」提醒音效（SOUND_NAMES index） */
        public int harvestSound = 2;
        /** 地脈「目標座標」提醒音效 */
        public int leylineSound = 2;

        public Settings() {
            pm.soundSel = 2; // 私訊預設叮
        }
        /**
         * Any index other than 0, 1 or 2 falls through to dc, so this method never returns null.
         */
        public ChannelSetting byIndex(int i) {
            switch (i) {
                case TEAM: return team;
                case PM:   return pm;
                case PUBLIC: return pub;
                default:   return dc;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first get or load. Both resetDefaults and load replace the object outright,
     * so a reference kept from before goes stale.
     */
    private static Settings settings = null;

    private ChatColors() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-chatcolors.json");
    }

    public static Settings get() {
        // Loads on first access only; later calls return the same object without reading the file
        // again.
        if (settings == null) load();
        return settings;
    }

    /** 回復所有聊天顏色/音效設定為預設值並寫檔。 */
    public static void resetDefaults() {
        settings = new Settings();
        save();
    }

    public static void load() {
        // Defaults are set first, so a missing file, a read error or a null JSON result all leave
        // a usable Settings. Gson builds Settings through its no-argument constructor, so
        // top-level fields absent from the file keep these defaults.
        settings = new Settings();
        try {
            Path p = file();
            if (Files.exists(p)) {
                String json = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                Settings s = GSON.fromJson(json, Settings.class);
                if (s != null) settings = s;
            }
        } catch (Exception e) {
            System.err.println("[invcmdbuttons] 讀取聊天顏色失敗: " + e);
        }
    }

    public static void save() {
        try {
            Path p = file();
            // Creates the config directory if needed. Failures are printed and swallowed, and the
            // in-memory settings stay as they are.
            Files.createDirectories(p.getParent());
            Files.write(p, GSON.toJson(get()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("[invcmdbuttons] 儲存聊天顏色失敗: " + e);
        }
    }

    // ===== 頻道偵測（純字串，無外部依賴） =====

    /**
     * 回傳 {頻道index, 內容起始index}；方向旗標(僅PM) 另帶第3欄：1=以我作接收方(->我) 0=以我作發送方(->別人)。
     * @param full 訊息的完整字串
     * @return null=未知頻道
     */
    public static int[] detect(String full) {
        if (full == null || full.isEmpty()) return null;
        // 私訊：<名 -> 對象>msg
        if (full.startsWith("<")) {
            // Worked example: for "<ab -> 你>hi", arrow is 4 and the '>' searched from index 8 is
            // found at 9. The target "你" marks the line incoming, and the body starts at 10,
            // giving {PM, 10, 1}.
            int arrow = full.indexOf(" -> ");
            if (arrow >= 0) {
                int gt = full.indexOf('>', arrow + 4);
                if (gt >= 0) {
                    String to = full.substring(arrow + 4, gt).trim();
                    // Any target other than these two is treated as outgoing (0).
                    int incoming = (to.equals("您") || to.equals("你")) ? 1 : 0; // 對象是我=接收
                    return new int[]{PM, skipSpaces(full, gt + 1), incoming};
                }
            }
        }
        // Example: "[隊伍]ab>>hi" finds ">>" at 6, so the body starts at 8, giving {TEAM, 8}.
        if (full.startsWith("[隊伍]")) {
            int i = full.indexOf(">>");
            if (i >= 0) return new int[]{TEAM, skipSpaces(full, i + 2)};
        }
        // A [DC] line without " > " falls through to the public rule, which needs the same
        // separator and so returns null as well.
        if (full.startsWith("[DC]")) {
            int i = full.indexOf(" > ");
            if (i >= 0) return new int[]{DC, skipSpaces(full, i + 2)};
        }
        // Needs at least one character before " > ". For "ab > hi" the match is at 2; index 4 is a
        // space that skipSpaces passes over, giving {PUBLIC, 5}.
        int i = full.indexOf(" > ");
        if (i > 0) return new int[]{PUBLIC, skipSpaces(full, i + 2)};
        return null;
    }

    /**
     * Returns the first non-space index at or after i, or s.length() if only spaces remain. An
     * empty body therefore yields an index at the end of the string.
     */
    private static int skipSpaces(String s, int i) {
        while (i < s.length() && s.charAt(i) == ' ') i++;
        return i;
    }

    /** 依頻道設定染色，回傳新 Text（模式 0 原樣返回）。讀 full 字串定位內容起點。 */
    public static class_2561 process(class_2561 message) {
        if (message == null) return null;
        Settings st = get();
        String full = message.getString();
        int[] det = detect(full);
        if (det == null) return message;
        ChannelSetting cs = st.byIndex(det[0]);
        // Mode 0 returns the very same message object. Mode 1 recolors from index 0, and mode 2
        // from the body start found by detect.
        if (cs.mode == 0) return message;
        int sep = (cs.mode == 1) ? 0 : det[1];
        return recolor(message, sep, cs.color);
    }

    /** sep=0 整行；否則 sep 之後套色。 */
    private static class_2561 recolor(class_2561 message, int sep, int rgb) {
        class_5251 color = class_5251.method_27717(rgb);
        class_5250 out = class_2561.method_43473();
        // pos holds the running character offset in a one-element array because the lambda cannot
        // assign a captured local.
        int[] pos = {0};
        message.method_27658((style, str) -> {
            int start = pos[0], end = start + str.length();
            // Segments wholly before sep keep their style, segments wholly after it get the
            // channel color, and a segment straddling sep is split. With sep 5 and segment "ab >
            // hi" at offset 0, cut is 5, so "ab > " keeps its style and "hi" is colored.
            if (end <= sep) {
                out.method_10852(class_2561.method_43470(str).method_10862(style));
            } else if (start >= sep) {
                out.method_10852(class_2561.method_43470(str).method_10862(style.method_27703(color)));
            } else {
                int cut = sep - start;
                out.method_10852(class_2561.method_43470(str.substring(0, cut)).method_10862(style));
                out.method_10852(class_2561.method_43470(str.substring(cut)).method_10862(style.method_27703(color)));
            }
            pos[0] = end;
            // Returning empty keeps the visit going through every segment.
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }

    /** 依所選音效 index 播放（0=關）。 */
    private static void playSel(int soundSel) {
        // Index 0 and any out-of-range index map to null, so nothing plays.
        String id = (soundSel > 0 && soundSel < SOUND_IDS.length) ? SOUND_IDS[soundSel] : null;
        if (id == null) return;
        // Every failure, including a missing client or an unresolved sound id, is caught and
        // ignored, so this method does not throw.
        try {
            class_310 mc = class_310.method_1551();
            if (mc == null || mc.method_1483() == null) return;
            class_3414 ev = class_7923.field_41172.method_63535(class_2960.method_60655("minecraft", id));
            if (ev != null) VersionCompat.playUiSound(mc, ev);
        } catch (Throwable ignore) {
        }
    }

    /** 選音效時試聽用。 */
    public static void previewSound(int soundSel) {
        playSel(soundSel);
    }

    public static void maybePlaySound(String full) {
        if (full == null || full.isEmpty()) return;
        Settings st = get();

        // 豐收祭「距離豐收祭開始還有」提醒音
        if (full.contains("[豐收祭]") && full.contains("距離豐收祭開始還有")) {
            playSel(st.harvestSound);
            return;
        }
        // 地脈「目標座標」提醒音
        if (full.contains("[地脈]") && full.contains("目標座標")) {
            playSel(st.leylineSound);
            return;
        }

        int[] det = detect(full);
        if (det == null) return;                 // 未知頻道：不播
        ChannelSetting cs = st.byIndex(det[0]);
        if (cs.soundSel <= 0) return;
        if (det[0] == PM) {                      // 私訊：依方向過濾
            // PM results from detect always carry the direction flag; the fallback of 1 treats a
            // missing flag as incoming. pmSoundDir 2 plays in both directions, 1 only for incoming
            // and 0 only for outgoing, and any other value plays nothing for private messages.
            int incoming = det.length > 2 ? det[2] : 1;
            int want = st.pmSoundDir;
            boolean play = (want == 2)
                    || (want == 1 && incoming == 1)   // 僅接收
                    || (want == 0 && incoming == 0);  // 僅傳送
            if (!play) return;
        }
        playSel(cs.soundSel);
    }
}
