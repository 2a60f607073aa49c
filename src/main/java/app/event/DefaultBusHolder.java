/*
 * Supplies one EventBus, created with the holder and never replaced.
 */
package app.event;

public final class DefaultBusHolder implements BusHolder {
    private final EventBus bus = new EventBus();

    @Override
    public EventBus getBus() {
        return bus;
    }
}
