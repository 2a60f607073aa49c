/*
 * Holds, in memory, the selected meal breakdown and the current raw nutrient totals as two state
 * flows. It publishes their combination as a MealNutrients subclass that carries those totals. The
 * suspend setters emit into the flows, and the Completable default methods let RxJava callers run
 * reset and setBreakdown. Because both sources are StateFlows, an observer gets the latest pair at
 * once and again after each change. The state lasts only as long as the instance.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import app.model.MealBreakdown
import app.model.MealNutrients
import app.model.RawNutrientsDto
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxCompletable

interface BreakdownRepository {
    suspend fun reset()

    fun resetCompletable(): Completable = rxCompletable { reset() }

    suspend fun setBreakdown(breakdown: MealBreakdown)

    fun resetNutrients()

    fun observeBreakdown(): Flowable<MealNutrients>

    suspend fun getBreakdown(): MealBreakdown

    suspend fun setNutrients(rawNutrientsDto: RawNutrientsDto)

    fun setBreakdownCompletable(breakdownDto: MealBreakdown): Completable = rxCompletable { setBreakdown(breakdownDto) }

    class InMemoryBreakdownRepository : BreakdownRepository {
        /**
         * Starts at NO_BREAKDOWN; getBreakdown reads its current value directly without
         * suspending.
         */
        private var breakdownState = MutableStateFlow(MealBreakdown.NO_BREAKDOWN)
        private val nutrientState = MutableStateFlow(RawNutrientsDto())

        override suspend fun setBreakdown(breakdown: MealBreakdown) {
            breakdownState.emit(breakdown)
        }

        /**
         * Unlike reset, this clears only the nutrients and keeps the selected breakdown, so
         * observers get the same meal type with default-constructed totals.
         */
        override fun resetNutrients() {
            nutrientState.value = RawNutrientsDto()
        }

        override fun observeBreakdown(): Flowable<MealNutrients> =
            combinedFlow().asFlowable()

        /**
         * Nutrients are cleared before the breakdown, so an active observer may briefly see the
         * old meal type with cleared totals before NO_BREAKDOWN arrives.
         */
        override suspend fun reset() {
            nutrientState.emit(RawNutrientsDto())
            breakdownState.emit(MealBreakdown.NO_BREAKDOWN)
        }

        override suspend fun getBreakdown(): MealBreakdown = breakdownState.value

        override suspend fun setNutrients(rawNutrientsDto: RawNutrientsDto) {
            nutrientState.emit(rawNutrientsDto)
        }

        // Pairs the selected breakdown with the current nutrient totals
        fun combinedFlow() = combine(
            breakdownState.asStateFlow(),
            nutrientState.asStateFlow()
        ) { breakdown: MealBreakdown, nutrients: RawNutrientsDto ->
            when (breakdown) {
                // A fresh MealNutrients object is built for every emission, so objects already
                // emitted are not changed when later totals arrive.
                MealBreakdown.NO_BREAKDOWN -> MealNutrients.NoBreakdown()
                MealBreakdown.BREAKFAST -> MealNutrients.Breakfast()
                MealBreakdown.LUNCH -> MealNutrients.Lunch()
                MealBreakdown.DINNER -> MealNutrients.Dinner()
                MealBreakdown.SNACKS -> MealNutrients.Snacks()
            }.apply {
                calories = nutrients.calories
                carbs = nutrients.carbs
                netCarbs = nutrients.netCarbs
                fat = nutrients.fat
                protein = nutrients.protein
            }
        }
    }
}
