// Stand-in for Minecraft's TextRenderer (class_327): the JVM's default font at the game's 9-pixel line height.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(FONT);
        g.dispose();
    }

    public int method_1727(String text) { return text == null ? 0 : metrics.stringWidth(text); }
    public int ascent() { return metrics.getAscent(); }
}
