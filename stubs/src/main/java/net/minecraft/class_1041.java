// Stand-in for Minecraft's Window (class_1041): a real GLFW window (no graphics API), GUI scale 1.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

public final class class_1041 {
    private final long handle;
    private final int width, height;

    public class_1041(int width, int height, String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no X display? run under xvfb-run)");
        GLFW.glfwDefaultWindowHints();
        // No OpenGL context is made here, unlike Minecraft's own window.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, title, MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) throw new IllegalStateException("GLFW could not open the window");
        this.width = width;
        this.height = height;
    }

    public long method_4490() { return handle; }
    public int method_4486() { return width; }
    public int method_4502() { return height; }
}
