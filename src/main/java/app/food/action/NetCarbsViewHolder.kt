/*
 * Binds a serving's figures into the net-carbs sheet's views and decides whether save is enabled.
 * The header holder draws the amount row, bind fills the title, kcal and carbs lines, and the save
 * click goes back to the same listener the header uses.
 */
package app.food.action

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.helpers.formatTwoDecimals
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.sheet.EditMode
import kotlin.math.roundToInt

/**
 * The views of the net-carbs serving sheet (ui.nutrition.NetCarbsSheet): the serving row
 * ([header]: amount, serving, favourite, close), the name, the kcal and carbs of the amount, and
 * the save button, which hands the amount to [listener].
 */
class NetCarbsViewHolder(listener: ServingListener, view: View) {

    val header = ServingViewHolder(listener, view)
    val saveButton: Button = view.findViewById(R.id.bottom_sheet_fab)
    private val titleText: TextView = view.findViewById(R.id.text_food_title)
    private val caloriesText: TextView = view.findViewById(R.id.text_calories_in_chart)
    private val carbsText: TextView = view.findViewById(R.id.label_nutrition_facts_details)

    init {
        // Save reports through onClose, the listener's take-the-item call; there is no separate
        // save callback.
        saveButton.setOnClickListener { listener.onClose() }
    }

    /**
     * Shows [servable]; carbs read as net carbs when [countNetCarbs]. In [EditMode] save needs a
     * changed amount; no amount (0) is never saved. [goals] are the day's, which the kcal line is
     * measured against when set.
     */
    fun bind(
        servable: ServingCalculator,
        countNetCarbs: Boolean,
        goals: NutritionGoal,
        mode: EditMode?,
        isChanged: Boolean,
        hasNonZeroValue: Boolean,
    ) {
        header.bind(servable, countNetCarbs)
        val nutrients = servable.nutrients
        titleText.text = servable.source.name
        val goal = goals.caloriesGoal
        // With a 2000 kcal goal and 153.6 kcal this reads "154 / 2000"; with no goal (0) it reads
        // just "154".
        caloriesText.text = if (goal > 0f) "${nutrients.calories.roundToInt()} / ${goal.roundToInt()}"
        else nutrients.calories.roundToInt().toString()
        // Net carbs subtract fiber and sugar alcohol: 10 g carbs, 3 g fiber and 2 g sugar alcohol
        // give 5 g.
        val carbs = if (countNetCarbs) nutrients.carbohydrate - nutrients.fiber - nutrients.sugarAlcohol else nutrients.carbohydrate
        val context = carbsText.context
        carbsText.text = context.getString(if (countNetCarbs) R.string.netCarbs else R.string.totalCarbs) +
            ": " + carbs.formatTwoDecimals() + context.getString(R.string.g)
        // Editing an entry without changing its amount keeps save disabled even when the amount is
        // nonzero.
        saveButton.isEnabled = hasNonZeroValue && (mode == null || isChanged)
    }
}
