// Stand-in for Minecraft's NativeImage (class_1011): reads a PNG's size.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width, height;

    private class_1011(int width, int height) { this.width = width; this.height = height; }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("not an image");
        return new class_1011(img.getWidth(), img.getHeight());
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }
    /**
     * Holds no pixels, so there is nothing to free, unlike Minecraft's native image.
     */
    @Override public void close() {}
}
