// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): rows × 9 chest slots, then the player's 36.
package net.minecraft;

public class class_1707 extends class_1703 {
    public final int rows;

    public class_1707(int syncId, int rows, class_1799[] playerInventory) {
        super(syncId);
        this.rows = rows;
        class_1799[] chest = empty(rows * 9);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < 9; c++) field_7761.add(new class_1735(chest, r * 9 + c, 8 + c * 18, 18 + r * 18));
        addPlayerSlots(playerInventory, 31 + rows * 18);
    }
}
