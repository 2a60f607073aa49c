/*
 * Five meal values: NO_BREAKDOWN plus breakfast, lunch, dinner and snacks.
 */
package app.nutrition;

public enum MealType {

    NO_BREAKDOWN,
    BREAKFAST,
    LUNCH,
    DINNER,
    SNACKS
}
