/*
 * Holds the fixed text fragments that other code matches against tooltips, container titles and
 * chat lines by substring. Keeping them as named constants gives each match a logical identity in
 * one place.
 */
package com.example.invbuttons;

/**
 * 集中存放從伺服器/介面抓取比對用的文字，以「子字串」比對；
 * 全部收斂在這裡，標明「邏輯身分」而非僅字面值。
 */
public final class ServerText {
    /**
     * The private constructor keeps this a pure constant holder that is never instantiated.
     */
    private ServerText() {}

    // ── Tooltip 解析 ──
    public static final String REQ_LEVEL = "需求等級";
    public static final String EQUIP_TYPE = "裝備類型";
    public static final String WEAPON_TYPE = "武器類型";
    public static final String RECAST_COUNT = "已重鑄次數";

    // 右鍵/展開提示行
    public static final String HINT_RIGHT_CLICK = "右鍵";
    public static final String HINT_EXPAND = "展開";

    // 容器標題（比對 GUI 畫面名）
    public static final String TITLE_MARKET = "交易市場";
    public static final String TITLE_BUY = "購買物品";
    // 物品 tooltip 中的合成/兌換需求行
    public static final String LORE_CRAFT_REQ = "合成需求";
    public static final String LORE_EXCHANGE_REQ = "兌換需求";
    /**
     * These three are container titles despite following the lore constants, so they are compared
     * against screen names, not tooltip lines.
     */
    public static final String TITLE_REBUILD = "裝備重鑄";
    public static final String TITLE_ENHANCE = "裝備強化";
    public static final String TITLE_BULK_SELL = "批量出售";

    // ── 聊天訊息過濾（豐收祭 / 地脈，判別用）──
    public static final String MSG_HARVEST_TAG = "[豐收祭]";
    public static final String MSG_HARVEST_BODY = "距離豐收祭開始還有";
    public static final String MSG_LEYLINE_TAG = "[地脈]";
    public static final String MSG_LEYLINE_BODY = "目標座標";

    // ── 防呆提示字串 ──
    public static final String MSG_COMBAT_BLOCK = "戰鬥中無法使用";

    // 容器標題
    public static final String TITLE_BACKPACK = "隨身背包";
}
