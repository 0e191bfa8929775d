// Stand-in for Minecraft's ButtonWidget (class_4185) with its Builder (class_7840) and PressAction (class_4241).
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int w, int h, class_2561 message, class_4241 onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    public void method_25306() { onPress.onPress(this); }

    @Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keypad enter is not accepted and no click sound plays here, unlike Minecraft, which
        // takes keypad enter too.
        if (!field_22763 || !field_22764 || (keyCode != 257 && keyCode != 32)) return false;
        method_25306();
        return true;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        boolean hover = method_25405(mouseX, mouseY);
        ctx.method_25294(x, y, x + w, y + h, 0xFF000000);
        ctx.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, !field_22763 ? 0xFF303030 : hover ? 0xFF6A7FB0 : 0xFF6F6F6F);
        ctx.method_27534(class_310.method_1551().field_1772, method_25369(), x + w / 2, y + (h - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override protected void method_47399(class_6382 builder) {}

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, w = 150, h = 20;

        class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        public class_7840 method_46434(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; return this; }
        public class_4185 method_46431() { return new class_4185(x, y, w, h, message, onPress); }
    }
}
