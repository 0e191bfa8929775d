package com.example.invbuttons;

import java.util.List;

// 從 JSON 反序列化的按鈕資料模型
public class CommandButtonEntry {
    /**
     * Fields carry initial values, so Gson leaves keys missing from the JSON at these defaults.
     */
    public String label = "";
    public String image;                // 圖片路徑
    public String command;              // 要送出的指令
    public List<Integer> path;
    public int recipeIndex = -1;        // 配方索引；-1 = 不用
    public int equipSlot = 0;           // 裝備欄號；0 = 無
    public int skillSlot = 0;           // 技能欄號；0 = 無
    public String clickType = "left";   // left / right
    public String area = "right";       // left / right
    public String popupImage;             // 單一彈窗圖
    public List<String> popupImages;    // 多張彈窗輪播；留空 = 不用輪播
    public String eggImage;                // 彩蛋圖
    /**
     * Given as a percentage, so 2.5 means a 2.5% chance.
     */
    public double eggChance = 0.0;         // 彩蛋機率 0-100；0 = 不用
    public int popupScale = 100;        // 彈窗縮放（%）
    public boolean lockSize = false;    // true = 不可在編輯模式調整大小
    public boolean lockMove = false;    // true = 不可在編輯模式移動
    public int size = 0;                // 按鈕尺寸 px（10~80，3px 遞增）
    public String shape;                // 形狀
    public String showIfSidebarContains; // 側欄含此文字才顯示（留空=不限）
    public String hideIfSidebarContains; // 側欄含此文字就隱藏（留空=不限）
    public String bgColor;              // 背景色
    public String bgHoverColor;
    public String textColor;
    public String borderColor;
}
