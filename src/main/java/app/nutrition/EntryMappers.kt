/*
 * Converts consumed entries and recipe ingredients into their DTO forms, copying id, serving
 * amount, serving position and archive state, and turning each source into a summary model.
 */
package app.nutrition

import app.model.ConsumedDto
import app.model.FoodDto
import app.model.IngredientDto
import app.nutrition.Consumed as ConsumedRecord

/**
 * A Food source becomes a summary built with false, and a Recipe becomes its recipe model; this
 * when has no else branch, so these two cases must cover every source type.
 */
fun toEntryModel(consumed: ConsumedRecord) =
    ConsumedDto(
        id = consumed.id,
        servingAmount = consumed.serving.servingAmount,
        currentServingPosition = consumed.serving.servingPosition,
        consumable = when (val source = consumed.source) {
            is Food -> source.toSummary(false)
            is Recipe -> source.toRecipeModel()
        },
        isArchived = consumed.isArchived,
        date = consumed.date,
        dailyOrder = consumed.dailyOrder,
        dailyBreakdown = consumed.breakdown.toMealType()
    )

fun toFoodEntryModel(ingredient: Ingredient) =
    IngredientDto(
        id = ingredient.id,
        recipeVersionId = ingredient.recipeId,
        consumable = ingredient.source.toSummary(true) as FoodDto,
        servingAmount = ingredient.serving.servingAmount,
        currentServingPosition = ingredient.serving.servingPosition,
        isArchived = ingredient.isArchived
    )
