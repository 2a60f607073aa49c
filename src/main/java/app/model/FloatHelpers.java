/*
 * Provides one static function that returns its float argument unchanged.
 */
package app.model;

public abstract class FloatHelpers {
    public static float identity(float value) {
        return value;
    }
}
