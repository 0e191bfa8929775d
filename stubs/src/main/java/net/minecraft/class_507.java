// Stand-in for Minecraft's RecipeBookWidget (class_507): an Element, not a widget, holding one result button per unlocked recipe.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_507 implements class_364 {
    private final List<class_514> results = new ArrayList<>();
    private int x, y;

    void reset(int x, int y, int count, int syncId) {
        this.x = x;
        this.y = y;
        results.clear();
        // Results sit five to a row in one unpaged grid; Minecraft's book pages them twenty at a
        // time.
        for (int i = 0; i < count; i++) results.add(new class_514(x + 11 + (i % 5) * 25, y + 31 + (i / 5) * 25, i, syncId));
    }

    void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(x, y, x + 147, y + 166, 0xFFB0A080);
        for (class_514 b : results) b.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_514 b : results) if (b.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }
}
