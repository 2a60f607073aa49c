/*
 * Returns its float argument unchanged, an identity helper for raw values.
 */
package app.model.calories;

public abstract class FloatUtils {
    public static float getValue(float $this$value) {
        return $this$value;
    }
}
