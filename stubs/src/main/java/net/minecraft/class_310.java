// Stand-in for Minecraft's MinecraftClient (class_310).
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;  // world
    public class_746 field_1724;  // player
    public class_437 field_1755;  // currentScreen
    public class_636 field_1761;  // interactionManager
    public final class_327 field_1772 = new class_327(); // textRenderer
    public final class_309 field_1774 = new class_309(); // keyboard
    private final class_1041 window;
    private final class_3300 resourceManager = class_3300.classPath();
    private final class_1144 soundManager = new class_1144();

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /** setScreen: the new screen is inited at the window's scaled size. */
    public void method_1507(class_437 screen) {
        // The old screen is not told it is removed, and a null screen stays null, unlike
        // Minecraft, which may open a title or death screen.
        field_1755 = screen;
        Main.print("[screen] " + (screen == null ? "none" : screen.method_25440().getString()));
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public class_3300 method_1478() { return resourceManager; }
    public class_1144 method_1483() { return soundManager; }
    public class_634 method_1562() { return field_1724 == null ? null : field_1724.field_3944; }
    public class_1041 method_22683() { return window; }
}
