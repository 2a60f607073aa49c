/*
 * Static checks for settings values: each returns its input when valid and throws
 * MalformedSettingsException otherwise.
 */
package app.store;

public abstract class Validations {
    /**
     * Uses a.equals(b), so a null a throws NullPointerException.
     */
    protected static Object requireDifferent(final Object a, final Object b) {
        if (a.equals(b)) {
            throw new MalformedSettingsException();
        }
        return a;
    }

    public static class MalformedSettingsException extends RuntimeException {
        public MalformedSettingsException() {
            super("App settings are malformed. This is the first app launch or something goes wrong");
        }
    }

    protected static Number requireNonNegative(final Number number) {
        // Compares as float, so -0.5 fails. NaN passes, because NaN < 0f is false.
        if (number.floatValue() < 0f) {
            throw new MalformedSettingsException();
        }
        return number;
    }
}
