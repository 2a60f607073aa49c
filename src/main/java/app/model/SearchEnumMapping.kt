package app.model

/**
 * Extension functions for converting BreakFilter and SortOrder enums
 * to other formats
 */

/**
 * Convert BreakFilter to MealBreakdown enum
 */
fun BreakFilter.toMealType(): MealBreakdown {
    return when (this) {
        BreakFilter.NO_FILTER -> MealBreakdown.NO_BREAKDOWN
        BreakFilter.BREAK_BREAKFAST -> MealBreakdown.BREAKFAST
        BreakFilter.BREAK_LUNCH -> MealBreakdown.LUNCH
        BreakFilter.BREAK_DINNER -> MealBreakdown.DINNER
        BreakFilter.BREAK_SNACKS -> MealBreakdown.SNACKS
    }
}

/**
 * Convert BreakFilter to integer code
 */
fun BreakFilter.toMealCode(): Int {
    return when (this) {
        // -1 means no meal filter; the real meals are numbered 1 to 4, and 0 is never produced.
        BreakFilter.NO_FILTER -> -1
        BreakFilter.BREAK_BREAKFAST -> 1
        BreakFilter.BREAK_LUNCH -> 2
        BreakFilter.BREAK_DINNER -> 3
        BreakFilter.BREAK_SNACKS -> 4
    }
}

/**
 * Convert SortOrder to integer code
 */
fun SortOrder.toSortCode(): Int {
    // Codes 0 to 3 follow declaration order; renumbering changes any stored or transmitted value.
    return when (this) {
        SortOrder.AZ -> 0
        SortOrder.ZA -> 1
        SortOrder.BY_RECENT -> 2
        SortOrder.BY_FREQUENT -> 3
    }
}

/**
 * Convert SortOrder to string key
 */
fun SortOrder.toSortKey(): String {
    // These string keys are stable identifiers, so renaming one changes what is stored or sent.
    return when (this) {
        SortOrder.AZ -> "az"
        SortOrder.ZA -> "za"
        SortOrder.BY_RECENT -> "recent"
        SortOrder.BY_FREQUENT -> "frequent"
    }
}
