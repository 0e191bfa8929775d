// Stand-in for Minecraft's Slot (class_1735): one place of an inventory, drawn at x, y of its screen.
package net.minecraft;

public class class_1735 {
    private final class_1799[] inventory;
    private final int index;
    public final int field_7873; // x
    public final int field_7872; // y

    public class_1735(class_1799[] inventory, int index, int x, int y) {
        this.inventory = inventory; this.index = index; this.field_7873 = x; this.field_7872 = y;
    }

    public class_1799 method_7677() { return inventory[index]; }
    public void method_7673(class_1799 stack) { inventory[index] = stack; }
}
