/*
 * Holds a food used as a recipe ingredient, with its serving amount, position and archive flag. It
 * converts into an IngredientDto or into a nutrition-package Ingredient record. It is a plain
 * class, so equals, hashCode and toString are written by hand over all six fields.
 */
package app.diet

import app.model.IngredientDto
import app.nutrition.Ingredient
import app.nutrition.ServingCalculator

class IngredientModel(
        val id: Long,
        val recipeId: Long?,
        override val consumable: FoodModel,
        override val servingAmount: Float,
        override val currentServingPosition: Int,
        val isArchived: Boolean
) : MetricHolder() {

    /**
     * Forces the food into ingredient form with forceIngredient = true, while toIngredientRecord
     * uses toPresentation instead.
     */
    override fun toDto(): IngredientDto {
        return IngredientDto(
                id,
                recipeId,
                consumable.toDomain(forceIngredient = true),
                servingAmount,
                currentServingPosition
        )
    }

    /**
     * Amount and position are combined into one ServingCalculator.Serving, as in
     * ConsumedModel.toIngredientUsage.
     */
    fun toIngredientRecord(): Ingredient {
        return Ingredient(
                id,
                recipeId,
                consumable.toPresentation(),
                ServingCalculator.Serving(servingAmount, currentServingPosition),
                isArchived
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IngredientModel) return false

        if (id != other.id) return false
        if (recipeId != other.recipeId) return false
        if (consumable != other.consumable) return false
        // compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
        // Float.hashCode, so equal objects keep equal hashes.
        if (servingAmount.compareTo(other.servingAmount) != 0) return false
        if (currentServingPosition != other.currentServingPosition) return false
        if (isArchived != other.isArchived) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null recipeId adds 0.
        result = 31 * result + (recipeId?.hashCode() ?: 0)
        result = 31 * result + consumable.hashCode()
        result = 31 * result + servingAmount.hashCode()
        result = 31 * result + currentServingPosition
        // The archive flag adds 1 or 0.
        result = 31 * result + (if (isArchived) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "IngredientModel(id=$id, recipeId=$recipeId, consumable=$consumable, servingAmount=$servingAmount, currentServingPosition=$currentServingPosition, isArchived=$isArchived)"
    }

}
