// Stand-in for Minecraft's Keyboard (class_309): the clipboard prints what it is given.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_309 {
    public void method_1455(String text) { Main.print("[clipboard] " + text); }
}
