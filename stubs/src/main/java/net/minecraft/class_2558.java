// Stand-in for Minecraft's ClickEvent (class_2558) and its SuggestCommand record (class_10610).
package net.minecraft;

public interface class_2558 {
    record class_10610(String comp_3507) implements class_2558 {}
}
