/*
 * Supplies an EventBus created along with each holder instance.
 */
package app.event;

public class ViewModelHolder implements BusHolder {
    private EventBus bus = new EventBus();

    @Override
    public EventBus getBus() {
        return bus;
    }
}
