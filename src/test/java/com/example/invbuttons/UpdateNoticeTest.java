package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 16: a newer version at the update URL shows the notice once in a world; download, later, don't remind. */
class UpdateNoticeTest {
    static HttpServer server;

    static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @BeforeAll
    static void serve() throws Exception {
        // Port 0 takes any free port; url reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v", ex -> {
            byte[] b = "[{\"version_number\":\"9.9.9\"},{\"version_number\":\"1.0.0\"}]".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("invcmdbuttons.updateUrl", url("/v")); // before the game boots
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void noticeOnceThenDownloadLaterDontRemind() throws Exception {
        // 前往下載, then 稍後再說; the notice doesn't come back in this run
        String out = Host.run("join Alice", "wait 1000", "click 365 310", "click 480 310", "wait 500", "screen");
        // 365, 480 and 595 on row 310 are 前往下載, 稍後再說 and 不再提醒. Two pieces means the notice showed
        // once despite the wait.
        assertEquals(2, out.split("\\[screen\\] 有可用更新").length, out);
        // 前往下載 opens an https page.
        assertTrue(out.contains("[browser] https://"), out);
        assertTrue(out.endsWith("[screen] none\n"), out);
        // no usable answer (404): nothing
        System.setProperty("invcmdbuttons.updateUrl", url("/none"));
        // This needs a new JVM, because in this one the notice has already been shown.
        out = Host.restart("join Alice", "wait 1000", "quit");
        assertFalse(out.contains("有可用更新"), out);
        // a new run shows it again; 不再提醒 saves the version and the next run stays quiet
        System.setProperty("invcmdbuttons.updateUrl", url("/v"));
        out = Host.restart("join Alice", "wait 1000", "click 595 310", "quit");
        assertTrue(out.contains("[screen] 有可用更新\n[screen] none"), out);
        // The kept version is stored here, so the next run given 9.9.9 stays quiet.
        assertTrue(Files.readString(Host.config("invcmdbuttons-update.json")).contains("9.9.9"));
        out = Host.restart("join Alice", "wait 1000", "quit");
        assertFalse(out.contains("有可用更新"), out);
    }

    @Test
    void isNewerComparesPartByPartAsNumbers() {
        // Parts compare as numbers, so 10 > 9. A missing part counts as 0, so 1.0.0 equals 1.0.
        // Letters around the digits are ignored, and a part with no digits makes nothing newer.
        assertTrue(UpdateChecker.isNewer("1.10", "1.9"));
        assertTrue(UpdateChecker.isNewer("1.0.1", "1.0"));
        assertFalse(UpdateChecker.isNewer("1.0.0", "1.0"));
        assertFalse(UpdateChecker.isNewer("1.2", "1.10"));
        assertTrue(UpdateChecker.isNewer("v2.0-beta", "1.9.9"));
        assertFalse(UpdateChecker.isNewer("x.y", "0.0"));
    }
}
