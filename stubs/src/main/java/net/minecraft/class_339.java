// Stand-in for Minecraft's ClickableWidget (class_339).
package net.minecraft;

public abstract class class_339 implements class_364 {
    public boolean field_22764 = true;  // visible
    public boolean field_22763 = true;  // active
    private int x, y, width, height;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public void method_48229(int x, int y) { this.x = x; this.y = y; }
    public void method_25358(int width) { this.width = width; }
    public void method_53533(int height) { this.height = height; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }

    public final void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The tooltip set through this widget is never drawn here; Minecraft's widget shows it
        // while the pointer hovers.
        if (field_22764) method_48579(ctx, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 ctx, int mouseX, int mouseY, float delta);

    /** isMouseOver */
    public boolean method_25405(double mx, double my) {
        return field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        // No click sound plays before the click is handled here; Minecraft plays one first.
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {}

    protected abstract void method_47399(class_6382 builder);
    protected final void method_37021(class_6382 builder) {}
}
