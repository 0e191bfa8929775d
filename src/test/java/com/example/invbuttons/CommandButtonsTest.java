package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 1: command buttons from the bundled config on chest menus. */
class CommandButtonsTest {
    @Test
    void menuButtonSendsCommandThenClicksPathAsMenusOpen() {
        // Clicks at the centre of the 30×30 button at 576,159, that is 576+15 and 159+15.
        String out = Host.run("join Alice", "open 6 主選單", "screen", "click 591 174", "wait 200");
        assertTrue(out.contains("CommandButton \"選單\" 576 159 30 30 shown"), out); // right of the menu
        assertTrue(out.contains("[server] command menu"), out);
        out = Host.run("open 6 A", "wait 200");
        // A path click waits until its slot holds an item, not just until the menu opens.
        assertFalse(out.contains("click slot"), out); // slot 13 still empty
        out = Host.run("item 13 x", "wait 200");
        assertTrue(out.contains("[server] click slot 13 button 0"), out);
        out = Host.run("open 6 B", "item 22 y", "wait 200");
        assertTrue(out.contains("[server] click slot 22 button 0"), out);
    }

    @Test
    void sidebarButtonShowsOnlyWhileSidebarReadsIt() {
        String out = Host.run("join Alice", "open 6 主選單", "screen");
        assertFalse(out.contains("\"活動\""), out);
        // 937,517 is the centre of the button at 922,502.
        out = Host.run("sidebar 豐收祭", "open 6 主選單", "screen", "click 937 517");
        assertTrue(out.contains("CommandButton \"活動\" 922 502 30 30 shown"), out); // bottom right
        assertTrue(out.contains("[server] command event"), out);
        out = Host.run("click 946 14", "click 946 38"); // edit mode: the chat-colour button is not covered
        assertTrue(out.contains("[screen] 聊天顏色設定"), out);
        Host.run("key escape", "open 6 主選單", "click 946 14", "sidebar 無"); // edit mode off again
    }
}
