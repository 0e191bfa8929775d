/*
 * Tests the picture popup two ways: through the running game, by clicking and sampling one pixel
 * of the last frame, and through ImagePopup's static API. The flat picture colours make a single
 * pixel enough to tell which picture is up. Test 2 calls trigger directly and hides the popup at
 * the end, so none stays up for later tests sharing Host's game.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 4: the picture button (地圖) and its egg chance. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ImagePopupTest {
    // flat colours of map1.png, map2.png, egg.png
    static final int MAP1 = 0xFF4E8B3A, MAP2 = 0xFFB08A3E, EGG = 0xFFD04A8A;

    /** Presses 地圖; returns the picture's colour at the centre (dismissing and pressing again on the egg). */
    static int press() {
        // Makes up to five presses; the fifth returns its colour even when it is the egg.
        for (int i = 0; ; i++) {
            Host.run("click 23 517");
            int c = Main.lastFrame().getRGB(480, 270);
            if (c != EGG || i == 4) return c;
            // A second click dismisses the egg before the next try.
            Host.run("click 23 517");
        }
    }

    @Test
    @Order(1)
    void picturesInTurnAndDismissClickIsSwallowed() {
        Host.run("join Alice", "open 6 主選單");
        assertEquals(MAP1, press());
        assertTrue(ImagePopup.isShowing());
        String out = Host.run("click 408 185"); // on slot 0
        assertFalse(ImagePopup.isShowing());
        // The dismissing click is swallowed, so the slot under it gets no click.
        assertFalse(out.contains("click slot"), out);
        assertEquals(MAP2, press());
    }

    @Test
    @Order(2)
    void eggChanceIsAPercentage() {
        List<class_2960> maps = List.of(id("map1.png"));
        class_2960 egg = id("egg.png");
        int n = ImagePopup.getClickCount(); // egg hits don't count
        // A chance of 0 in 100 never gives the egg, so every one of the 2000 calls counts.
        for (int i = 0; i < 2000; i++) ImagePopup.trigger(maps, egg, 0, 100);
        assertEquals(n + 2000, ImagePopup.getClickCount());
        for (int i = 0; i < 2000; i++) ImagePopup.trigger(maps, egg, 5, 100);
        int eggs = n + 4000 - ImagePopup.getClickCount();
        // 5 in 100 over 2000 calls expects about 100 eggs, and 40 to 200 is a wide band around
        // that.
        assertTrue(eggs > 40 && eggs < 200, "eggs in 2000: " + eggs);
        ImagePopup.hide();
    }

    static class_2960 id(String png) {
        return class_2960.method_60655("invcmdbuttons", "textures/gui/" + png);
    }
}
