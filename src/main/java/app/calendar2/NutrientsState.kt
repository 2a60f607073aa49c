/*
 * Marks a day's nutrient data as coming from food or from exercise alone. hasNutrients tells
 * whether any of four limits is exceeded.
 */
package app.calendar2

import app.model.calories.Nutrients

sealed class NutrientsState {
    abstract val nutrients: DailyNutrients
    /**
     * This is true as soon as one of the four limit checks passes.
     */
    open val hasNutrients: Boolean
        get() = with(nutrients) {
            exceedsFirstLimit() || exceedsSecondLimit() || exceedsThirdLimit() || exceedsFourthLimit()
        }

    data class WithExercisesOnly(override val nutrients: DailyNutrients) : NutrientsState() {
        /**
         * An exercise-only day never counts as having nutrients, whatever its limits report.
         */
        override val hasNutrients: Boolean
            get() = false
    }

    data class WithFood(override val nutrients: DailyNutrients) : NutrientsState() {
        private val matchesDefault = nutrients.consumed == Nutrients.Zero
    }
}
