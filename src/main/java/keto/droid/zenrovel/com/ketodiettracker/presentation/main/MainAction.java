/*
 * Two MainViewAction variants that each wrap one fixed boolean. The variant and the flag are set
 * separately, so a DisabledAction can carry true and an EnabledAction false.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main;

public interface MainAction extends MainViewAction {

    public static final class DisabledAction implements MainAction {
        private final boolean enabled;

        public DisabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }
    }

    public static final class EnabledAction implements MainAction {
        private final boolean enabled;

        public EnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }
    }
}
