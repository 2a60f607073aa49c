/*
 * Lists the messages that change a CalendarState. Each case carries one replacement value: a
 * requested range, goals, consumed food, the net-carbs switch, a flag, or burned-calorie
 * multipliers.
 */
package app.calendar2

import app.model.calories.ExtendedNutrients
import app.model.calories.Nutrients
import app.date.DateRange
import java.util.NavigableMap

sealed interface CalendarUpdate {
    /**
     * Carries no data.
     */
    object UpdateEmpty : CalendarUpdate

    data class UpdateRange(val range: DateRange) : CalendarUpdate

    /**
     * Goals must be a navigable map, since the state finds each day's goal with floorEntry.
     */
    class UpdateGoals(val goals: NavigableMap<Int, Nutrients>) : CalendarUpdate

    class UpdateConsumed(val consumed: Map<Int, ExtendedNutrients>) : CalendarUpdate

    data class UpdateNetCarbs(val countNetCarbs: Boolean) : CalendarUpdate

    class UpdateFlag(val flag: Boolean) : CalendarUpdate

    class UpdateBurnedCalories(val burnedCaloriesMultipliers: Map<Int, Float>) : CalendarUpdate
}
