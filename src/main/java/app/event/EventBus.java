/*
 * publish hands a ConsumableHandler first to every registered EventListener, synchronously, and
 * then posts it to a LiveData that ObserverOwners watch through observe. Before delivery, a
 * repeatable handler is reset to unconsumed and kept as current. observe also runs any action
 * registered with addHandler under the owner's key.
 */
package app.event;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public class EventBus {

    private final MutableLiveData<ConsumableHandler> liveData = new MutableLiveData<>();
    private final Map<Class<?>, Runnable> handlers = new HashMap<>();
    /**
     * Keyed by listener class, so adding a second listener of the same class replaces the first.
     */
    private final Map<Class<?>, EventListener> listeners = new HashMap<>();
    private ConsumableHandler current;

    public void observe(final ObserverOwner owner) {
        liveData.observe(owner, owner::onEvent);
        if (handlers.containsKey(owner.getKey())) {
            handlers.get(owner.getKey()).run();
        }
    }

    public ConsumableHandler getCurrent() {
        return current;
    }

    public void publish(ConsumableHandler handler) {
        if (handler.shouldRepeat()) {
            handler.setConsumed(false);
            current = handler;
        }
        for (EventListener listener : listeners.values()) {
            listener.onEvent(handler);
        }
        liveData.postValue(handler);
    }

    public void addListener(EventListener listener) {
        this.listeners.put(listener.getClass(), listener);
    }

    public void addHandler(Class<?> clazz, Runnable handler) {
        this.handlers.put(clazz, handler);
    }

    public void removeListener(EventListener listener) {
        this.listeners.remove(listener.getClass());
    }
}
