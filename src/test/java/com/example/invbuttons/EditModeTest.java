package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** Job 6: the gear's edit mode; drag, right-drag, locks, saved per screen, back on reopen, R. */
class EditModeTest {
    /**
     * A layout key is the screen kind with its slot count, then the button's side, label and
     * index.
     */
    static final String KEY = "container:54|btn:right:選單:0";

    @Test
    void editModeMovesSavesAndResets() throws Exception {
        String out = Host.run("join Alice", "inv", "recipes 2", "click 946 14", "screen");
        assertTrue(EditMode.active);
        assertTrue(out.contains("CommandButton \"R\" 936 52 20 20 shown"), out);
        assertTrue(out.contains("CommandButton \"\" 936 28 20 20 shown"), out);
        BufferedImage f = Main.lastFrame();
        assertTrue(f.getRGB(600, 30) != f.getRGB(601, 31), "grid line");
        assertTrue((f.getRGB(557, 223) & 0xFF) < 0x40, "slot 0's number box");
        int rb = f.getRGB(263, 226); // recipe 0's index box (green)
        assertTrue((rb >> 8 & 0xFF) > (rb >> 16 & 0xFF) + 0x40, Integer.toHexString(rb));
        boolean count = false; // "配方書按鈕偵測: 2" in 0xFF00FF66
        for (int x = 2; x < 150; x++) for (int y = 2; y < 14; y++) count |= f.getRGB(x, y) == 0xFF00FF66;
        assertTrue(count, "recipe-button count text");

        // a real drag in the window moves 選單, a right drag makes it 45
        Host.run("open 6 主選單");
        // A real pointer drag. It needs xdotool and a display, and each sleep gives the game a
        // frame to see the step.
        Process p = new ProcessBuilder("xdotool", "mousemove", "591", "174", "sleep", "0.3", "mousedown", "1",
                "sleep", "0.3", "mousemove", "651", "234", "sleep", "0.3", "mouseup", "1", "sleep", "0.3",
                "mousedown", "3", "sleep", "0.3", "mousemove", "651", "249", "sleep", "0.3", "mouseup", "3")
                .inheritIO().start();
        Host.run("wait 3000");
        assertEquals(0, p.waitFor());
        LayoutStore.load(); // from the file
        LayoutStore.Entry e = LayoutStore.get(KEY);
        // The left drag moved the button by +60,+60, so 576,159 → 636,219. It is stored as a
        // fraction of the 960×540 window.
        assertEquals(636, Math.round(e.fx * 960));
        assertEquals(219, Math.round(e.fy * 540));
        // The 15-pixel right drag grows the size from 30 to 30+15 = 45.
        assertEquals(45, e.size);
        out = Host.run("open 6 主選單", "screen");
        assertTrue(out.contains("CommandButton \"選單\" 636 219 45 45 shown"), out);

        // a locked button neither moves nor resizes (test data: 選單 locked)
        CommandButtonEntry b = ButtonsConfig.load().buttons.get(0);
        b.lockMove = b.lockSize = true;
        Host.run("open 3 X", "click 591 201", "click 591 201 1", "wait 100");
        // With both locks on, neither click saves anything for the 27-slot screen.
        assertFalse(Files.readString(Host.config("invcmdbuttons-layout-v3.json")).contains("container:27"));
        b.lockMove = b.lockSize = false;
        // another screen's place stays when R resets this one
        out = Host.run("open 3 X", "click 591 201", "wait 100", "open 6 主選單", "click 946 62", "screen");
        assertTrue(out.contains("CommandButton \"選單\" 576 159 30 30 shown"), out);
        String file = Files.readString(Host.config("invcmdbuttons-layout-v3.json"));
        assertTrue(file.contains("container:27|btn:right:選單:0"), file);
        assertFalse(file.contains("container:54"), file);
        // a place inside the GUI is pushed out to its right
        LayoutStore.put(KEY, 0.45f, 0.5f, 30);
        assertTrue(Host.run("open 6 主選單", "screen").contains("CommandButton \"選單\" 576 270 30 30"));
    }
}
