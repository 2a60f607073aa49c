/*
 * Static helper that wraps a Size in a new FixedSizeProvider, returned as a Listener.
 */
package ui.layout;

public abstract class Adapters {
    public static final Listener wrap(Size size2) {
        return new FixedSizeProvider(size2);
    }
}
