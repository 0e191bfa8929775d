/*
 * Unit checks of plain parsing helpers: chat channel detection, hex colours, page numbers in
 * titles and combo labels.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The plain rules the jobs rest on. */
class RulesTest {
    @Test
    void chatChannelAndContentStart() {
        // detect gives the channel and the index where the text starts: [隊伍] (4) plus Bob (3) plus
        // >> (2) puts h at 9.
        assertArrayEquals(new int[]{ChatColors.TEAM, 9}, ChatColors.detect("[隊伍]Bob>>hi"));
        assertArrayEquals(new int[]{ChatColors.DC, 10}, ChatColors.detect("[DC]Bob > hi"));
        // Spaces after the separator are skipped: "Bob > " is 6 characters, and the extra space
        // makes 7.
        assertArrayEquals(new int[]{ChatColors.PUBLIC, 7}, ChatColors.detect("Bob >  hi"));
        assertNull(ChatColors.detect("hello"));
        // An empty name before > gives null.
        assertNull(ChatColors.detect(" > x"));
        assertNull(ChatColors.detect(null));
    }

    @Test
    void pmDirection() {
        // A third entry gives the direction, 1 for <Bob -> 您> and 0 for <您 -> Bob>; the text
        // starts after the closing > and any space, at 10 and 11.
        assertArrayEquals(new int[]{ChatColors.PM, 10, 1}, ChatColors.detect("<Bob -> 您>hi"));
        assertArrayEquals(new int[]{ChatColors.PM, 11, 0}, ChatColors.detect("<您 -> Bob> hi"));
    }

    @Test
    void parseColor() {
        // Six hex digits get alpha FF and eight keep their own, with leading space ignored; any
        // other length, a non-hex digit or null returns the default.
        assertEquals(0xFF112233, ButtonsConfig.parseColor("#112233", 7));
        assertEquals(0x80112233, ButtonsConfig.parseColor(" #80112233", 7));
        assertEquals(7, ButtonsConfig.parseColor("#12345", 7));
        assertEquals(7, ButtonsConfig.parseColor("#GG1122", 7));
        assertEquals(7, ButtonsConfig.parseColor(null, 7));
    }

    @Test
    void currentPage() {
        // Reads the number between the parentheses, ignoring spaces; no parentheses, a non-numeric
        // value or a missing closing parenthesis gives -1.
        assertEquals(12, PageNavigator.currentPage("隨身背包( 12 )"));
        assertEquals(-1, PageNavigator.currentPage("隨身背包"));
        assertEquals(-1, PageNavigator.currentPage("隨身背包(x)"));
        assertEquals(-1, PageNavigator.currentPage("隨身背包(3"));
    }

    @Test
    void comboLabel() {
        // A zero part is left out, and with both parts zero the label is ?.
        assertEquals("裝2技3", ComboStore.label(2, 3));
        assertEquals("裝2", ComboStore.label(2, 0));
        assertEquals("技3", ComboStore.label(0, 3));
        assertEquals("?", ComboStore.label(0, 0));
    }
}
