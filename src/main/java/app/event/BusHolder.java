/*
 * Gives callers access to an EventBus owned by the implementing object.
 */
package app.event;

public interface BusHolder {
    EventBus getBus();
}
