// Stand-in for Minecraft's SliderWidget (class_357): a click sets the value from the pointer's x.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int w, int h, class_2561 message, double value) {
        super(x, y, w, h, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();
    protected abstract void method_25344();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Only a click moves the value here; Minecraft's slider also follows dragging and arrow
        // keys.
        double v = Math.max(0.0, Math.min(1.0, (mouseX - (method_46426() + 4)) / (double) (method_25368() - 8)));
        if (v != field_22753) {
            field_22753 = v;
            method_25344();
        }
        method_25346();
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        ctx.method_25294(x, y, x + w, y + h, 0xFF000000);
        ctx.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF505050);
        int hx = x + (int) (field_22753 * (w - 8));
        ctx.method_25294(hx, y, hx + 8, y + h, 0xFFC0C0C0);
        ctx.method_27534(class_310.method_1551().field_1772, method_25369(), x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
    }

    @Override protected void method_47399(class_6382 builder) {}
}
