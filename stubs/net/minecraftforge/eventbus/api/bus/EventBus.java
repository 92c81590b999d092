// Stand-in for Forge's EventBus (Forge is not served by any registry): posting an event calls
// each listener in the order they were added.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(final Consumer<T> listener) {
        listeners.add(listener);
    }

    public void post(final T event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
