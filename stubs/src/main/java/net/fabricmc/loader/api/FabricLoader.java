// Stand-in for Fabric Loader's FabricLoader API (net.fabricmc.loader.api.FabricLoader).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.get(); }

    /** Host only (not in the real API): the game folder, set before anything else runs; default the working directory. */
    static void setGameDir(Path dir) { FabricLoaderImpl.setGameDir(dir); }

    Path getGameDir();

    /** {@code <gameDir>/config}, created if missing. */
    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
