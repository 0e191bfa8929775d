/*
 * Wraps two client calls whose form differs between game versions: playing a UI sound through the
 * sound manager and reading a player name from an authentication profile.
 */
package com.example.invbuttons;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/** MC 版本差異集中處。 */
public final class VersionCompat {
    private VersionCompat() {}

    /** 播放介面音效（音高 1.0）。 */
    public static void playUiSound(class_310 mc, class_3414 ev) {
        mc.method_1483().method_4873(class_1109.method_4758(ev, 1.0f));
    }

    /** GameProfile 的玩家名稱；profile 為 null 時回傳 null。 */
    public static String profileName(GameProfile profile) {
        return profile == null ? null : profile.getName();
    }
}
