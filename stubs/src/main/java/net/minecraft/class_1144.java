// Stand-in for Minecraft's SoundManager (class_1144): a played sound prints one line.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_1144 {
    public void method_4873(class_1113 sound) { Main.print("[sound] " + sound.method_4775()); }
}
