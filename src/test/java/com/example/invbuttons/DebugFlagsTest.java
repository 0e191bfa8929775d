package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** Job 17: debugSlots draws slot numbers, debugSidebar prints the sidebar summary; both off by default. */
class DebugFlagsTest {
    @Test
    void debugFlagsShowSlotsAndSidebar() {
        String out = Host.run("join Alice", "sidebar 豐收祭", "open 6 主選單", "wait 100");
        assertFalse(out.contains("[Sidebar]"), out);
        // Checks the blue channel of slot 0's pixel. Without debugSlots no dark number box is
        // drawn there.
        assertEquals(0x8B, Main.lastFrame().getRGB(411, 185) & 0xFF); // slot 0, no number box
        ButtonsConfig.load().debugSlots = true; // test data: the bundled config has both off
        ButtonsConfig.load().debugSidebar = true;
        out = Host.run("open 6 主選單", "wait 100");
        assertTrue(out.contains("[chat] [Sidebar] obj=0 team=1 :: 豐收祭 | "), out);
        assertFalse(EditMode.active);
        assertTrue((Main.lastFrame().getRGB(411, 185) & 0xFF) < 0x40); // slot 0's number box
    }
}
