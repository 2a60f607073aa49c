/*
 * Four PlanConfig variants. Hidden, Ready and Closed are shared singletons compared by identity,
 * while Toggle carries a boolean and is built fresh each time.
 */
package app.calculator;

public interface Transition extends PlanConfig {
    final class Hidden implements Transition {
        public static final Hidden instance = new Hidden();

        private Hidden() {}
    }

    /**
     * Toggle is the only variant with data, so it cannot be matched by reference and needs an
     * instanceof check before enabled() is read.
     */
    final class Toggle implements Transition {
        private final boolean enabled;

        public Toggle(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean enabled() {
            return enabled;
        }
    }

    final class Ready implements Transition {
        public static final Ready instance = new Ready();

        private Ready() {}
    }

    final class Closed implements Transition {
        public static final Closed instance = new Closed();

        private Closed() {}
    }
}
