/*
 * Drives the host client through the backpack menu to check the 20 page buttons and the slot
 * clicks each one sends while the server reopens pages until the title shows the target.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 5: backpack page buttons 1–20 walk by slot 50/48 as the server reopens the pages. */
class BackpackPagesTest {
    @Test
    void pageThreeWalksBySlot50UntilTheTitleShowsIt() {
        String out = Host.run("join Alice", "open 6 隨身背包(1)", "screen");
        // Counts only CommandButton lines whose label is a bare number, which are the page
        // buttons.
        assertEquals(20, out.lines().filter(l -> l.matches("\\[widget] CommandButton \"\\d+\" .* shown")).count(), out);
        out = Host.run("click 433 126", "wait 200"); // page 3
        assertTrue(out.contains("[server] click slot 50 button 0"), out);
        // Equal first and last index means exactly one click slot line.
        assertEquals(out.indexOf("click slot"), out.lastIndexOf("click slot"), out); // once, until the page changes
        out = Host.run("open 6 隨身背包(2)", "wait 200");
        assertTrue(out.contains("[server] click slot 50 button 0"), out);
        out = Host.run("open 6 隨身背包(3)", "wait 200");
        // The title already reads page 3, so the walk stops without clicking.
        assertFalse(out.contains("click slot"), out);
    }

    @Test
    void lowerPageClicks48() {
        String out = Host.run("join Alice", "open 6 隨身背包(3)", "click 399 126", "wait 200"); // page 1
        // Walking down from page 3 to page 1 uses slot 48 instead of 50.
        assertTrue(out.contains("[server] click slot 48 button 0"), out);
    }
}
