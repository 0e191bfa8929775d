/*
 * Sets chat channel options directly on the live settings object, feeds chat lines through the
 * host and checks the printed colour segments and sound order. It then checks that a combat
 * message stops a running button sequence.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 8: chat colours and sounds per channel, the alerts, and 戰鬥中無法使用 cancelling a sequence. */
class ChatChannelsTest {
    @Test
    void channelsColourAndSound() {
        Host.run("join Alice");
        // Changes to this object take effect for the following chat lines without going through
        // the colour screen.
        ChatColors.Settings s = ChatColors.get();
        s.team.mode = 1; // whole line
        s.team.soundSel = 1;
        s.pub.mode = 2; // content only
        s.pub.color = 0x00FF00;
        s.pub.soundSel = 4;
        s.dc.mode = 2;
        s.pm.mode = 1; // sound 叮, incoming only (defaults)
        s.harvestSound = 3;
        s.leylineSound = 6;
        String out = Host.run("chat [隊伍]Bob>>hi", "chat Bob > hi", "chat [DC]Bob > hi", "chat <Bob -> 您>hi",
                "chat <您 -> Bob>hi", "chat [豐收祭] 距離豐收祭開始還有 5 分鐘", "chat [地脈] 目標座標 1 2 3");
        // Whole-line mode colours the channel tag with the team colour.
        assertTrue(out.contains("[chat] [隊伍]Bob>>hi | \"[隊伍]\" #FFFF55 |"), out);
        assertTrue(out.contains("[chat] Bob > hi | \"Bob\" none"), out);
        // Content-only mode leaves the name and separator uncoloured and colours just the message.
        assertTrue(out.contains("\" > \" none | \"hi\" #00FF00"), out);
        assertTrue(out.contains("\"[DC]\" none"), out);
        assertTrue(out.contains("\"hi\" #55FFFF"), out);
        assertTrue(out.contains("[chat] <您 -> Bob>hi | \"<您 -> Bob>hi\" #FF55FF"), out);
        assertTrue(out.contains("pling\n[chat] <Bob -> 您>hi"), out); // PM sound: incoming only
        // substring(18) cuts off "[sound] minecraft:" (8 + 10 characters). Seven chat lines give
        // five sounds because the DC line and the outgoing PM play none here.
        assertEquals(List.of("block.note_block.bell", "entity.experience_orb.pickup", "block.note_block.pling",
                        "block.note_block.chime", "ui.button.click"),
                out.lines().filter(l -> l.startsWith("[sound] minecraft:")).map(l -> l.substring(18)).toList());
    }

    @Test
    void combatMessageCancelsTheSequence() {
        // 選單 sends /menu, then would click 13 and 22 as the server answers
        String out = Host.run("join Alice", "open 6 主選單", "click 591 174", "chat 戰鬥中無法使用",
                "open 6 主選單", "item 13 劍", "wait 500");
        assertTrue(out.contains("[server] command menu"), out);
        // No slot is clicked even though slot 13 appears, so the combat message ended the
        // sequence.
        assertFalse(out.contains("[server] click slot"), out);
    }
}
