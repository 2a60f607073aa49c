/*
 * Lists the four meal filters and a NO_FILTER constant.
 */
package app.model;

public enum BreakFilter {
    BREAK_BREAKFAST,
    BREAK_LUNCH,
    BREAK_DINNER,
    BREAK_SNACKS,
    NO_FILTER
}
