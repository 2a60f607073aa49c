/*
 * Holds the calendar's immutable view state: today, the selected day and month, per-day goals,
 * consumed food, burned-calorie multipliers and two switches. Each change is made by copying the
 * data class, so the lazy maps below are built once for each copy. Pager values map months to page
 * numbers counted from the first month of the fixed 1800 to 2200 range. Goal lookups use the
 * latest goal entry on or before a day, falling back to the earliest entry.
 */
package app.calendar2

import app.data.repository.DateRepository
import app.model.calories.ExtendedNutrients
import app.model.calories.Nutrients
import app.date.DateRanges
import app.date.firstDayOf
import app.date.monthIndexOf
import app.date.DateRange
import com.soywiz.klock.Date
import com.soywiz.klock.Month
import java.util.NavigableMap
import java.util.TreeMap

/**
 * Default values depend on earlier parameters: the selected date starts at today, and the selected
 * month and requested range are derived from it unless they are passed in.
 */
data class CalendarState(
    val todaySystem: Int = DateRepository.Defaults.defaultDay(),
    val dateSelected: Int = todaySystem,
    val monthSelected: Int = monthIndexOf(dateSelected),
    private val dailyGoalNutrients: NavigableMap<Int, Nutrients> = TreeMap(),
    val consumedNutrients: Map<Int, ExtendedNutrients> = emptyMap(),
    val burnedCaloriesMultipliers: Map<Int, Float> = emptyMap(),
    private val countNetCarbs: Boolean = false,
    val addBurnedToGoals: Boolean = false,
    val pendingMonthRequest: Boolean = true,

    val dataRequestedRange: DateRange = DateRanges.containing(dateSelected)
) {
    /** The month index of the first month the calendar pages through. */
    val rangeLength: Int
        get() = DEFAULT_RANGE.start.let(::monthIndexOf)

    /** The selected day, as the pager's events carry it. */
    val selectedIndex: Int get() = dateSelected

    // The pager's view of the state: pages are months counted from the first month of the range.
    val firstMonth: Int get() = rangeLength
    /**
     * Both ends are counted, so a range that starts and ends in the same month gives one page.
     */
    val pageCount: Int get() = monthIndexOf(rangeLastDay) - firstMonth + 1
    /**
     * When the selected month is the range's first month, this is 0.
     */
    val page: Int get() = monthSelected - firstMonth
    /**
     * Taken from the selected date rather than monthSelected, so it can differ from page while
     * paging away from the chosen day.
     */
    val selectedPage: Int get() = monthIndexOf(dateSelected) - firstMonth
    val selectedDay: Int get() = Date(dateSelected).day

    /**
     * A day with consumed food but no goal entries at all is dropped, because floorEntry and
     * firstEntry both return null on an empty map.
     */
    val goalsWithBurned: Map<Int, NutrientsState> by lazy {
        consumedNutrients.mapNotNull { (day, nutrients) ->
            val nutrientsState =
                (dailyGoalNutrients.floorEntry(day) ?: dailyGoalNutrients.firstEntry())
                ?.value?.let {
                    // When countNetCarbs is set, carbohydrate is replaced by the net value. The
                    // multiplier is 1 when addBurnedToGoals is off or the day has no burned entry.
                    NutrientsState.WithFood(
                        DailyNutrients(
                            if (countNetCarbs) nutrients.base.copy(carbohydrate = nutrients.carbohydrateNet) else nutrients.base,
                            it,
                            (if (addBurnedToGoals) day.let(burnedCaloriesMultipliers::get) else null)
                                ?: 1f
                        )
                    )
                }

            // A null state drops the day from the map instead of producing a pair.
            nutrientsState?.let { day to it }
        }.toMap()
    }

    // shows extra calories burned even if addBurnedToGoals is set to false
    val consumedGoals: Map<Int, NutrientsState> by lazy {
        // Each day with a multiplier gets zero consumption, so only the burned-calorie effect on
        // the goal shows.
        burnedCaloriesMultipliers.mapNotNull { (day, multiplier) ->
            val goals =
                (dailyGoalNutrients.floorEntry(day) ?: dailyGoalNutrients.firstEntry())
                ?.value?.let {
                    NutrientsState.WithExercisesOnly(
                        DailyNutrients(
                            Nutrients.Zero,
                            it,
                            multiplier
                        )
                    )
                }

            goals?.let { day to it }
        }.toMap()
    }

    val rangeLastDay: Int get() = DEFAULT_RANGE.end

    /**
     * Copying the range with a new end and reading that end yields the first day of the selected
     * month.
     */
    val maxDayIndex: Int by lazy { DEFAULT_RANGE.copy(end = firstDayOf(monthSelected)).end }

    companion object {

        /**
         * Both ends are encoded day values, so they compare and subtract like the Int days used
         * elsewhere in the state.
         */
        private val DEFAULT_RANGE = DateRange(
            Date(1800, Month.January, 1).encoded,
            Date(2200, Month.December, 31).encoded
        )
    }
}
