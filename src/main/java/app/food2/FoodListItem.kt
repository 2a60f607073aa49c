/*
 * Models the rows of a food list: a per-meal Breakdown header carrying summed calories, a nutrient
 * total and an item count, and ConsumedItem rows that each wrap one logged entry. Every row
 * exposes its meal, its calories and one nutrient amount, so a list can mix headers and entries
 * and read them the same way. Breakdown's float constructor picks the NutrientAmount subtype from
 * the active NutrientType. Each entry row derives its calories from its model's nutrition facts
 * once, when the row is built.
 */
package app.food2

import app.diet.Consumable
import app.diet.ConsumedModel
import app.diet.NutrientAmount
import app.diet.NutrientAmount.Calories
import app.diet.NutrientAmount.Carbs
import app.diet.NutrientAmount.Fat
import app.diet.NutrientAmount.NetCarbs
import app.diet.NutrientAmount.Protein
import app.diet.NutrientType
import app.nutrition.MealType

typealias ListFoodItems = MutableList<FoodListItem>
sealed class FoodListItem  {
    // Meal the row belongs to; entry rows read it from their consumed model.
    abstract val breakdown: MealType
    abstract val totalCalories: NutrientAmount.Calories
    // Amount of whichever nutrient the list is filtered on, not of one fixed nutrient.
    abstract val totalNutrient: NutrientAmount

    data class Breakdown(
        override val breakdown: MealType,
        override val totalCalories: NutrientAmount.Calories,
        override val totalNutrient: NutrientAmount,
        val itemCount: Int,
    ): FoodListItem() {
        constructor(
            breakdown: MealType,
            totalCalories: Float,
            totalNutrient: Float,
            nutrientFilter: NutrientType,
            itemCount: Int,
        ) : this(
            breakdown = breakdown,
            totalCalories = Calories(totalCalories),
            totalNutrient = when (nutrientFilter) {
                NutrientType.CARBS -> Carbs(totalNutrient)
                NutrientType.NETCARBS -> NetCarbs(totalNutrient)
                NutrientType.CALORIES -> Calories(totalNutrient)
                NutrientType.FAT -> Fat(totalNutrient)
                NutrientType.PROTEIN -> Protein(totalNutrient)
            },
            itemCount = itemCount,
        )

        /**
         * True for a meal header with no logged entries under it.
         */
        val isEmpty: Boolean
            get() = itemCount == 0
    }

    sealed class ConsumedItem : FoodListItem() {
        abstract val consumedModel: ConsumedModel
        data class Common(
            override val consumedModel: ConsumedModel,
            override val totalNutrient: NutrientAmount,
        ) : ConsumedItem() {
            override val breakdown: MealType
                get() = consumedModel.breakdown
            /**
             * Computed once at construction as calories times servingAmount over numberOfUnits,
             * e.g. 200 calories per 2 units with a serving of 3 gives 300; a null nutritionFacts
             * throws at construction.
             */
            override val totalCalories: NutrientAmount.Calories = with(consumedModel) {
                Calories(nutritionFacts!!.calories * servingAmount / nutritionFacts!!.numberOfUnits)
            }
        }

        /**
         * Same as Common plus a selection flag; calories use the same formula.
         */
        data class Selectable(
            override val consumedModel: ConsumedModel,
            override val totalNutrient: NutrientAmount,
            val isSelected: Boolean,
        ) : ConsumedItem() {
            override val breakdown: MealType
                get() = consumedModel.breakdown
            override val totalCalories: NutrientAmount.Calories = with(consumedModel) {
                Calories(nutritionFacts!!.calories * servingAmount / nutritionFacts!!.numberOfUnits)
            }
        }
    }

    /**
     * A logged entry picked to be logged again (the copy sheet): its food or recipe, the amount
     * and the position of its serving; not a row of the list.
     */
    data class Candidate(val eatable: Consumable, val quantity: Float, val serving: Int)
}
