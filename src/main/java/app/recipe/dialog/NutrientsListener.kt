/*
 * Lets the owner of a nutrient dialog hear its changes, as plain floats or as boxed nutrient
 * values, along with its weight and net-carbs visibility toggles and its start, reset and attach
 * moments; onAttach hands over the dialog's view.
 */
package app.recipe.dialog

import android.view.View
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Protein

/**
 * Listener for nutrient dialog events, from start to reset and view attach.
 */
interface NutrientsListener {
    fun onStart()
    fun onProgressChanged(calories: Float)

    /**
     * Each argument left out is null, so a step button passes only the nutrient it changes.
     */
    fun onNutrientsChange(
        calories: Calories? = null,
        carbohydrate: Carbohydrate? = null,
        protein: Protein? = null,
        fat: Fat? = null,
    )

    fun onCaloriesGoalChanged(unlimitedPercent: Float)

    fun onWeightVisibilityChanged(weight: Boolean)

    fun onNetCarbsVisibilityChanged(netCarbs: Boolean)

    fun onFatChanged(fat: Float)

    fun onProteinChanged(protein: Float)

    fun onReset()

    fun onAttach(view: View)
}
