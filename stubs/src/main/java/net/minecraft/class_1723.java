// Stand-in for Minecraft's PlayerScreenHandler (class_1723): result, crafting, armour, the 36, off hand (46 slots).
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1799[] playerInventory) {
        super(0);
        // Unlike Minecraft, armour and off hand are kept apart from the player's inventory.
        class_1799[] own = empty(10);
        field_7761.add(new class_1735(own, 0, 154, 28));
        for (int i = 0; i < 4; i++) field_7761.add(new class_1735(own, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        for (int i = 0; i < 4; i++) field_7761.add(new class_1735(own, 5 + i, 8, 8 + i * 18));
        addPlayerSlots(playerInventory, 84);
        field_7761.add(new class_1735(own, 9, 77, 62));
    }
}
