/*
 * Runs one version check on a daemon thread and publishes the result through volatile static
 * fields that other threads read. check() takes the installed version from the Fabric loader and
 * fetches a JSON version list from the URL in a system property, or from a built-in default. It
 * then compares the first listed version with isNewer. Any failure, including a non-200 reply,
 * ends the check quietly and leaves available false.
 */
package com.example.invbuttons;

import com.google.gson.Gson;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 背景檢查新版本：取自身版本（FabricLoader），向更新網址要版本清單（JSON 陣列，新→舊，
 * 各含 version_number），第一筆較新（逐段數字比較）就設 latest 再設 available。
 * 更新網址：系統屬性 invcmdbuttons.updateUrl，未設則用 Modrinth。任何失敗都靜默略過。
 */
public final class UpdateChecker {
    private static final String DEFAULT_URL =
            "https://api.modrinth.com/v2/project/example-inventory-buttons/version";
    /**
     * Applied to both connecting and reading, so a stalled server ends each phase after 5 seconds.
     */
    private static final int TIMEOUT_MS = 5_000;

    /**
     * Only version_number is read from each array element; Gson ignores the other JSON fields.
     */
    private static final class Version { String version_number; }

    private static final Gson GSON = new Gson();

    /**
     * latest is written before available. Because both are volatile, a thread that reads available
     * as true also sees the new latest.
     */
    public static volatile boolean available = false;
    public static volatile String current = "";
    public static volatile String latest = "";

    private UpdateChecker() {}

    public static void checkAsync() {
        Thread t = new Thread(UpdateChecker::check, "invcmdbuttons-update-check");
        // The daemon flag stops a pending request from keeping the JVM alive at exit.
        t.setDaemon(true);
        t.start();
    }

    private static void check() {
        try {
            String cur = FabricLoader.getInstance().getModContainer(InventoryButtonsClient.MOD_ID)
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("");
            // With no version of its own there is nothing to compare, and current stays "".
            if (cur == null || cur.isBlank()) return;
            current = cur;

            String url = System.getProperty("invcmdbuttons.updateUrl");
            if (url == null || url.isBlank()) url = DEFAULT_URL;
            HttpURLConnection conn = (HttpURLConnection) URI.create(url.trim()).toURL().openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestProperty("User-Agent", InventoryButtonsClient.MOD_ID + "/" + cur);
                // Returning here still runs the finally block, which disconnects.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return;
                String body;
                try (InputStream in = conn.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Version[] versions = GSON.fromJson(body, Version[].class);
                // Only the first element is compared, because the list is taken as ordered newest
                // first.
                if (versions == null || versions.length == 0 || versions[0] == null) return;
                String newest = versions[0].version_number;
                if (newest == null || newest.isBlank()) return;
                newest = newest.trim();
                if (isNewer(newest, cur)) {
                    latest = newest;
                    available = true;
                }
            } finally {
                conn.disconnect();
            }
        } catch (Throwable ignored) {}
    }

    /** latest 是否比 current 新：以 '.' 分段、每段只取數字逐段比較，缺的段視為 0。 */
    static boolean isNewer(String latest, String current) {
        if (latest == null || current == null) return false;
        // For example, "1.10.0" against "1.9.3" gives 1 = 1 and then 10 > 9, so the result is
        // true. "1.2" against "1.2.0" ends equal, so the result is false.
        String[] a = latest.trim().split("\\.");
        String[] b = current.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int cmp = part(a, i).compareTo(part(b, i));
            if (cmp != 0) return cmp > 0;
        }
        return false;
    }

    private static BigInteger part(String[] parts, int i) {
        if (i >= parts.length) return BigInteger.ZERO;
        // Every non-digit is removed, so "0-beta" gives 0, "1a2" gives 12 and "rc" gives 0.
        // BigInteger lets long digit runs compare without overflow.
        String digits = parts[i].replaceAll("[^0-9]", "");
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }
}
