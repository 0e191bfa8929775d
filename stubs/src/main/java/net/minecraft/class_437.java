// Stand-in for Minecraft's Screen (class_437): widgets, focus, input dispatch, init and render.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.main.Main;

public abstract class class_437 {
    protected final class_2561 field_22785; // title
    public int field_22789;                  // width
    public int field_22790;                  // height
    protected class_310 field_22787;         // client
    protected class_327 field_22793;         // textRenderer
    /** The screen's widgets (Fabric's Screens.getButtons hands out this same list) and the children its init added. */
    public final List<class_339> widgets = new ArrayList<>();
    protected final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    /** clearAndInit: widgets cleared, init(), then Fabric's AFTER_INIT with fresh render events. */
    protected final void method_41843() {
        widgets.clear();
        children.clear();
        focused = null;
        ScreenEvents.reset(this);
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(field_22787, this, field_22789, field_22790);
    }

    protected void method_25426() {}

    public <T extends class_364> T method_37063(T child) {
        if (child instanceof class_339 w) widgets.add(w);
        children.add(child);
        return child;
    }

    public void method_25395(class_364 element) {
        if (focused != null && focused != element) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        for (class_339 w : new ArrayList<>(widgets)) w.method_25394(ctx, mouseX, mouseY, delta);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        List<class_364> all = new ArrayList<>(children); // the init's children first, then widgets added later
        for (class_339 w : widgets) if (!all.contains(w)) all.add(w);
        for (class_364 e : all) {
            if (e.method_25402(mouseX, mouseY, button)) {
                if (widgets.contains(e) || children.contains(e)) method_25395(e);
                return true;
            }
        }
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { method_25419(); return true; }   // escape
        // Tab here cycles only through visible text fields, so a focus outside them (index -1)
        // moves to the first; Minecraft moves focus through every focusable element and also
        // handles shift-tab and arrows.
        if (keyCode == 258) {                                  // tab: next text field
            List<class_339> fields = widgets.stream().filter(w -> w instanceof class_342 && w.field_22764).toList();
            if (!fields.isEmpty()) method_25395(fields.get((fields.indexOf(focused) + 1) % fields.size()));
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public void method_25419() { field_22787.method_1507(null); }

    /** handleClickEvent: a suggested command goes into the chat input. */
    public static void method_71999(class_2558 clickEvent, class_310 client, class_437 screen) {
        // Only a suggest-command event does anything here, and it is printed instead of filling a
        // chat input; Minecraft also handles other actions, such as running a command or opening a
        // link.
        if (clickEvent instanceof class_2558.class_10610 suggest) Main.print("[chat input] " + suggest.comp_3507());
    }
}
