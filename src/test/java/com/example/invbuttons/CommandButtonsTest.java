package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 1: command buttons from the bundled config on chest menus. */
class CommandButtonsTest {
    @Test
    void menuButtonSendsCommandThenClicksPathAsMenusOpen() {
        String out = Host.run("join Alice", "open 6 主選單", "screen", "click 591 174", "wait 200");
        assertTrue(out.contains("CommandButton \"選單\" 576 159 30 30 shown"), out); // right of the menu
        assertTrue(out.contains("[server] command menu"), out);
        out = Host.run("open 6 A", "wait 200");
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
        out = Host.run("sidebar 豐收祭", "open 6 主選單", "screen");
        assertTrue(out.contains("CommandButton \"活動\" 926 28 30 30 shown"), out); // top right
    }
}
