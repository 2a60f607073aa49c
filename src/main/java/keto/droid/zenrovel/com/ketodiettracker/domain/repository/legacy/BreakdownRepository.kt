package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import app.model.MealBreakdown
import app.model.MealNutrients
import app.model.RawNutrientsDto

interface BreakdownRepository {
    suspend fun reset()

    /**
     * Wraps the suspending reset for callers that expect a completable instead of a coroutine.
     */
    fun resetCompletable(): f4.b_2 = id.f_2.c { reset() }

    suspend fun setBreakdown(breakdown: MealBreakdown)

    fun resetNutrients()

    fun observeBreakdown(): f4.h_2<MealNutrients>

    suspend fun getBreakdown(): MealBreakdown

    suspend fun setNutrients(rawNutrientsDto: RawNutrientsDto)

    fun setBreakdownCompletable(breakdownDto: MealBreakdown): f4.b_2 = id.f_2.c { setBreakdown(breakdownDto) }

    class InMemoryBreakdownRepository : BreakdownRepository {
        /**
         * Starts with no meal selected, so observers see a NoBreakdown value before any selection
         * is set.
         */
        private var breakdownState = fd.r_2(MealBreakdown.NO_BREAKDOWN)
        private val nutrientState = fd.r_2(RawNutrientsDto())

        override suspend fun setBreakdown(breakdown: MealBreakdown) {
            breakdownState.z(breakdown)
        }

        /**
         * Unlike reset, this leaves the selected breakdown untouched and is not suspending.
         */
        override fun resetNutrients() {
            nutrientState.n(RawNutrientsDto())
        }

        override fun observeBreakdown(): f4.h_2<MealNutrients> =
            id.g_2.b(combinedFlow())

        /**
         * Nutrients are cleared before the breakdown, so a combined observer may briefly see the
         * old meal with empty totals.
         */
        override suspend fun reset() {
            nutrientState.z(RawNutrientsDto())
            breakdownState.z(MealBreakdown.NO_BREAKDOWN)
        }

        override suspend fun getBreakdown(): MealBreakdown = breakdownState.d()

        override suspend fun setNutrients(rawNutrientsDto: RawNutrientsDto) {
            nutrientState.z(rawNutrientsDto)
        }

        // Pairs the selected breakdown with the current nutrient totals
        fun combinedFlow() = kotlinx.coroutines.flow.h_2.z(
            kotlinx.coroutines.flow.h_2.a(breakdownState),
            kotlinx.coroutines.flow.h_2.a(nutrientState)
        ) { breakdown: MealBreakdown, nutrients: RawNutrientsDto ->
            when (breakdown) {
                // Each emission builds a fresh meal object, so totals copied below never leak
                // between emissions.
                MealBreakdown.NO_BREAKDOWN -> MealNutrients.NoBreakdown()
                MealBreakdown.BREAKFAST -> MealNutrients.Breakfast()
                MealBreakdown.LUNCH -> MealNutrients.Lunch()
                MealBreakdown.DINNER -> MealNutrients.Dinner()
                MealBreakdown.SNACKS -> MealNutrients.Snacks()
            }.apply {
                // Every meal type receives the same current totals; switching the meal keeps the
                // numbers unchanged.
                calories = nutrients.calories
                carbs = nutrients.carbs
                netCarbs = nutrients.netCarbs
                fat = nutrients.fat
                protein = nutrients.protein
            }
        }
    }
}
