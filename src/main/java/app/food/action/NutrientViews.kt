/*
 * Fills the detailed nutrition-facts rows from one ServingNutrients. Every TextView is found once
 * from rootView at construction, and bind writes each row through NutrientFormatter with the
 * matching unit. Fat, carbohydrate, fiber, sugar and protein rows are in grams. Cholesterol,
 * sodium and potassium are in milligrams, even though their fields are named Grams. The vitamin
 * and mineral values are turned from percentages into absolute amounts before display.
 */
package app.food.action

import android.view.View
import android.widget.TextView

import app.helpers.formatTwoDecimals
import app.nutrition.ServingNutrients

import keto.droid.zenrovel.com.ketodiettracker.R

class NutrientViews constructor(
    rootView: View
) {
    private val caloriesText: TextView = rootView.findViewById(R.id.text_calories)

    private val totalFatGrams: TextView = rootView.findViewById(R.id.text_total_fat_grams)
    private val saturatedFatGrams: TextView = rootView.findViewById(R.id.text_saturated_fat_grams)
    private val polyunsaturatedFatGrams: TextView = rootView.findViewById(R.id.text_polyunsaturated_fat_grams)
    private val monounsaturatedFatGrams: TextView = rootView.findViewById(R.id.text_monounsaturated_fat_grams)
    private val transFatGrams: TextView = rootView.findViewById(R.id.text_trans_fat_grams)

    private val cholesterolGrams: TextView = rootView.findViewById(R.id.text_cholesterol_grams)

    private val sodiumGrams: TextView = rootView.findViewById(R.id.text_sodium_grams)
    private val potassiumGrams: TextView = rootView.findViewById(R.id.text_potassium_grams)

    private val carbGrams: TextView = rootView.findViewById(R.id.text_total_carb_grams)
    private val fiberGrams: TextView = rootView.findViewById(R.id.text_dietary_fiber_grams)

    private val sugarsGrams: TextView = rootView.findViewById(R.id.text_sugars_grams)
    private val addedSugarsGrams: TextView = rootView.findViewById(R.id.text_added_sugars_grams)
    private val sugarAlcoholsGrams: TextView = rootView.findViewById(R.id.text_sugar_alcohols_grams)

    private val proteinGrams: TextView = rootView.findViewById(R.id.text_protein_grams)

    private val vitaminAGrams: TextView = rootView.findViewById(R.id.text_vitamin_a_grams)
    private val vitaminCGrams: TextView = rootView.findViewById(R.id.text_vitamin_c_grams)
    private val vitaminDGrams: TextView = rootView.findViewById(R.id.text_vitamin_d_grams)
    private val calciumGrams: TextView = rootView.findViewById(R.id.text_calcium_grams)
    private val ironGrams: TextView = rootView.findViewById(R.id.text_iron_grams)

    /**
     * Writes every row on each call, so rebinding for another serving leaves no stale values
     * behind.
     */
    fun bind(
        nutrients: ServingNutrients,
        dailyNorms: DailyNorms
    ) {
        // Calories are shown as a bare two-decimal number with no unit appended.
        caloriesText.text = nutrients.calories.formatTwoDecimals()
        NutrientFormatter.setGrams(totalFatGrams, nutrients.fat)
        NutrientFormatter.setGrams(saturatedFatGrams, nutrients.saturatedFat)
        NutrientFormatter.setGrams(polyunsaturatedFatGrams, nutrients.polyunsaturatedFat)
        NutrientFormatter.setGrams(monounsaturatedFatGrams, nutrients.monounsaturatedFat)
        NutrientFormatter.setGrams(transFatGrams, nutrients.transFat)
        NutrientFormatter.setMilligrams(cholesterolGrams, nutrients.cholesterol)
        NutrientFormatter.setMilligrams(sodiumGrams, nutrients.sodium)
        NutrientFormatter.setMilligrams(potassiumGrams, nutrients.potassium)
        // This row shows total carbohydrate, not net carbs, whatever the carb mode of the header.
        NutrientFormatter.setGrams(carbGrams, nutrients.carbohydrate)
        NutrientFormatter.setGrams(fiberGrams, nutrients.fiber)
        NutrientFormatter.setGrams(sugarsGrams, nutrients.sugar)
        NutrientFormatter.setGrams(addedSugarsGrams, nutrients.addedSugar)
        NutrientFormatter.setGrams(sugarAlcoholsGrams, nutrients.sugarAlcohol)
        NutrientFormatter.setGrams(proteinGrams, nutrients.protein)
        // Vitamin A, C, D, calcium and iron are read as percentages and scaled by a fixed
        // reference amount (value / 100 × reference). For example, vitamin C at 50 becomes 30 mg,
        // vitamin A at 10 becomes 500 IU, and calcium at 100 becomes 1300 mg.
        NutrientFormatter.setInternationalUnits(vitaminAGrams, nutrients.vitaminA / 100f * 5000f)
        NutrientFormatter.setMilligrams(vitaminCGrams, nutrients.vitaminC / 100f * 60f)
        NutrientFormatter.setMicrograms(vitaminDGrams, nutrients.vitaminD / 100f * 20f)
        NutrientFormatter.setMilligrams(calciumGrams, nutrients.calcium / 100f * 1300f)
        NutrientFormatter.setMilligrams(ironGrams, nutrients.iron / 100f * 18f)
    }
}
