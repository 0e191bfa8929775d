// Stand-in for Fabric API's ScreenEvents: AFTER_INIT, and render events per screen made anew at each init.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    private ScreenEvents() {}

    public static final Event<AfterInit> AFTER_INIT =
            new Event<>(ls -> (client, screen, w, h) -> Event.each(ls, l -> l.afterInit(client, screen, w, h)));

    private static final Map<class_437, Event<BeforeRender>> BEFORE = new WeakHashMap<>();
    private static final Map<class_437, Event<AfterRender>> AFTER = new WeakHashMap<>();

    public static Event<BeforeRender> beforeRender(class_437 screen) {
        // A null screen gets an event of its own here; Fabric API throws on null.
        return BEFORE.computeIfAbsent(screen, s -> new Event<>(ls -> (scr, ctx, mx, my, d) ->
                Event.each(ls, l -> l.beforeRender(scr, ctx, mx, my, d))));
    }

    public static Event<AfterRender> afterRender(class_437 screen) {
        return AFTER.computeIfAbsent(screen, s -> new Event<>(ls -> (scr, ctx, mx, my, d) ->
                Event.each(ls, l -> l.afterRender(scr, ctx, mx, my, d))));
    }

    /** Called by the screen at each init: listeners of an earlier init are dropped. */
    public static void reset(class_437 screen) {
        BEFORE.remove(screen);
        AFTER.remove(screen);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
