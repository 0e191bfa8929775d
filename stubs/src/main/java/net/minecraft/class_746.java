// Stand-in for Minecraft's ClientPlayerEntity (class_746).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Main;

public class class_746 extends class_1657 {
    public final class_634 field_3944; // networkHandler
    public int unlockedRecipes = 0;

    public class_746(GameProfile profile, class_634 networkHandler) {
        super(profile);
        this.field_3944 = networkHandler;
    }

    /** sendMessage: shown in the chat HUD directly (not a received game message). */
    public void method_7353(class_2561 message, boolean overlay) { Main.printChat(message); }

    /** closeHandledScreen */
    public void method_7346() {
        // No close packet is sent, unlike Minecraft.
        currentScreenHandler = playerScreenHandler;
        class_310.method_1551().method_1507(null);
    }
}
