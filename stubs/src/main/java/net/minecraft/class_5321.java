// Stand-in for Minecraft's RegistryKey (class_5321).
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 value;

    private class_5321(class_2960 value) { this.value = value; }

    /**
     * Built from the id alone; Minecraft's takes the registry's key as well.
     */
    public static <T> class_5321<T> of(class_2960 value) { return new class_5321<>(value); }
    public class_2960 method_29177() { return value; }
}
