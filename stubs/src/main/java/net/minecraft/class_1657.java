// Stand-in for Minecraft's PlayerEntity (class_1657): profile, the 36-slot inventory and the open handler.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 {
    private final GameProfile profile;
    public final class_1799[] inventory = class_1703.empty(36);
    public final class_1723 playerScreenHandler = new class_1723(inventory);
    public class_1703 currentScreenHandler = playerScreenHandler;

    protected class_1657(GameProfile profile) { this.profile = profile; }

    public GameProfile method_7334() { return profile; }
}
