// Stand-in for Minecraft's World (class_1937).
package net.minecraft;

public abstract class class_1937 {
    public class_5321<class_1937> registryKey = class_5321.of(class_2960.method_60655("minecraft", "overworld"));

    /**
     * Always client here, unlike Minecraft.
     */
    public boolean method_8608() { return true; }
    public class_5321<class_1937> method_27983() { return registryKey; }
}
