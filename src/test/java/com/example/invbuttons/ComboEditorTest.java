package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 10: the combo editor adds, edits and deletes combos; they become inventory buttons. */
class ComboEditorTest {
    /** Count, then combo i as saved in invcmdbuttons-combos.json. */
    static String saved(int i) {
        // Reloaded from the file so the check covers what was saved, not only memory.
        ComboStore.load();
        ComboStore.ComboEntry e = ComboStore.list().get(i);
        return ComboStore.list().size() + " " + e.label + " " + e.equip + " " + e.skill + " "
                + Integer.toHexString(e.bg) + " " + Integer.toHexString(e.text);
    }

    @Test
    void editorAddsEditsDeletes() {
        String out = Host.run("join Alice", "inv", "click 946 14", "click 946 86",
                "click 148 50", "click 148 50", "click 100 50", "click 148 76", "click 148 76", // equip 2, skill 3
                "click 115 105", "type 連招", "click 196 132", "click 34 218", // label, bg red 255, text green 0
                "click 80 268", "click 80 268"); // 新增 twice: 連招, then an unnamed one
        assertTrue(out.contains("[screen] 組合鈕編輯"), out);
        assertEquals("2 連招 2 3 ffff2024 ffff00ff", saved(0));
        // The label is empty, so two spaces appear between the count and equip.
        assertEquals("2  2 3 ffff2024 ffff00ff", saved(1));
        // 修改 the second, 刪除 the first meanwhile, then 儲存 still edits the second
        out = Host.run("click 880 74", "click 932 50", "click 148 76", "click 115 105", "type 新",
                "screen", "click 80 268");
        assertTrue(out.contains("button \"儲存\""), out);
        // With the first combo deleted, the edited one is now index 0. The extra skill click took
        // it from 3 to 4.
        assertEquals("1 新 2 4 ffff2024 ffff00ff", saved(0));
        out = Host.run("click 480 524", "screen");
        assertTrue(out.contains("CommandButton \"新\" 576 221 30 30 shown"), out);
    }
}
