// Stand-in for Minecraft's AnimatedResultButton (class_514): a recipe result; its click goes to the interaction manager.
package net.minecraft;

public class class_514 extends class_339 {
    private final int recipe, syncId;

    class_514(int x, int y, int recipe, int syncId) {
        super(x, y, 25, 25, class_2561.method_43470("配方" + recipe));
        this.recipe = recipe;
        this.syncId = syncId;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // craftAll is always false here; Minecraft sets it while shift is held.
        class_310.method_1551().field_1761.method_2912(syncId, recipe, false);
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        ctx.method_25294(x, y, x + 25, y + 25, method_25405(mouseX, mouseY) ? 0xFFE0D0A0 : 0xFF8B8B8B);
        ctx.method_51433(class_310.method_1551().field_1772, Integer.toString(recipe), x + 9, y + 8, 0xFFFFFFFF, true);
    }

    @Override protected void method_47399(class_6382 builder) {}
}
