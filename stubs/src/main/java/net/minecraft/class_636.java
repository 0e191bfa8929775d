// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): slot and recipe clicks go to the server.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_636 {
    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        Main.print("[server] click slot " + slot + " button " + button + " sync " + syncId);
    }

    public void method_2912(int syncId, int recipe, boolean craftAll) {
        Main.print("[server] recipe " + recipe);
    }
}
