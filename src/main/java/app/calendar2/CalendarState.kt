package app.calendar2

import app.data.repository.DateRepository
import app.model.calories.ExtendedNutrients
import app.model.calories.Nutrients
import r3.a_2
import r3.c0_2
import r3.d0_2
import r3.f_2
import r3.g_2
import r3.p_2
import java.util.NavigableMap
import java.util.TreeMap

data class CalendarState(
    val todaySystem: a_2 = DateRepository.Defaults.today(),
    val dateSelected: a_2 = todaySystem,
    val monthSelected: c0_2 = a_2.q(dateSelected).let { d0_2.a(it, a_2.w(dateSelected)) },
    private val dailyGoalNutrients: NavigableMap<Int, Nutrients> = TreeMap(),
    private val consumedNutrients: Map<Int, ExtendedNutrients> = emptyMap(),
    private val burnedCaloriesMultiplier: Map<Int, Float> = emptyMap(),
    private val countNetCarbs: Boolean = false,
    val addBurnedToGoals: Boolean = false,
    val pendingMonthRequest: Boolean = true,

    val dataRequestedRange: g_2 = CoreModule.requestedRangeFor(dateSelected)
) {
    val rangeLength: Int
        get() = DEFAULT_RANGE.f().let(f_2::v)

    val goalsWithBurned: Map<Int, NutrientsState> by lazy {
        // Days with no goal entry at all are dropped, so the result may hold fewer days than
        // consumedNutrients.
        consumedNutrients.mapNotNull { (day, nutrients) ->
            val nutrientsState =
                (dailyGoalNutrients.floorEntry(day) ?: dailyGoalNutrients.firstEntry())
                ?.value?.let {
                    NutrientsState.WithFood(
                        DailyNutrients(
                            if (countNetCarbs) nutrients.base.copy(carbohydrate = nutrients.carbohydrateNet) else nutrients.base,
                            it,
                            (if (addBurnedToGoals) day.let(burnedCaloriesMultiplier::get) else null)
                                ?: 1f
                        )
                    )
                }

            nutrientsState?.let { day to it }
        }.toMap()
    }

    // shows extra calories burned even if addBurnedToGoals is set to false
    val consumedGoals: Map<Int, NutrientsState> by lazy {
        // Only days with a burned-calories entry appear, each with zero consumed nutrients.
        burnedCaloriesMultiplier.mapNotNull { (day, multiplier) ->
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

    val rangeLastDay: Int get() = DEFAULT_RANGE.n().n()

    val maxDayIndex: Int by lazy { DEFAULT_RANGE.c(to = a_2.j(a_2.b.a(monthSelected, 1))).n().n() }

    companion object {

        /**
         * Fixed range from 1 January 1800 to 31 December 2200; the day indices used as map keys
         * are measured within it.
         */
        private val DEFAULT_RANGE = g_2(
            a_2.j(a_2.b.d(1800, p_2.January, 1)),
            a_2.j(a_2.b.d(2200, p_2.December, 31))
        )
    }
}
