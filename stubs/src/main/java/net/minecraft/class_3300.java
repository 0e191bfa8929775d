// Stand-in for Minecraft's ResourceManager (class_3300): reads assets/<namespace>/<path> from the class path.
package net.minecraft;

import java.util.Optional;

public interface class_3300 {
    Optional<class_3298> method_14486(class_2960 id);

    static class_3300 classPath() {
        return id -> {
            String name = "assets/" + id.method_12836() + "/" + id.method_12832();
            return ClassLoader.getSystemResource(name) == null ? Optional.empty() : Optional.of(new class_3298(name));
        };
    }
}
