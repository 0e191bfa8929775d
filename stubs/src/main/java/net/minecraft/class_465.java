// Stand-in for Minecraft's HandledScreen (class_465): the centred background and its slots.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T handler;
    protected int field_2776;  // x
    protected int field_2800;  // y
    protected int field_2792 = 176; // backgroundWidth
    protected int field_2779 = 166; // backgroundHeight

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() { return handler; }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** renderBackground: the screen's, then the menu's background and its slots (the widgets are drawn after). */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        int x = field_2776, y = field_2800;
        ctx.method_25294(x, y, x + field_2792, y + field_2779, 0xFFC6C6C6);
        ctx.method_51433(field_22793, field_22785.getString(), x + 8, y + 6, 0xFF404040, false);
        for (class_1735 s : handler.field_7761) {
            int sx = x + s.field_7873, sy = y + s.field_7872;
            // Slots are plain squares here, and an item is a filled square with the first letter
            // of its name, not its icon as in Minecraft.
            ctx.method_25294(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
            class_1799 st = s.method_7677();
            if (!st.method_7960()) {
                ctx.method_25294(sx + 1, sy + 1, sx + 15, sy + 15, 0xFF3F6FB0);
                String n = st.method_7964().getString();
                ctx.method_51433(field_22793, n.isEmpty() ? "?" : n.substring(0, 1), sx + 4, sy + 4, 0xFFFFFFFF, true);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        for (int i = 0; i < handler.field_7761.size(); i++) {
            class_1735 s = handler.field_7761.get(i);
            int sx = field_2776 + s.field_7873, sy = field_2800 + s.field_7872;
            // There is no shift-click or dragging across slots here, unlike Minecraft.
            if (mouseX >= sx && mouseY >= sy && mouseX < sx + 16 && mouseY < sy + 16) {
                field_22787.field_1761.method_2906(handler.field_7763, i, button, class_1713.field_7790, field_22787.field_1724);
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_25419() { field_22787.field_1724.method_7346(); }
}
