/*
 * An interface with a single stateless implementation, PlaceholderImpl, whose only instance is
 * created eagerly in its static initializer.
 */
package app.renrivia;

public interface Placeholder {

    public static final class PlaceholderImpl implements Placeholder {
        public static final PlaceholderImpl INSTANCE;

        private PlaceholderImpl() {
        }

        static {
            PlaceholderImpl placeholderImpl = new PlaceholderImpl();
            INSTANCE = placeholderImpl;
        }
    }
}
