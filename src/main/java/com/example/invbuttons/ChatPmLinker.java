/*
 * Rewrites incoming chat so that one player name, found left of the first '＞' or '>', becomes
 * clickable and carries a suggested private-message command. register reads ButtonsConfig once
 * into static fields and, when enabled, hooks MODIFY_GAME so transform runs on every non-overlay
 * game message. handlePmSuggestToggle takes such a suggested command and keeps per-name state, so
 * that repeated clicks alternate between suggesting it and sending the trade command directly.
 * Underlining follows ChatColors.get().pmUnderline, read on each message.
 */
package com.example.invbuttons;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5348;
import net.minecraft.class_640;

/**
 * 聊天室訊息前綴中的玩家名字改成可點，點了會建議私訊指令：
 * - online：只比對目前線上玩家名單。
 * - name：比對像名字且含英字的 3-16 字識別符。
 */
public final class ChatPmLinker {

    // 3-16 字的 A-Za-z0-9_ 識別符（前後不能緊接同類字元）
    private static final Pattern NAME_LIKE =
            Pattern.compile("(?<![A-Za-z0-9_])([A-Za-z0-9_]{3,16})(?![A-Za-z0-9_])");
    /**
     * Used only in name mode, to drop candidates with no letter, such as "12345" or "___".
     */
    private static final Pattern HAS_LETTER =
            Pattern.compile(".*[A-Za-z].*");
    private static boolean enabled = true;
    private static String pmCommand = "/pm";
    private static String matchMode = "name";
    // 交易指令切換
    private static boolean tradeEnabled = true;
    private static String tradeCommand = "/trade";
    // 每個名字下一次點擊是否改送交易指令（true=交易 false=私訊）
    private static final Map<String, Boolean> TRADE_NEXT = new HashMap<>();

    private ChatPmLinker() {}

    public static void register() {
        ButtonsConfig c = ButtonsConfig.load();
        enabled = c.pmEnabled;
        // Blank or missing values fall back to "/pm". The match mode is lower-cased, and any value
        // other than "online" behaves as name mode.
        pmCommand = (c.pmCommand == null || c.pmCommand.isBlank()) ? "/pm" : c.pmCommand.trim();
        matchMode = (c.pmMatchMode == null) ? "name" : c.pmMatchMode.trim().toLowerCase();
        tradeEnabled = c.tradeEnabled;
        tradeCommand = (c.tradeCommand == null || c.tradeCommand.isBlank()) ? "/trade" : c.tradeCommand.trim();
        // handlePmSuggestToggle strips this slash again before sending.
        if (!tradeCommand.startsWith("/")) tradeCommand = "/" + tradeCommand;
        // When disabled, no listener is registered and messages pass through unchanged.
        if (!enabled) return;
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) -> {
            if (overlay) return message;
            return transform(message);
        });
    }

    private static class_2561 transform(class_2561 message) {
        if (message == null) return null;
        class_310 client = class_310.method_1551();
        // The local player's own name is skipped as a candidate, so it is never linked.
        String self = client.field_1724 != null ? VersionCompat.profileName(client.field_1724.method_7334()) : null;

        // ===== 取得候選名（依 matchMode 產生 pattern）=====
        Pattern pattern;
        if ("online".equals(matchMode)) {
            // Online mode needs the player list. If there is no list, or no name of three or more
            // characters, the message is returned as is.
            if (client.method_1562() == null) return message;
            List<String> names = new ArrayList<>();
            for (class_640 e : client.method_1562().method_2880()) {
                String n = VersionCompat.profileName(e.method_2966());
                if (n != null && n.length() >= 3) names.add(n);
            }
            if (names.isEmpty()) return message;
            // Longest names first, so where one name is the start of another, the longer one is
            // tried first in the alternation.
            names.sort(Comparator.comparingInt(String::length).reversed());
            StringBuilder alt = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) alt.append('|');
                alt.append(Pattern.quote(names.get(i)));
            }
            pattern = Pattern.compile("(?<![A-Za-z0-9_])(" + alt + ")(?![A-Za-z0-9_])");
        } else {
            pattern = NAME_LIKE;
        }

        // 把每個 Text 段各自摺平（保留它原本的 style），接成完整訊息字串。
        List<Object[]> segs = new ArrayList<>();
        StringBuilder fullSb = new StringBuilder();
        // Records each visited string with its style, so the rebuild can keep the original
        // formatting and offsets into full line up with segment positions.
        message.method_27658(new class_5348.class_5246<Boolean>() {
            @Override
            public Optional<Boolean> accept(class_2583 style, String asString) {
                segs.add(new Object[]{asString, style});
                fullSb.append(asString);
                return Optional.empty();
            }
        }, class_2583.field_24360);
        String full = fullSb.toString();

        // 以交易指令開頭的訊息原樣返回，不加連結
        String fullTrim = full.trim();
        // Checks both the configured trade command and the literal "/trade", so lines starting
        // with either stay unlinked.
        if (fullTrim.startsWith(tradeCommand) || fullTrim.startsWith("/trade")) return message;

        // 定位訊息分隔點 '＞'（找不到再找 '>'），名字只往它左邊找
        int sepIdx = full.indexOf('＞');
        if (sepIdx < 0) sepIdx = full.indexOf('>');
        if (sepIdx < 0) return message;
        String region = full.substring(0, sepIdx);

        // 在前綴區取最後一個名字（name matchMode 要求含英字；online 不拘）
        Matcher m = pattern.matcher(region);
        String name = null;
        int nameStart = -1, nameEnd = -1;
        // Keeps the last accepted match, so when there are several candidates the one nearest the
        // separator wins.
        while (m.find()) {
            String cand = m.group(1);
            if (cand.equals(self)) continue;
            if ("name".equals(matchMode) && !HAS_LETTER.matcher(cand).matches()) continue;
            name = cand; nameStart = m.start(1); nameEnd = m.end(1);
        }
        if (name == null) return message;
        final String pmName = name;

        // ===== 逐段比對，給「名字」字元區間套上 可點（+底線）=====
        class_5250 out = class_2561.method_43473();
        int cursor = 0;
        for (Object[] seg : segs) {
            String s = (String) seg[0];
            class_2583 style = (class_2583) seg[1];
            int segStart = cursor, segEnd = cursor + s.length();
            cursor = segEnd;

            // Computes this segment's overlap with the name range. For segment "[隊伍]abc>>" at 0..9
            // and name 4..7, the loop emits "[隊伍]" unchanged, "abc" linked and ">>" unchanged.
            int overlapStart = Math.max(segStart, nameStart);
            int overlapEnd = Math.min(segEnd, nameEnd);
            if (overlapStart >= overlapEnd) {
                out.method_10852(class_2561.method_43470(s).method_10862(style));
                continue;
            }
            if (overlapStart > segStart)
                out.method_10852(class_2561.method_43470(s.substring(0, overlapStart - segStart)).method_10862(style));

            // The suggested text ends with a space after the name; handlePmSuggestToggle trims it
            // off again.
            class_2583 linked = style
                    .method_10958(new class_2558.class_10610(pmCommand + " " + pmName + " "))
                    .method_10975(pmName);
            if (ChatColors.get().pmUnderline) linked = linked.method_27706(class_124.field_1073);
            out.method_10852(class_2561.method_43470(s.substring(overlapStart - segStart, overlapEnd - segStart)).method_10862(linked));

            if (overlapEnd < segEnd)
                out.method_10852(class_2561.method_43470(s.substring(overlapEnd - segStart)).method_10862(style));
        }
        return out;
    }

    /** 點私訊名字時輪流切換：建議私訊指令 / 直接送出交易指令；回傳 true=已送出交易指令 */
    public static boolean handlePmSuggestToggle(String suggestCommand) {
        // Only commands starting with pmCommand plus a space are handled; anything else returns
        // false and is left to the caller.
        if (!tradeEnabled || suggestCommand == null) return false;
        String prefix = pmCommand + " ";
        if (!suggestCommand.startsWith(prefix)) return false;
        String name = suggestCommand.substring(prefix.length()).trim();
        if (name.isEmpty()) return false;
        // Flips the stored flag before acting, so clicks on one name alternate: the first returns
        // false (suggest the PM command), the second sends the trade command, and the third
        // suggests again. The flip also happens when no player exists and false is returned.
        boolean doTrade = TRADE_NEXT.getOrDefault(name, false);
        TRADE_NEXT.put(name, !doTrade);
        if (!doTrade) return false; // 這次走私訊：照原樣建議指令
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return false;
        // Strips the leading slash and sends, for example, "trade abc"; returning true tells the
        // caller the command was already sent.
        String cmd = tradeCommand.startsWith("/") ? tradeCommand.substring(1) : tradeCommand;
        mc.field_1724.field_3944.method_45730(cmd + " " + name);
        return true;
    }
}
