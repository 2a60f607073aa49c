/*
 * Static helpers that treat a bare float as a calorie value: wrap returns it unchanged, and
 * equality, hashing and text follow Float's rules.
 */
package app.model;

public abstract class CaloriesDto {
    public static float wrap(float calories) {
        return calories;
    }

    public static final boolean areEqual(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    public static int hashOf(float calories) {
        return Float.hashCode(calories);
    }

    public static String describe(float calories) {
        return "CaloriesDto(calories=" + calories + ')';
    }
}
