package app.zenrolin;

/**
 * One-off effects of the weight card menu, all identity singletons: the menu is ready or changed,
 * one of its items was chosen, or it closes.
 */
public interface ZenroLinSingleEvent {
    final class MenuUpdated implements ZenroLinSingleEvent {
        public static final MenuUpdated instance = new MenuUpdated();

        private MenuUpdated() {}
    }

    final class OpenEditFat implements ZenroLinSingleEvent {
        public static final OpenEditFat instance = new OpenEditFat();

        private OpenEditFat() {}
    }

    final class OpenEditStartDate implements ZenroLinSingleEvent {
        public static final OpenEditStartDate instance = new OpenEditStartDate();

        private OpenEditStartDate() {}
    }

    final class Dismiss implements ZenroLinSingleEvent {
        public static final Dismiss instance = new Dismiss();

        private Dismiss() {}
    }

    final class Ready implements ZenroLinSingleEvent {
        public static final Ready instance = new Ready();

        private Ready() {}
    }

    final class Edit implements ZenroLinSingleEvent {
        public static final Edit instance = new Edit();

        private Edit() {}
    }
}
