package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The host loads the mod: entry point called, all three mixins applied. */
class StartTest {
    @Test
    void mixinsApplyThroughTheHost() {
        // 23 517 opens the picture and 400 300 dismisses it. The asserts below all read this one
        // combined output.
        String out = Host.run("join Alice", "players Alice Bob", "inv", "screen",
                "chat Bob > hi", "chatclick Bob", "chatclick Bob", "open 6 主選單", "click 23 517", "click 400 300", "quit");
        // accessor: ButtonLayout places the gear, R, + and 裝備紀錄 around the inventory
        assertTrue(out.contains("[widget] CommandButton \"\" 936 4 20 20 shown"), out);
        // R and + are placed in the gear's column at x 936 but start hidden.
        assertTrue(out.contains("[widget] CommandButton \"R\" 936 52 20 20 hidden"), out);
        assertTrue(out.contains("[widget] CommandButton \"+\" 936 76 20 20 hidden"), out);
        assertTrue(out.contains("[widget] CommandButton \"裝備紀錄\" 6 6 56 18 shown"), out);
        // chat click: first suggests the PM, then sends the trade command instead
        assertTrue(out.contains("[chat input] /pm Bob \n[server] command trade Bob"), out);
        // popup: the click that dismisses the picture doesn't reach the slot below it
        assertFalse(out.contains("[server] click slot"), out);
        assertFalse(ImagePopup.isShowing());
    }
}
