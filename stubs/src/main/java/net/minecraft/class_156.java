// Stand-in for Minecraft's Util (class_156) and its OperatingSystem (class_158): opening a URL prints it.
package net.minecraft;

import java.net.URI;

import net.minecraft.client.main.Main;

public final class class_156 {
    private class_156() {}

    /**
     * Linux on every OS.
     */
    public static class_158 method_668() { return class_158.field_1133; }

    public enum class_158 {
        field_1133; // LINUX

        public void method_673(URI uri) { Main.print("[browser] " + uri); }
    }
}
