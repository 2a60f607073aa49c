/*
 * Callback that EventBus.publish calls synchronously with each published handler.
 */
package app.event;

public interface EventListener {
    void onEvent(Object event);
}
