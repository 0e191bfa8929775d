/*
 * Flattens the client world's scoreboard into one newline-separated string: each objective's
 * display name, then its entries' display names and owner names, then every team's prefix and
 * suffix. The debug summary reuses that string, and both methods return a fixed placeholder when
 * no world is loaded.
 */
package com.example.invbuttons;

import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_9011;

/**
 * 讀取計分板：把所有計分目標、計分項與小隊前後綴的文字串起來，供活動提示偵測。
 */
public final class SidebarReader {
    private SidebarReader() {}

    /** 收集計分板所有行（含小隊前後綴、計分玩家名），依序換行。 */
    public static String getSidebarText() {
        class_310 mc = class_310.method_1551();
        // Without a loaded world there is no scoreboard, so an empty string is returned and
        // substring checks on it simply fail.
        if (mc.field_1687 == null) return "";
        class_269 sb = mc.field_1687.method_8428();
        StringBuilder out = new StringBuilder();
        for (class_266 o : sb.method_1151()) {
            out.append(o.method_1114().getString()).append('\n');
            for (class_9011 e : sb.method_1184(o)) {
                // 顯示名稱可能為 null
                if (e.comp_2129() != null) out.append(e.comp_2129().getString()).append('\n');
                // The owner name is appended even when a display name was, so one entry may
                // contribute two lines.
                out.append(e.comp_2127()).append('\n');
            }
        }
        for (class_268 t : sb.method_1159()) {
            // Prefix and suffix are joined with no separator, so each team produces a single line.
            out.append(t.method_1144().getString());
            out.append(t.method_1136().getString()).append('\n');
        }
        return out.toString();
    }

    /** 除錯摘要：物件/小隊數 + 抓到的全部文字（以 " | " 分隔）。 */
    public static String getDebugSummary() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return "world=null";
        class_269 sb = mc.field_1687.method_8428();
        int objs = sb.method_1151().size();
        int teams = sb.method_1159().size();
        // Newlines become " | " so the whole dump fits on one line; e.g. one objective titled A
        // with one entry whose display name is null and owner is x gives "obj=1 team=0 :: A | x |
        // ".
        return "obj=" + objs + " team=" + teams + " :: " + getSidebarText().replace("\n", " | ");
    }
}
