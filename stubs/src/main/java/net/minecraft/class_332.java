// Stand-in for Minecraft's DrawContext (class_332): draws fills, textures and text into a Java2D image.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Each call draws into the image at once, where Minecraft queues the drawing for the GPU.
 */
public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();
    private final Graphics2D g;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage target) {
        this.g = target.createGraphics();
        g.setFont(class_327.FONT);
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    private Vector2f at(float x, float y) { return matrices.transformPosition(new Vector2f(x, y)); }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Vector2f a = at(Math.min(x1, x2), Math.min(y1, y2)), b = at(Math.max(x1, x2), Math.max(y1, y2));
        g.setColor(new Color(argb, true));
        g.fillRect(Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y));
    }

    public void method_25302(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int regionW, int regionH, int texW, int texH) {
        BufferedImage tex = texture(id);
        Vector2f a = at(x, y), b = at(x + w, y + h);
        if (tex == null) { // missing texture: magenta
            g.setColor(Color.MAGENTA);
            g.fillRect(Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y));
            return;
        }
        float sx = tex.getWidth() / (float) texW, sy = tex.getHeight() / (float) texH;
        g.drawImage(tex, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y),
                Math.round(u * sx), Math.round(v * sy), Math.round((u + regionW) * sx), Math.round((v + regionH) * sy), null);
    }

    private static BufferedImage texture(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, k -> {
            Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(k);
            if (res.isEmpty()) return null;
            try (InputStream in = res.get().method_14482()) {
                return ImageIO.read(in);
            } catch (Exception e) {
                return null;
            }
        });
    }

    public int method_51433(class_327 tr, String text, int x, int y, int argb, boolean shadow) {
        if ((argb >>> 24) == 0 || text == null) return x;
        Vector2f p = at(x, y);
        // Text takes only the matrix's x scale and ignores rotation and a separate y scale, which
        // Minecraft applies in full.
        float scale = matrices.m00;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(p.x, p.y);
        g2.scale(scale, scale);
        if (shadow) {
            g2.setColor(new Color((argb & 0xFCFCFC) >> 2 | (argb & 0xFF000000), true));
            g2.drawString(text, 1, tr.ascent() + 1);
        }
        g2.setColor(new Color(argb, true));
        g2.drawString(text, 0, tr.ascent());
        g2.dispose();
        return x + tr.method_1727(text);
    }

    public void method_27535(class_327 tr, class_2561 text, int x, int y, int argb) {
        method_51433(tr, text.getString(), x, y, argb, true);
    }

    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int argb) {
        String s = text.getString();
        method_51433(tr, s, centerX - tr.method_1727(s) / 2, y, argb, true);
    }
}
