// Stand-in for Minecraft's Team (class_268).
package net.minecraft;

public class class_268 {
    private final class_2561 prefix, suffix;

    public class_268(class_2561 prefix, class_2561 suffix) { this.prefix = prefix; this.suffix = suffix; }

    public class_2561 method_1144() { return prefix; }
    public class_2561 method_1136() { return suffix; }
}
