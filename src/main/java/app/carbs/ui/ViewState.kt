/*
 * Screen state stays Idle until an ingredient loads; Loaded then holds it with the edited serving,
 * net-carb flag and goals. Loaded is itself a ServingCalculator over the ingredient's food and
 * edited serving, so it binds directly. An edit counts as changed only when it differs from the
 * original and is not NaN, e.g. original 1 with edit NaN gives false.
 */
package app.carbs.ui

import app.nutrition.Food
import app.nutrition.Ingredient
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator

sealed interface ViewState {
    object Idle : ViewState
    data class Loaded(
        val ingredient: Ingredient,
        val value: ServingCalculator.Serving,
        val countNetCarbs: Boolean,
        val goals: NutritionGoal
    ) : ViewState, ServingCalculator() {
        override val source: Food = ingredient.source
        override val serving: ServingCalculator.Serving get() = value
        val isChanged: Boolean
            get() = ingredient.serving != value && !value.servingAmount.isNaN()
        val hasNonZeroValue: Boolean
            get() = value.servingAmount != 0f

        companion object {
            // Applies [block] only when the state is loaded, otherwise returns the state unchanged.
            inline fun update(state: ViewState, block: (Loaded) -> ViewState): ViewState = when (state) {
                ViewState.Idle -> state
                is Loaded -> block(state)
            }
        }
    }
}
