// Stand-in for Fabric API's Event: listeners in order of registration, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** The factory turns the live listener list into the invoker. */
    public Event(Function<List<T>, T> invokerFactory) { this.invoker = invokerFactory.apply(listeners); }

    /**
     * Fabric API's array-backed events don't reach listeners added during a call; this one does.
     */
    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }

    /** Runs each listener, index by index, so that one registered meanwhile is called too. */
    public static <T> void each(List<T> listeners, Consumer<T> call) {
        for (int i = 0; i < listeners.size(); i++) call.accept(listeners.get(i));
    }
}
