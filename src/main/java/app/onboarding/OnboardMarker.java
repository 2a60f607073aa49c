/*
 * Two singleton OnboardData markers. Private constructors leave INSTANCE as the only object of
 * each class, so the markers can be compared by identity.
 */
package app.onboarding;

public interface OnboardMarker extends OnboardData {

    final class FirstOnboard implements OnboardMarker {

        public static final OnboardMarker.FirstOnboard INSTANCE = new OnboardMarker.FirstOnboard();
        private FirstOnboard() {
        }
    }

    final class SecondOnboard implements OnboardMarker {

        public static final OnboardMarker.SecondOnboard INSTANCE = new OnboardMarker.SecondOnboard();
        private SecondOnboard() {
        }
    }

}
