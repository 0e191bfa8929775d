/*
 * Checks the order in which a combo button walks the recipe menus and slot clicks. Each click
 * waits for the server to open the screen or fill the slot. Each test starts from a single combo
 * set by only().
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 3: a combo button walks recipe 0, slot 45+equip, back, recipe 1, slot 11, slot 45+skill, back. */
class ComboTest {
    /**
     * Expected tail for the skill part: slot 48 is 45 + skill 3, followed by closing back to the
     * inventory.
     */
    static final String SKILL = "[server] recipe 1\n[screen] 技能\n[server] click slot 11\n"
            + "[server] click slot 48\n[screen] none\n[screen] 物品欄\n";

    /**
     * Empties the combo list and adds exactly one combo, so its button is the only combo button.
     */
    static void only(int equip, int skill) {
        Host.run("join Alice");
        ComboStore.list().clear();
        ComboStore.ComboEntry e = new ComboStore.ComboEntry();
        e.equip = equip;
        e.skill = skill;
        ComboStore.add(e);
    }

    /**
     * Strips the varying " button 0 sync N" suffix so the expected text can be compared exactly.
     */
    static String walk(String out) { return out.replaceAll(" button 0 sync \\d+", ""); }

    @Test
    void comboWalksEquipThenSkill() {
        only(2, 3);
        String out = Host.run("inv", "recipes 2", "screen", "click 591 236", "wait 200",
                "open 6 裝備", "item 47 劍", "wait 200");
        assertTrue(out.contains("CommandButton \"裝2技3\" 576 221 30 30 shown"), out);
        assertFalse(out.contains("[screen] none"), out); // back only once the server answered
        out += Host.run("item 0 變", "wait 100");
        assertFalse(out.contains("recipe 1"), out); // recipe 1 waits 0.5 s
        out += Host.run("wait 600", "open 6 技能", "item 11 技", "wait 200", "item 48 火", "wait 200",
                "item 0 又", "wait 200");
        // Slot 47 is 45 + equip 2.
        assertTrue(walk(out).endsWith("[server] recipe 0\n[screen] 裝備\n[server] click slot 47\n[screen] none\n"
                + "[screen] 物品欄\n" + SKILL), out);
    }

    @Test
    void skillOnlyComboStartsAtRecipe1() {
        // Equip 0 has no equip part, so the walk begins at recipe 1.
        only(0, 3);
        String out = Host.run("inv", "recipes 2", "screen", "click 591 236", "wait 200", "open 6 技能",
                "item 11 技", "wait 100", "item 48 火", "wait 100", "item 0 又", "wait 100");
        assertTrue(out.contains("CommandButton \"技3\" 576 221"), out);
        assertTrue(walk(out).endsWith(SKILL), out);
    }
}
