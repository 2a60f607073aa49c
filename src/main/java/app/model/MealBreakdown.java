/*
 * Lists the four meals, with NO_BREAKDOWN as the first constant.
 */
package app.model;

public enum MealBreakdown {
    NO_BREAKDOWN,
    BREAKFAST,
    LUNCH,
    DINNER,
    SNACKS
}
