// Stand-in for Minecraft's TextFieldWidget (class_342): typed text, max length, backspace, change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int w, int h, class_2561 message) {
        super(x, y, w, h, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) setTextInternal(text.substring(0, maxLength));
    }

    public void method_1852(String text) {
        setTextInternal(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    public String method_1882() { return text; }
    public void method_1863(Consumer<String> listener) { this.listener = listener; }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    private void setTextInternal(String t) {
        text = t;
        if (listener != null) listener.accept(t);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters only ever go to the end of the text here, with no cursor or selection
        // as Minecraft's field has.
        if (!method_25370() || !field_22764 || chr < ' ' || text.length() >= maxLength) return false;
        setTextInternal(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled, always removing the last character; Minecraft's field also
        // handles arrows, delete and shortcuts.
        if (!method_25370() || keyCode != 259) return false; // backspace
        if (!text.isEmpty()) setTextInternal(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        ctx.method_25294(x, y, x + w, y + h, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        ctx.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF000000);
        if (text.isEmpty() && placeholder != null) {
            ctx.method_27535(textRenderer, placeholder, x + 4, y + (h - 8) / 2, 0xFF707070);
        } else {
            ctx.method_51433(textRenderer, text + (method_25370() ? "_" : ""), x + 4, y + (h - 8) / 2, 0xFFE0E0E0, true);
        }
    }

    @Override protected void method_47399(class_6382 builder) {}
}
