/*
 * Marker interface whose nested class has a private constructor, leaving MarkerInstance.INSTANCE
 * as its sole object.
 */
package app.onboarding;

public interface Marker {

    final class MarkerInstance implements Marker {

        public static final Marker.MarkerInstance INSTANCE = new Marker.MarkerInstance();

        private MarkerInstance() {
        }
    }
}
