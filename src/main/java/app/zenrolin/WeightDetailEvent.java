package app.zenrolin;

/**
 * On, Off and Indeterminate are singletons compared by identity. Switch carries a boolean and is a
 * fresh object each time, so match it with instanceof.
 */
public interface WeightDetailEvent extends WeightEvent {
    final class Off implements WeightDetailEvent {
        public static final Off instance = new Off();

        private Off() {}
    }

    final class Switch implements WeightDetailEvent {
        private final boolean enabled;

        public Switch(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean enabled() {
            return enabled;
        }
    }

    final class On implements WeightDetailEvent {
        public static final On instance = new On();

        private On() {}
    }

    final class Indeterminate implements WeightDetailEvent {
        public static final Indeterminate instance = new Indeterminate();

        private Indeterminate() {}
    }
}
