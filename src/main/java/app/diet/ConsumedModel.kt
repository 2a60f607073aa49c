/*
 * Holds one eaten entry (a food or recipe with its serving, date, daily order, meal slot and
 * archive flag) and turns it into either a ConsumedDto or a nutrition-package Consumed record. The
 * when over consumable has no else branch, so Consumable must be a sealed type with only FoodModel
 * and RecipeModel as subtypes.
 */
package app.diet

import app.model.ConsumedDto
import app.model.MealBreakdown
import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.Entry
import app.nutrition.MealType
import app.nutrition.ServingCalculator
import app.time.Timestamp

data class ConsumedModel(
        val id: Long?,
        val date: Timestamp,
        val dailyOrder: Int,
        val breakdown: MealType,
        override val consumable: Consumable,
        override val servingAmount: Float,
        override val currentServingPosition: Int,
        val isArchived: Boolean
) : MetricHolder() {

    override fun toDto(): ConsumedDto {
        return ConsumedDto(
                id,
                servingAmount,
                currentServingPosition,
                when (consumable) {
                    is FoodModel -> consumable.toDomain(forceIngredient = false)
                    is RecipeModel -> consumable.toDomain()
                },
                isArchived,
                date,
                dailyOrder,
                when (breakdown) {
                    // Each MealType maps to the MealBreakdown of the same name, and adding a
                    // MealType constant stops this when from compiling until a branch is added.
                    MealType.BREAKFAST -> MealBreakdown.BREAKFAST
                    MealType.LUNCH -> MealBreakdown.LUNCH
                    MealType.SNACKS -> MealBreakdown.SNACKS
                    MealType.DINNER -> MealBreakdown.DINNER
                    MealType.NO_BREAKDOWN -> MealBreakdown.NO_BREAKDOWN
                }
        )
    }

    /**
     * Builds the record around the passed Entry instead of this model's consumable, wrapping
     * amount and position into one ServingCalculator.Serving.
     */
    fun toIngredientUsage(currentConsumable: Entry): ConsumedRecord {
        return ConsumedRecord(
                currentConsumable,
                ServingCalculator.Serving(servingAmount, currentServingPosition),
                id,
                date,
                dailyOrder,
                breakdown,
                isArchived
        )
    }
}
