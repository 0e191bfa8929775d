// Stand-in for Minecraft's ScoreboardEntry record (class_9011): owner, value, display.
package net.minecraft;

public record class_9011(String comp_2127, int comp_2128, class_2561 comp_2129) {}
