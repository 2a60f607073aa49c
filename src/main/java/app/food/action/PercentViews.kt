/*
 * Shows how much of the user's goals one serving covers. bindPercents passes each of calories,
 * fat, total carbohydrate and protein to EditedFoodState.percentOf against the matching
 * NutritionGoal field, then formats the result with formatPercent.
 */
package app.food.action

import android.view.View
import android.widget.TextView

import app.helpers.formatPercent
import app.nutrition.NutritionGoal
import app.nutrition.ServingNutrients

import keto.droid.zenrovel.com.ketodiettracker.R

class PercentViews constructor(
    rootView: View
) {

    private val fatPercentText: TextView = rootView.findViewById(R.id.text_total_fat_percent)
    private val carbPercentText: TextView = rootView.findViewById(R.id.text_total_carb_percent)
    private val proteinPercentText: TextView = rootView.findViewById(R.id.text_protein_percent)
    private val caloriesPercentText: TextView = rootView.findViewById(R.id.text_calories_percents)

    fun bindPercents(
        nutrients: ServingNutrients,
        goals: NutritionGoal,
        dailyNorms: DailyNorms
    ) {
        caloriesPercentText.text =
            EditedFoodState.percentOf(nutrients.calories, goals.caloriesGoal).formatPercent()
        fatPercentText.text =
            EditedFoodState.percentOf(nutrients.fat, goals.fatGrams).formatPercent()
        // Compares total carbohydrate, not net carbs, against the carbs goal.
        carbPercentText.text =
            EditedFoodState.percentOf(nutrients.carbohydrate, goals.carbsGrams).formatPercent()
        proteinPercentText.text =
            EditedFoodState.percentOf(nutrients.protein, goals.proteinGrams).formatPercent()
    }
}
