package app.zenrolin;

/**
 * EditFatClicked, EditStartDateClicked and CancelClicked are singletons compared by identity.
 * FatMenuItemAvailabilityChanged carries a boolean and is a fresh object each time, so match it
 * with instanceof. It is also an input that the menu's state is reduced with.
 */
public interface WeightDetailEvent extends WeightEvent {
    final class EditFatClicked implements WeightDetailEvent {
        public static final EditFatClicked instance = new EditFatClicked();

        private EditFatClicked() {}
    }

    final class FatMenuItemAvailabilityChanged implements WeightDetailEvent, ZenroLinAction {
        private final boolean canShowFatMenuItem;

        public FatMenuItemAvailabilityChanged(boolean canShowFatMenuItem) {
            this.canShowFatMenuItem = canShowFatMenuItem;
        }

        public final boolean getCanShowFatMenuItem() {
            return canShowFatMenuItem;
        }
    }

    final class EditStartDateClicked implements WeightDetailEvent {
        public static final EditStartDateClicked instance = new EditStartDateClicked();

        private EditStartDateClicked() {}
    }

    final class CancelClicked implements WeightDetailEvent {
        public static final CancelClicked instance = new CancelClicked();

        private CancelClicked() {}
    }
}
