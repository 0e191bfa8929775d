// Stand-in for Minecraft's GenericContainerScreen (class_476): chest background 176 × (114 + rows × 18).
package net.minecraft;

public class class_476 extends class_465<class_1707> {
    public class_476(class_1707 handler, class_2561 title) {
        super(handler, title);
        this.field_2779 = 114 + handler.rows * 18;
    }
}
