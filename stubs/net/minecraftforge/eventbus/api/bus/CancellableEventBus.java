// Stand-in for Forge's CancellableEventBus (Forge is not served by any registry): a listener that
// returns true cancels the event, and no later listener is called.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class CancellableEventBus<T> {
    private final List<Predicate<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(final Predicate<T> listener) {
        listeners.add(listener);
    }

    /** True when a listener cancelled the event. */
    public boolean post(final T event) {
        return listeners.stream().anyMatch(listener -> listener.test(event));
    }
}
