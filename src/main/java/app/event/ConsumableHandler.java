/*
 * Base for handlers that run at most once per reset: dispatch calls handle only while unconsumed,
 * then marks it consumed. EventBus.publish clears the flag for handlers whose shouldRepeat is
 * true, which is the default.
 */
package app.event;

public abstract class ConsumableHandler implements Cloneable {

    private boolean consumed;

    public ConsumableHandler() {
        this.consumed = false;
    }

    public void setConsumed(final boolean consumed) {
        this.consumed = consumed;
    }

    public abstract void handle(Object param);

    public void dispatch(Object event) {
        if (!consumed) {
            handle(event);
            consumed = true;
        }
    }

    public int getOrder() {
        return -1;
    }

    public boolean shouldRepeat() {
        return true;
    }
}
