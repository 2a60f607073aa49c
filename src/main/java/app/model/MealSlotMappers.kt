/*
 * Converts between three forms of a meal slot and one set of string keys. Breakdown and
 * MealBreakdown map one to one in both directions, so a value survives a round trip. MealType and
 * the API keys are reached only from MealBreakdown.
 */
package app.model

import app.model2.Breakdown
import app.nutrition.MealType

/**
 * Inverse of toMealSlot: WeeklyBreakdown gives DINNER, and DINNER.toMealSlot() gives
 * WeeklyBreakdown back.
 */
fun Breakdown.toMealType(): MealBreakdown = when (this) {
    Breakdown.MonthlyBreakdown -> MealBreakdown.BREAKFAST
    Breakdown.WeeklyBreakdown -> MealBreakdown.DINNER
    Breakdown.YearlyBreakdown -> MealBreakdown.LUNCH
    Breakdown.DailyBreakdown -> MealBreakdown.NO_BREAKDOWN
    Breakdown.HourlyBreakdown -> MealBreakdown.SNACKS
}

fun MealBreakdown.toMealSlot(): Breakdown = when (this) {
    MealBreakdown.NO_BREAKDOWN -> Breakdown.DailyBreakdown
    MealBreakdown.BREAKFAST -> Breakdown.MonthlyBreakdown
    MealBreakdown.LUNCH -> Breakdown.YearlyBreakdown
    MealBreakdown.DINNER -> Breakdown.WeeklyBreakdown
    MealBreakdown.SNACKS -> Breakdown.HourlyBreakdown
}

fun MealBreakdown.toBreakdownType(): MealType = when (this) {
    MealBreakdown.NO_BREAKDOWN -> MealType.NO_BREAKDOWN
    MealBreakdown.BREAKFAST -> MealType.BREAKFAST
    MealBreakdown.LUNCH -> MealType.LUNCH
    MealBreakdown.DINNER -> MealType.DINNER
    MealBreakdown.SNACKS -> MealType.SNACKS
}

/**
 * Each when here names every case and has no else, so a new constant will not compile until it is
 * mapped.
 */
fun MealBreakdown.toApiKey(): String = when (this) {
    MealBreakdown.NO_BREAKDOWN -> "no_breakdown"
    MealBreakdown.BREAKFAST -> "breakfast"
    MealBreakdown.LUNCH -> "lunch"
    MealBreakdown.DINNER -> "dinner"
    MealBreakdown.SNACKS -> "snacks"
}
