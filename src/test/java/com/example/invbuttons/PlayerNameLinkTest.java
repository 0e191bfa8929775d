package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 9: player names in chat become links; clicking one suggests the PM and the trade command in turn. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayerNameLinkTest {
    @Test
    @Order(1)
    void nameLinkThenPmAndTradeInTurn() {
        String out = Host.run("join Alice", "chat Alice > x", "chat /trade Bob > x", "chat 12345 > x",
                "chat Bob > hi", "chatclick Bob", "chatclick Bob", "chatclick Bob");
        // Two pieces means exactly one suggest= in all the output, the one for Bob.
        assertEquals(2, out.split("suggest=").length, out); // own name, /trade line, no letter: no link
        // Clicks alternate: the PM is suggested, then the trade is sent, then the PM again. The
        // suggested PM ends in a space.
        assertTrue(out.endsWith("[chat] Bob > hi | \"Bob\" none underline suggest=/pm Bob  | \" > hi\" none\n"
                + "[chat input] /pm Bob \n[server] command trade Bob\n[chat input] /pm Bob \n"), out);
    }

    @Test
    @Order(2)
    void underlineFollowsTheSetting() {
        // The setting stays off for the later tests in this JVM.
        ChatColors.get().pmUnderline = false;
        assertTrue(Host.run("chat Bob > hi").contains("\"Bob\" none suggest=/pm Bob "));
    }

    @Test
    @Order(3)
    void onlineModeLinksListedPlayersOnly() throws Exception {
        // the mode comes from the bundled config at register time; switch it here
        var mode = ChatPmLinker.class.getDeclaredField("matchMode");
        // The field is private and static, and nothing sets it back, so online mode holds for the
        // rest of the JVM.
        mode.setAccessible(true);
        mode.set(null, "online");
        String out = Host.run("players Alice Bob 1234", "chat 1234 > hi", "chat Carol > hi");
        // A listed player is linked even without a letter; Carol is not listed, so she is not
        // linked.
        assertTrue(out.contains("\"1234\" none suggest=/pm 1234 "), out);
        assertEquals(2, out.split("suggest=").length, out);
    }
}
