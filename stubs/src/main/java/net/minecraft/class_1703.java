// Stand-in for Minecraft's ScreenHandler (class_1703).
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>(); // slots
    public final int field_7763;                                    // syncId

    protected class_1703(int syncId) { this.field_7763 = syncId; }

    protected static class_1799[] empty(int n) {
        class_1799[] a = new class_1799[n];
        Arrays.fill(a, class_1799.field_8037);
        return a;
    }

    /** The player's 27 main slots and 9 hotbar slots (inventory indexes 9-35, then 0-8), from top y. */
    protected void addPlayerSlots(class_1799[] playerInventory, int top) {
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) field_7761.add(new class_1735(playerInventory, 9 + r * 9 + c, 8 + c * 18, top + r * 18));
        for (int c = 0; c < 9; c++) field_7761.add(new class_1735(playerInventory, c, 8 + c * 18, top + 58));
    }
}
