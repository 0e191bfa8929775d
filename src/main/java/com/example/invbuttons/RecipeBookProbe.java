/*
 * Finds recipe result buttons by structure rather than by class name, and clicks them by index.
 * The probe takes the screen's own non-widget Element fields or elements as containers and walks
 * each one reflectively for clickable widgets. It keeps the container with the most widgets that
 * are not CommandButton, and from it the largest same-class group, sorted by position. clickIndex
 * repeats the search and sends a mouse click to the chosen button's center. Field lists are cached
 * per class.
 */
package com.example.invbuttons;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

/**
 * 配方書按鈕的偵測與「點第 i 個」支援。
 *
 * 以反射從畫面欄位往下找所有 ClickableWidget，排除自己的 CommandButton，
 * 取按鈕最多的容器，再取其中同類別最多的一組作為配方結果按鈕。
 */
public final class RecipeBookProbe {

    private RecipeBookProbe() {}

    /**
     * 配方結果按鈕清單（依 y、再依 x 排序）。
     * 用結構探測不靠類別名：找出按鈕最多的容器，排除 CommandButton，再依類別分組取最多的一組。
     */
    public static List<class_339> findResultButtons(class_437 screen) {
        List<class_339> result = new ArrayList<>();
        if (screen == null) return result;

        // 收集可能含元件的容器（畫面欄位本身或集合內的非按鈕 Element）
        List<Object> containers = new ArrayList<>();
        // Only the screen's direct fields and their collection elements are examined here; deeper
        // search happens per container.
        collectElementContainers(screen, containers);

        // 每個容器往下找按鈕；按鈕數多的優先
        List<class_339> best = new ArrayList<>();
        for (Object c : containers) {
            List<class_339> found = new ArrayList<>();
            // Each container gets its own identity-based visited set, so shared widgets can count
            // toward several containers.
            Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
            collectClickables(c, found, 0, visited);
            found.removeIf(w -> w instanceof CommandButton);
            // A strict comparison keeps the earlier container when counts tie.
            if (found.size() > best.size()) best = found;
        }
        // Zero or one button is returned without grouping.
        if (best.size() <= 1) return best;

        // 依類別分組，取個數最多的一組
        Map<Class<?>, List<class_339>> byClass = new HashMap<>();
        for (class_339 w : best) {
            byClass.computeIfAbsent(w.getClass(), k -> new ArrayList<>()).add(w);
        }
        List<class_339> group = best;
        int bestN = -1;
        for (List<class_339> g : byClass.values()) {
            if (g.size() > bestN) { bestN = g.size(); group = g; }
        }
        // Sorts the chosen list in place by y, then x, so index 0 is the top-left button.
        group.sort((a, b) -> a.method_46427() != b.method_46427()
                ? Integer.compare(a.method_46427(), b.method_46427())
                : Integer.compare(a.method_46426(), b.method_46426()));
        return group;
    }

    /** 對畫面點「第 i 個配方結果按鈕」（用 mouseClicked 點按鈕中心，與真實點擊同路徑） */
    public static boolean clickIndex(class_437 screen, int index) {
        if (screen == null) return false;
        List<class_339> btns = findResultButtons(screen);
        if (index < 0 || index >= btns.size()) return false;
        class_339 b = btns.get(index);
        // For example, a button at x 100 with width 20 gives cx 110.0.
        double cx = b.method_46426() + b.method_25368() / 2.0, cy = b.method_46427() + b.method_25364() / 2.0;
        // Sent through the screen's method_25402 with button 0; the result is whatever the screen
        // returns.
        return screen.method_25402(cx, cy, 0);
    }

    // ---------- 收集工具（從 Screen 往下找所有 ClickableWidget）----------

    /** 從 screen 的欄位收集非按鈕的 Element（欄位本身，或集合欄位中的元素）。 */
    private static void collectElementContainers(Object screen, List<Object> out) {
        for (Field f : getAllFields(screen.getClass())) {
            Object v;
            try { f.setAccessible(true); v = f.get(screen); } catch (Throwable t) { continue; }
            if (v == null) continue;
            if (v instanceof class_364 && !(v instanceof class_339)) {
                out.add(v); continue;
            }
            if (v instanceof Collection<?> col) {
                for (Object e : col) {
                    if (e instanceof class_364 && !(e instanceof class_339)) out.add(e);
                }
            }
        }
    }

    /** 從物件逐欄往下找按鈕（只深入 net.minecraft. 物件，最多深度 3、最多走訪 4000 個物件）。 */
    private static void collectClickables(Object obj, List<class_339> out, int depth, Set<Object> visited) {
        // The search stops beyond depth 3, once more than 4000 objects are visited, or at an
        // object already seen.
        if (obj == null || depth > 3 || visited.size() > 4000 || !visited.add(obj)) return;
        for (Field f : getAllFields(obj.getClass())) {
            Object v;
            try { f.setAccessible(true); v = f.get(obj); } catch (Throwable t) { continue; }
            if (v == null) continue;
            if (v instanceof class_339 cw) {
                out.add(cw); continue;
            }
            if (v instanceof Collection<?> col) {
                for (Object e : col) {
                    // Widgets inside collections are added directly, and other elements are
                    // followed only when their class is under net.minecraft.
                    if (e instanceof class_339 cw2) out.add(cw2);
                    else if (e != null && depth < 3 && isMcObject(e)) collectClickables(e, out, depth + 1, visited);
                }
            } else if (isMcObject(v)) {
                collectClickables(v, out, depth + 1, visited);
            }
        }
    }

    /** 類別名稱以 net.minecraft. 開頭 */
    private static boolean isMcObject(Object o) {
        String n = o.getClass().getName();
        return n.startsWith("net.minecraft.");
    }

    // 反射快取：每個型別只掃一次欄位（含父類別）
    private static final Map<Class<?>, List<Field>> FIELD_CACHE = new HashMap<>();

    private static List<Field> getAllFields(Class<?> c) {
        List<Field> cached = FIELD_CACHE.get(c);
        if (cached != null) return cached;
        List<Field> fields = new ArrayList<>();
        // Walks up the superclasses to just below Object and includes static fields.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) fields.add(f);
        FIELD_CACHE.put(c, fields);
        return fields;
    }
}
