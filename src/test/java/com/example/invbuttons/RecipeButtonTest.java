/*
 * Checks in the running game that the 合成 button sends a recipe request, then clicks slot 11 once a
 * 合成台 screen with an item there opens.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 2: a recipe-book button clicks recipe i, then the path's slots. */
class RecipeButtonTest {
    @Test
    void recipeButtonClicksRecipeThenSlot() {
        // 480 376 is the centre of the 合成 button, which sits at 465 361 and is 30 wide and 30
        // high.
        String out = Host.run("join Alice", "inv", "recipes 3", "screen", "click 480 376", "wait 200");
        assertTrue(out.contains("CommandButton \"合成\" 465 361 30 30 shown"), out);
        assertTrue(out.contains("[server] recipe 2"), out);
        out = Host.run("open 6 合成台", "item 11 x", "wait 200");
        assertTrue(out.contains("[server] click slot 11 button 0"), out);
    }
}
