package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 7: the chat colour screen (edit mode's chat button) changes the settings and saves them. */
class ChatColorScreenTest {
    static ChatColors.Settings saved() throws Exception {
        return new Gson().fromJson(Files.readString(Host.config("invcmdbuttons-chatcolors.json")), ChatColors.Settings.class);
    }

    @Test
    void buttonsChangeAndSaveTheSettings() throws Exception {
        String out = Host.run("join Alice", "inv", "click 946 14", "click 946 38", // gear, then chat
                "click 376 43", // 隊伍 mode → 整行
                "click 384 64", // 隊伍 R: (384-316)/136 → 128
                "click 384 123", // 隊伍 sound → 鐘, preview
                "click 614 123", // PM direction → 傳送/接收
                "click 372 278", // 名稱底線 → 關
                "click 387 251", // 豐收祭 → 風鈴, preview
                "click 588 278"); // 完成
        assertTrue(out.contains("[screen] 聊天顏色設定"), out);
        assertEquals(List.of("[sound] minecraft:block.note_block.bell", "[sound] minecraft:block.note_block.chime"),
                out.lines().filter(l -> l.startsWith("[sound]")).toList());
        ChatColors.Settings s = saved();
        assertEquals(1, s.team.mode);
        // Only the team R channel changed: (384-316)/136 = 0.5, and 0.5 × 255 rounds to 128,
        // giving 0xFFFF55 → 0x80FF55.
        assertEquals(0x80FF55, s.team.color);
        assertEquals(1, s.team.soundSel);
        assertEquals(2, s.pmSoundDir);
        assertFalse(s.pmUnderline);
        assertEquals(3, s.harvestSound);
        // 回復預設 restores and saves the defaults at once
        out = Host.run("click 946 38", "click 480 278", "screen");
        assertTrue(out.contains("\"隊伍: 關閉\""), out);
        s = saved();
        assertEquals(0, s.team.mode);
        assertEquals(0xFFFF55, s.team.color);
        assertEquals(1, s.pmSoundDir);
        assertTrue(s.pmUnderline);
    }
}
