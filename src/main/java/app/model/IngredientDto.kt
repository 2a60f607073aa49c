/*
 * Holds one recipe ingredient: a food, the index of its chosen serving, and the amount of that
 * serving. toModel resolves database ids for storage and throws DtoConversionError naming the
 * object and property of the first missing id. toDisplay builds the display model without those
 * checks.
 */
package app.model

import app.activity.DomainEntity
import app.diet.IngredientModel
import app.entity.IngredientEntity
import dto.error.DtoConversionError

data class IngredientDto(
    override var id: Long,
    var recipeVersionId: Long?,
    override val consumable: FoodDto,
    override val servingAmount: Float,
    override val currentServingPosition: Int,
    override var isArchived: Boolean = false
) : ResultBase(), DomainEntity {

    fun toModel(): IngredientEntity {
        val id = id
        val recipeVersionId = recipeVersionId
            ?: throw DtoConversionError(this, IngredientDto::recipeVersionId)

        val foodId = consumable.localVersionId
            ?: throw DtoConversionError(consumable, FoodDto::localVersionId)

        // An index outside servings is not checked here and fails on the lookup itself.
        val serving = consumable.servings[currentServingPosition]
        val servingId = serving.id
            ?: throw DtoConversionError(serving, ServingDto::id)

        return IngredientEntity(
            id = id,
            recipeVersionId = recipeVersionId,
            foodVersionId = foodId,
            currentServingId = servingId,
            currentServingAmount = servingAmount
        )
    }

    /**
     * recipeVersionId may still be null at this point.
     */
    fun toDisplay(): IngredientModel = IngredientModel(
        id = id,
        recipeId = recipeVersionId,
        consumable = consumable.toFoodModel(),
        servingAmount = servingAmount,
        currentServingPosition = currentServingPosition,
        isArchived
    )
}
