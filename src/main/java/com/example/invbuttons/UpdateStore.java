/*
 * Persists one dismissed version string in a JSON file in the loader's config directory. The file
 * is read lazily on first access and cached in a static field; writes replace the whole file with
 * the cached object. Read and write errors are swallowed, so callers see an empty string or keep
 * the in-memory value.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** 記住「使用者已忽略（不再提醒）」的版本號。 */
public final class UpdateStore {
    /**
     * Defaults to an empty string, which getDismissed also returns when nothing was dismissed.
     */
    private static final class Data { String dismissed = ""; }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Data data = null;

    private UpdateStore() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-update.json");
    }

    private static Data data() {
        if (data == null) {
            // The default is assigned before reading, so a missing, unreadable or malformed file
            // still leaves a usable object and the load is not retried later.
            data = new Data();
            try {
                Path p = file();
                if (Files.exists(p)) {
                    String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                    Data d = GSON.fromJson(s, Data.class);
                    // Gson yields null for empty input, which keeps the default.
                    if (d != null) data = d;
                }
            } catch (Throwable ignored) {}
        }
        return data;
    }

    public static String getDismissed() {
        String d = data().dismissed;
        // A JSON null for the field deserializes as null, so it is mapped back to empty.
        return d == null ? "" : d;
    }

    public static void setDismissed(String version) {
        data().dismissed = version == null ? "" : version;
        try {
            // The in-memory value is updated first, so a failed write still suppresses the version
            // until the game restarts.
            Files.write(file(), GSON.toJson(data()).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable ignored) {}
    }
}
