/*
 * Lifecycle owner that EventBus.observe subscribes, using getKey to pick a registered action.
 */
package app.event;

import androidx.lifecycle.LifecycleOwner;

public interface ObserverOwner extends LifecycleOwner {

    void onEvent(ConsumableHandler handler);

    Class<?> getKey();
}
