/*
 * Builds the button set for one handled screen from ButtonsConfig and returns it as a
 * ScreenButtons. It merges the configured entries with ComboStore entries (the latter only on the
 * player inventory) and drops entries whose sidebar conditions fail. For each remaining entry it
 * resolves colours, size, shape and images, picks a press action, adds the button to the screen's
 * button list and files it into one of the area lists. It then adds the fixed utility buttons and,
 * on screens whose title contains the bag text, twenty page buttons. Every button is created at
 * 0,0, and ButtonLayout.tick places it later.
 */
package com.example.invbuttons;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1723;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_7919;

/** 依設定建立各螢幕的按鈕物件（純建構，不佈局、不清空既有按鈕）。 */
public final class ButtonFactory {
    private ButtonFactory() {}

    public static ScreenButtons build(class_310 client, class_465<?> handled,
                                      ButtonsConfig cfg, String scrKey, String sidebarText) {
        ScreenButtons sb = new ScreenButtons();
        // Entry colours fall back to these global colours, and the global colours fall back to the
        // literals when a config string is null or unparseable.
        int defText = ButtonsConfig.parseColor(cfg.textColor, 0xFFFFFFFF);
        int defBg = ButtonsConfig.parseColor(cfg.bgColor, 0xC8202024);
        int defBgHover = ButtonsConfig.parseColor(cfg.bgHoverColor, 0xFF3A6EA5);
        int defBorder = ButtonsConfig.parseColor(cfg.borderColor, 0xFF000000);
        // This is only the default shape; an entry with its own non-null shape overrides it.
        boolean circular = "circle".equalsIgnoreCase(cfg.shape);

        int btnIndex = 0;
        // The flag is kept on the ScreenButtons because ButtonLayout also reads it to show or hide
        // the combo and equipment-log buttons.
        sb.isPlayerInv = handled.method_17577() instanceof class_1723;
        boolean isPlayerInv = sb.isPlayerInv;

        // The list is a copy, so appending combo entries never changes cfg.buttons, which
        // ButtonsConfig.load caches.
        List<CommandButtonEntry> allButtons = new ArrayList<>(cfg.buttons);
        if (isPlayerInv) {
            for (ComboStore.ComboEntry ce : ComboStore.list()) {
                CommandButtonEntry be = new CommandButtonEntry();
                be.equipSlot = ce.equip;
                be.skillSlot = ce.skill;
                be.label = (ce.label != null && !ce.label.isBlank()) ? ce.label
                        : ComboStore.label(ce.equip, ce.skill);
                be.area = "right";
                // Combo colours are turned back into #AARRGGBB strings so the loop below can parse
                // them like any config colour, for example 0xFF3A6EA5 becomes "#FF3A6EA5".
                be.bgColor = String.format("#%08X", ce.bg);
                be.textColor = String.format("#%08X", ce.text);
                allButtons.add(be);
            }
        }

        // 指令按鈕：依 path 逐層點選開 submenu
        List<Runnable> sizeResetters = new ArrayList<>();
        for (CommandButtonEntry entry : allButtons) {
            // The index is taken before the filters, so a hidden entry still uses up its index and
            // later buttons keep the same layout keys whichever entries are hidden.
            int idx = btnIndex++;
            // 招式標籤（有 equipSlot / skillSlot）只在背包裡顯示，其餘頁面隱藏
            if ((entry.equipSlot > 0 || entry.skillSlot > 0) && !isPlayerInv) continue;
            String cond = entry.showIfSidebarContains;
            // The condition is trimmed and matched as a substring of sidebarText, and a blank
            // condition is ignored. A non-blank condition needs sidebarText to be non-null.
            if (cond != null && !cond.isBlank() && !sidebarText.contains(cond.trim())) continue;
            String hideCond = entry.hideIfSidebarContains;
            if (hideCond != null && !hideCond.isBlank() && sidebarText.contains(hideCond.trim())) continue;
            final List<Integer> path = entry.path;
            final String command = entry.command;
            final int recipeIndex = entry.recipeIndex;
            final int equipSlot = entry.equipSlot;
            final int skillSlot = entry.skillSlot;
            // Only "right", in any case, selects button 1. A null or any other clickType selects
            // 0.
            final int clickButton = "right".equalsIgnoreCase(entry.clickType) ? 1 : 0; // 1=右鍵
            final String label = entry.label == null ? "" : entry.label;
            int bg = ButtonsConfig.parseColor(entry.bgColor, defBg);
            int bgHover = ButtonsConfig.parseColor(entry.bgHoverColor, defBgHover);
            int textColor = ButtonsConfig.parseColor(entry.textColor, defText);
            int border = ButtonsConfig.parseColor(entry.borderColor, defBorder);
            // An image name alone forms the key, so two entries with the same image share one
            // stored layout. Otherwise the key looks like "btn:right:Home:3".
            String baseKey = (entry.image != null && !entry.image.isBlank())
                    ? entry.image.trim()
                    : "btn:" + entry.area + ":" + (entry.label == null ? "" : entry.label) + ":" + idx;
            // Prefixing the screen key keeps overrides per screen, which is what lets the R button
            // clear only this screen's overrides.
            String layoutKey = scrKey + "|" + baseKey;
            int bw = (entry.size > 0) ? entry.size : cfg.buttonWidth;
            int bh = (entry.size > 0) ? entry.size : cfg.buttonHeight;
            LayoutStore.Entry ov = LayoutStore.get(layoutKey);
            // Size precedence is a stored override size, then entry.size, then the config width
            // and height. For example, with cfg 30x30, size 0 and an override of 24, the button is
            // 24x24. lockSize ignores the override.
            if (ov != null && ov.size > 0 && !entry.lockSize) { bw = ov.size; bh = ov.size; }
            boolean circ = (entry.shape != null) ? "circle".equalsIgnoreCase(entry.shape) : circular;
            class_2960 image = null;
            if (entry.image != null && !entry.image.isBlank()) {
                class_2960 id = class_2960.method_60655("invcmdbuttons", "textures/gui/" + entry.image.trim());
                // The image is used only when the resource manager finds the texture; otherwise
                // image stays null.
                if (client.method_1478().method_14486(id).isPresent()) image = id;
            }
            // 跳圖：popupImages 一或多張，否則 popupImage 單張；可加彩蛋圖
            List<class_2960> popupIds = new ArrayList<>();
            if (entry.popupImages != null) for (String s : entry.popupImages)
                if (s != null && !s.isBlank())
                    popupIds.add(class_2960.method_60655("invcmdbuttons", "textures/gui/" + s.trim()));
            // The single popupImage is used only when popupImages yields no non-blank names.
            if (popupIds.isEmpty() && entry.popupImage != null && !entry.popupImage.isBlank())
                popupIds.add(class_2960.method_60655("invcmdbuttons", "textures/gui/" + entry.popupImage.trim()));
            final Runnable onPress;
            // Action precedence is popup images, then a combo (either slot above 0), then a recipe
            // (recipeIndex 0 or more), then the plain command path.
            if (!popupIds.isEmpty()) {
                final class_2960 eggId = (entry.eggImage != null && !entry.eggImage.isBlank())
                        ? class_2960.method_60655("invcmdbuttons", "textures/gui/" + entry.eggImage.trim()) : null;
                final double eggChance = entry.eggChance;
                final int popupScale = entry.popupScale;
                onPress = () -> ImagePopup.trigger(popupIds, eggId, eggChance, popupScale);
            } else if (equipSlot > 0 || skillSlot > 0) {
                onPress = () -> MenuNavigator.startCombo(equipSlot, skillSlot, clickButton, handled, client);
            } else if (recipeIndex >= 0) {
                onPress = () -> MenuNavigator.startRecipe(recipeIndex, path, clickButton, handled, client);
            } else {
                onPress = () -> MenuNavigator.start(command, path, clickButton, handled, client);
            }
            CommandButton button = new CommandButton(0, 0, bw, bh, class_2561.method_43470(label),
                    bg, bgHover, textColor, border, image, circ, onPress, layoutKey, false, entry.lockSize, entry.lockMove);
            // tooltip：滑鼠停留顯示 label（解決圖像按鈕看不出用途）
            if (!label.isBlank()) button.method_47400(class_7919.method_47407(class_2561.method_43470(label)));
            Screens.getButtons(handled).add(button);
            // Reset restores the entry's default size and not the stored override size. Buttons
            // with lockSize never get a resetter.
            if (!entry.lockSize) {
                int defW = (entry.size > 0) ? entry.size : cfg.buttonWidth;
                int defH = (entry.size > 0) ? entry.size : cfg.buttonHeight;
                sizeResetters.add(() -> { button.method_25358(defW); button.method_53533(defH); });
            }
            // Area matching ignores case. A null or unknown area falls through to the right-side
            // list.
            if ("bottom".equalsIgnoreCase(entry.area)) sb.bottomButtons.add(button);
            else if ("bottomleft".equalsIgnoreCase(entry.area)) sb.cornerButtons.add(button);
            else if ("topright".equalsIgnoreCase(entry.area)) sb.topRightButtons.add(button);
            else if ("bottomright".equalsIgnoreCase(entry.area)) sb.bottomRightButtons.add(button);
            else sb.rightButtons.add(button);
        }

        // 編輯按鈕（齒輪）
        class_2960 gearImg = class_2960.method_60655("invcmdbuttons", "textures/gui/gear.png");
        // The fixed keys such as "__edit__" do not carry the screen prefix, so the R reset never
        // clears them.
        sb.editBtn = new CommandButton(0, 0, 20, 20, class_2561.method_43470(""),
                0xC8202024, 0xFF3A6EA5, 0xFFFFFFFF, 0xFF000000, gearImg, true, EditMode::toggle, "__edit__", true, false,false);
        Screens.getButtons(handled).add(sb.editBtn);

        // 繪圖（chat.png）
        class_2960 chatImg = class_2960.method_60655("invcmdbuttons", "textures/gui/chat.png");
        sb.colorBtn = new CommandButton(0, 0, 20, 20, class_2561.method_43470(""),
                0xC8202024, 0xFF3A6EA5, 0xFFFFFFFF, 0xFF000000, chatImg, true,
                () -> { class_310 mc = class_310.method_1551(); mc.method_1507(new ChatColorScreen(mc.field_1755)); },
                "__color__", true, false,false);
        Screens.getButtons(handled).add(sb.colorBtn);

        // R：重設本背包全部位置（只清本背包的 override）+ 恢復所有按鈕預設大小（都不影響別的背包）
        sb.resetPosBtn = new CommandButton(0, 0, 20, 20, class_2561.method_43470("R"),
                0xC8402024, 0xFFB23A3A, 0xFFFFFFFF, 0xFF000000, null, true,
                () -> { LayoutStore.clearPrefix(scrKey + "|"); for (Runnable r : sizeResetters)
                         r.run(); }, "__resetpos__", true, false,false);
        Screens.getButtons(handled).add(sb.resetPosBtn);

        // 「+」新增招式標籤（只玩家背包）
        sb.addComboBtn = new CommandButton(0, 0, 20, 20, class_2561.method_43470("+"),
                0xC8204024, 0xFF3AB23A, 0xFFFFFFFF, 0xFF000000, null, true,
                () -> { class_310 mc = class_310.method_1551();
                         mc.method_1507(new ComboEditorScreen(mc.field_1755)); },
                "__addcombo__", true, false,false);
        Screens.getButtons(handled).add(sb.addComboBtn);

        // 裝備紀錄（只玩家背包）
        sb.equipLogBtn = new CommandButton(0, 0, 56, 18, class_2561.method_43470("裝備紀錄"),
                0xFF1E3A5F, 0xFF2A6CC0, 0xFFFFFFFF, 0xFFFFFFFF, null, false,
                () -> { class_310 mc = class_310.method_1551();
                         mc.method_1507(new EquipmentListScreen(mc.field_1755)); },
                "__equiplog__", true, true,true);
        Screens.getButtons(handled).add(sb.equipLogBtn);
        // 書籤翻頁按鈕 1..20，僅隨身背包顯示
        if (handled.method_25440().getString().contains("隨身背包")) {
            // Page buttons are half the configured width with a floor of 8, for example 30 gives
            // 15 and 12 gives 8.
            int pbSize = Math.max(8, cfg.buttonWidth / 2);
            for (int i = 1; i <= 20; i++) {
                final int pageNum = i;
                CommandButton pb = new CommandButton(0, 0, pbSize, pbSize, class_2561.method_43470(Integer.toString(i)),
                        defBg, defBgHover, defText, defBorder, null, false,
                        () -> PageNavigator.start(pageNum), scrKey + "|page:" + i, false, false,false);
                sb.pageButtons.add(pb);
                Screens.getButtons(handled).add(pb);
                sizeResetters.add(() -> { pb.method_25358(pbSize); pb.method_53533(pbSize); });
            }
        }
        return sb;
    }
}
