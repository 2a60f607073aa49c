/*
 * Sums each nutrient over all ingredients, divides the sums by the portion count, and packs the
 * results into a ServingDto for one portion. The result carries no ids. It is one unit of a
 * unit-less serving with a metric amount of 1 and empty descriptions. forIngredients is the entry
 * point from the list side.
 */
package app.diet

import app.model.ServingDto
import app.nutrition.ServingCalculator

/**
 * A recipe's ingredients with their servings, from which the recipe's own serving is built: the
 * ingredients' nutrients summed and shared out over the recipe's portions, as the backend's
 * recipes get theirs (RecipeResponse.sumServing).
 */
class IngredientsServing(private val ingredients: List<ServingCalculator>) {

    /** One portion of a recipe that makes [amount] portions (a non-positive amount counts as one). */
    fun createServing(amount: Float): ServingDto {
        // Example: an amount of 0 or -2 gives 1 portion, so the whole recipe becomes one serving.
        val portions = amount.takeIf { it > 0f } ?: 1f
        // The sum is taken in Double and converted to Float once, before the division. Example:
        // ingredients of 300 and 500 kcal with amount 4 give (300+500)/4 = 200 kcal per portion.
        // An empty list gives 0 for every nutrient.
        fun sum(nutrient: (app.nutrition.ServingNutrients) -> Float) = ingredients.sumOf { nutrient(it.nutrients).toDouble() }.toFloat() / portions
        // The nutrients are passed by name, so the order in which they are listed does not matter.
        return ServingDto(
            id = null,
            remoteId = null,
            consumableVersionId = null,
            calories = sum { it.calories },
            protein = sum { it.protein },
            carbohydrate = sum { it.carbohydrate },
            fat = sum { it.fat },
            metricServingAmount = 1f,
            metricServingUnit = "",
            numberOfUnits = 1f,
            servingDescription = "",
            measurementDescription = "",
            calcium = sum { it.calcium },
            cholesterol = sum { it.cholesterol },
            fiber = sum { it.fiber },
            iron = sum { it.iron },
            monounsaturatedFat = sum { it.monounsaturatedFat },
            polyunsaturatedFat = sum { it.polyunsaturatedFat },
            saturatedFat = sum { it.saturatedFat },
            sodium = sum { it.sodium },
            sugar = sum { it.sugar },
            sugarAlcohol = sum { it.sugarAlcohol },
            addedSugar = sum { it.addedSugar },
            transFat = sum { it.transFat },
            vitaminA = sum { it.vitaminA },
            vitaminC = sum { it.vitaminC },
            vitaminD = sum { it.vitaminD },
            potassium = sum { it.potassium },
        )
    }
}

/** The ingredients' servings as one, for the serving of the recipe they make. */
fun List<ServingCalculator>.forIngredients() = IngredientsServing(this)
