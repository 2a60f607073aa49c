package app.nutrition

import app.model.ConsumedDto
import app.model.FoodDto
import app.model.IngredientDto

/**
 * Food is summarised with false and recipes are mapped separately. The dailyOrder value goes into
 * uuid.
 */
fun toEntryModel(consumed: ConsumedRecord) =
    ConsumedDto(
        id = consumed.id,
        servingAmount = consumed.serving.servingAmount,
        servingUnitPosition = consumed.serving.servingPosition,
        source = when (val source = consumed.source) {
            is Food -> source.toSummary(false)
            is Recipe -> source.toRecipeModel()
        },
        isArchived = consumed.isArchived,
        date = consumed.date,
        uuid = consumed.dailyOrder,
        mealType = consumed.breakdown.toMealType()
    )

/**
 * The summary for an ingredient is built with true and cast to FoodDto. The cast throws if that
 * summary is not a FoodDto.
 */
fun toFoodEntryModel(ingredient: Ingredient) =
    IngredientDto(
        id = ingredient.id,
        recipeId = ingredient.recipeId,
        consumable = ingredient.consumable.toSummary(true) as FoodDto,
        servingAmount = ingredient.value.servingAmount,
        servingUnitPosition = ingredient.value.servingPosition,
        removedFromLineup = ingredient.isArchived
    )
