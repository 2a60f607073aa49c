/*
 * Turns a successful nutrients result into a ProgressValue state holding its carbohydrate value; a
 * failed result emits nothing.
 */
package app.food

import app.model.NutrientsDto
import app.model.calories.toCarbohydrate

internal class ResultCollector(private val viewModel: FoodSearchViewModel) {
    suspend operator fun invoke(result: Result<NutrientsDto>) {
        result.onSuccess { nutrients ->
            viewModel.emitEvent(
                SearchState.ProgressValue(nutrients.carbohydrate.toCarbohydrate().value)
            )
        }
    }
}
