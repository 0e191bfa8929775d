// Stand-in for Minecraft's InventoryScreen (class_490): the player's inventory with its recipe book.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    private final class_507 recipeBook = new class_507();

    public class_490(class_1657 player) {
        super(player.playerScreenHandler, class_2561.method_43470("物品欄"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        refreshRecipeBook();
        method_37063(recipeBook);
    }

    /** Rebuilds the book's result buttons from the recipes the player has unlocked. */
    public void refreshRecipeBook() {
        class_746 player = field_22787.field_1724;
        recipeBook.reset(field_2776 - 150, field_2800, player == null ? 0 : player.unlockedRecipes, handler.field_7763);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        recipeBook.render(ctx, mouseX, mouseY, delta);
    }
}
