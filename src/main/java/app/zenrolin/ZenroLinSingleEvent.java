package app.zenrolin;

/**
 * Theme choices that are also WeightDetailEvent and WeightEvent values, so handlers of those types
 * receive them too. All four are identity singletons.
 */
public interface ZenroLinSingleEvent extends WeightDetailEvent{
    final class Light implements ZenroLinSingleEvent {
        public static final Light instance = new Light();

        private Light() {}
    }

    final class Dark implements ZenroLinSingleEvent {
        public static final Dark instance = new Dark();

        private Dark() {}
    }

    final class SystemTheme implements ZenroLinSingleEvent {
        public static final SystemTheme instance = new SystemTheme();

        private SystemTheme() {}
    }

    final class AutoTheme implements ZenroLinSingleEvent {
        public static final AutoTheme instance = new AutoTheme();

        private AutoTheme() {}
    }
}
