// Stand-in for Minecraft's Resource (class_3298).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    private final String name;

    class_3298(String name) { this.name = name; }

    public InputStream method_14482() throws IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream(name);
        if (in == null) throw new IOException("missing " + name);
        return in;
    }
}
