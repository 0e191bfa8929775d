// Stand-in for Minecraft's Scoreboard (class_269).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

public class class_269 {
    public final List<class_266> objectives = new ArrayList<>();
    public final Map<class_266, List<class_9011>> entries = new HashMap<>();
    public final List<class_268> teams = new ArrayList<>();

    public Collection<class_266> method_1151() { return objectives; }
    public Collection<class_9011> method_1184(class_266 objective) { return entries.getOrDefault(objective, List.of()); }
    public Collection<class_268> method_1159() { return teams; }
}
