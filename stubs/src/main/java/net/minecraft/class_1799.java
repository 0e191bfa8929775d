// Stand-in for Minecraft's ItemStack (class_1799): a name, lore lines and a count.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_2561.method_43470("Air"), List.of(), 0);

    private final class_2561 name;
    private final List<class_2561> lore;
    private final int count;

    public class_1799(class_2561 name, List<class_2561> lore, int count) {
        this.name = name;
        this.lore = List.copyOf(lore);
        this.count = count;
    }

    public boolean method_7960() { return this == field_8037 || count <= 0; }
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(name, lore, count); }
    public class_2561 method_7964() { return name; }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        // Only the lore type is answered here and any other type gives null, unlike Minecraft,
        // which returns the stack's component.
        return type == class_9334.field_49632 ? (T) new class_9290(lore) : null;
    }

    /**
     * Compares count and text only, not item or components.
     */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a == b || (a.method_7960() && b.method_7960())) return true;
        if (a.method_7960() || b.method_7960() || a.count != b.count) return false;
        return a.name.getString().equals(b.name.getString()) && strings(a.lore).equals(strings(b.lore));
    }

    private static List<String> strings(List<class_2561> texts) {
        List<String> out = new ArrayList<>();
        for (class_2561 t : texts) out.add(t.getString());
        return out;
    }
}
