// Stand-in for Minecraft's Style (class_2583): colour, underline, click event and insertion.
package net.minecraft;

/**
 * Two styles are equal only when they are the same object, unlike Minecraft, which compares their
 * fields.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null);

    private final class_5251 color;
    private final Boolean underlined;
    private final class_2558 clickEvent;
    private final String insertion;

    private class_2583(class_5251 color, Boolean underlined, class_2558 clickEvent, String insertion) {
        this.color = color; this.underlined = underlined; this.clickEvent = clickEvent; this.insertion = insertion;
    }

    public class_5251 method_10973() { return color; }
    public boolean method_10984() { return underlined == Boolean.TRUE; }
    public class_2558 method_10970() { return clickEvent; }

    public class_2583 method_27703(class_5251 c) { return new class_2583(c, underlined, clickEvent, insertion); }
    public class_2583 method_10958(class_2558 e) { return new class_2583(color, underlined, e, insertion); }
    public class_2583 method_10975(String s) { return new class_2583(color, underlined, clickEvent, s); }
    public class_2583 method_27706(class_124 f) {
        return f == class_124.field_1073 ? new class_2583(color, true, clickEvent, insertion) : this;
    }

    /** withParent: what this style leaves unset comes from the parent. */
    public class_2583 method_27702(class_2583 p) {
        if (p == null || p == field_24360) return this;
        return new class_2583(color != null ? color : p.color, underlined != null ? underlined : p.underlined,
                clickEvent != null ? clickEvent : p.clickEvent, insertion != null ? insertion : p.insertion);
    }
}
