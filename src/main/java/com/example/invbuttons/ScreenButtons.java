/*
 * Holds the custom buttons made for one opened menu. Five fields name the single control buttons,
 * and the lists group the rest by placement, including the backpack page buttons. isPlayerInv
 * marks whether the menu is the player's inventory.
 */
package com.example.invbuttons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_339;

/**
 * 開啟選單後的一組自訂按鈕集合。
 * 由 ButtonFactory 建立，由 ButtonLayout 每 frame 更新。
 */
public final class ScreenButtons {
    public CommandButton editBtn;
    public CommandButton colorBtn;
    public CommandButton resetPosBtn;
    public CommandButton addComboBtn;
    public CommandButton equipLogBtn;

    public final List<class_339> rightButtons = new ArrayList<>();
    public final List<class_339> bottomButtons = new ArrayList<>();
    public final List<class_339> cornerButtons = new ArrayList<>();
    public final List<class_339> topRightButtons = new ArrayList<>();
    public final List<class_339> bottomRightButtons = new ArrayList<>();
    /** 隨身背包翻頁鈕 */
    public final List<class_339> pageButtons = new ArrayList<>();

    public boolean isPlayerInv;
}
