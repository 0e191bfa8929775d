// Stand-in for Minecraft's PositionedSoundInstance (class_1109).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;

    private class_1109(class_3414 sound) { this.sound = sound; }

    /**
     * The pitch is dropped here, which Minecraft's sound instance keeps.
     */
    public static class_1109 method_4758(class_3414 sound, float pitch) { return new class_1109(sound); }

    @Override public class_2960 method_4775() { return sound.comp_3319(); }
}
