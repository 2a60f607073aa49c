/*
 * Wraps a float kilocalorie amount in the layout Kotlin uses for inline value classes: static
 * helpers work on the raw float, and the instance methods box or unbox and delegate to them.
 * Equality and hashing go through Float's bit-level comparison, and subtraction is built from
 * addition.
 */
package app.model.calories;

public final class Calories {
    private final float calories;

    public Calories(float calories) {
        this.calories = calories;
    }

    public static final Calories box_impl(float value) {
        return new Calories(value);
    }

    /**
     * Identity on the raw float; plus and minus pass every result through it so each new value
     * comes from one place.
     */
    public static float constructor_impl(float value) {
        return value;
    }

    public boolean equals(Object other) {
        return equals_impl(this.calories, other);
    }

    public int hashCode() {
        return hashCode_impl(this.calories);
    }

    public String toString() {
        return toString_impl(this.calories);
    }

    public final float unbox_impl() {
        return this.calories;
    }

    /** The kilocalories, read from Kotlin as {@code value}. */
    public final float getValue() {
        return this.calories;
    }

    /** Kotlin's {@code a + b} on two boxed values. */
    public final Calories plus(Calories other) {
        return box_impl(plus(this.calories, other.calories));
    }

    /** Kotlin's {@code a - b} on two boxed values. */
    public final Calories minus(Calories other) {
        return box_impl(minus(this.calories, other.calories));
    }

    public static final float plus(float value, float other) {
        return constructor_impl(value + other);
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==, and
     * hashCode_impl's floatToIntBits agrees with that, so equal values always hash equally.
     */
    public static boolean equals_impl(float value, Object other) {
        return other instanceof Calories && Float.compare(value, ((Calories)other).unbox_impl()) == 0;
    }

    public static final boolean equals_impl0(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    public static int hashCode_impl(float value) {
        return Float.floatToIntBits(value);
    }

    public static final float minus(float value, float other) {
        // Subtraction adds the negated operand: minus(500, 120) becomes plus(500, -120), giving
        // 380.
        return plus(value, constructor_impl(-other));
    }

    public static String toString_impl(float value) {
        return "Calories(calories=" + value + ')';
    }
}
