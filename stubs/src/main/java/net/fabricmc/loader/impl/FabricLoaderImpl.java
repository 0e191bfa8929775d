// Stand-in for Fabric Loader's implementation (net.fabricmc.loader.impl.FabricLoaderImpl): mods from the fabric.mod.json files on the class path.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    private static volatile Path gameDir = Path.of("").toAbsolutePath();
    private static FabricLoaderImpl instance;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoaderImpl() {
        for (JsonObject json : readModJsons()) {
            String id = json.get("id").getAsString();
            // Fabric Loader rejects a fabric.mod.json that has no version, whereas this stub uses
            // 0.0.0.
            String version = json.has("version") ? json.get("version").getAsString() : "0.0.0";
            ModMetadata metadata = new Metadata(id, () -> version);
            mods.putIfAbsent(id, () -> metadata);
        }
    }

    public static synchronized FabricLoaderImpl get() {
        if (instance == null) instance = new FabricLoaderImpl();
        return instance;
    }

    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }

    /** Every fabric.mod.json on the class path, parsed. Used by the agent too, so it must not touch the game. */
    public static List<JsonObject> readModJsons() {
        try {
            List<JsonObject> result = new ArrayList<>();
            // Only class path resources are read here, whereas Fabric Loader also loads mods from
            // the mods folder.
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    result.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            return result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public Path getGameDir() { return gameDir; }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject json : readModJsons()) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                // an entry is a class name, or {"value": class name, "adapter": ...}
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    Class<?> c = Class.forName(name, true, ClassLoader.getSystemClassLoader());
                    // Creates a new instance on every call, whereas Fabric Loader creates each
                    // entry point once.
                    result.add(type.cast(c.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot create entry point " + name + " (" + key + ")", e);
                }
            }
        }
        return result;
    }

    private record Metadata(String id, Version version) implements ModMetadata {
        @Override public String getId() { return id; }
        @Override public Version getVersion() { return version; }
    }
}
