// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;

public interface class_1269 {
    class_1269 field_5811 = new class_1269() {}; // PASS
}
