// Stand-in for Minecraft's Registries (class_7923): the sound registry answers any id.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = class_3414::new;
}
