/*
 * Joins a consumed entry with the food or recipe it refers to and its chosen serving, and turns
 * them into a ConsumedDto. The food is used when it is present, the recipe otherwise, and a
 * DtoConversionError is thrown when neither is set. Equality and hashing cover all four
 * constructor values.
 */
package app.relation

import app.activity.Requestable
import app.model2.Breakdown
import app.entity.ConsumedEntity
import app.entity.Serving
import app.model.ConsumedDto
import app.model.FoodItem
import app.model.MealBreakdown
import dto.error.DtoConversionError
import app.time.Timestamp

class ConsumedRelation(
    private val consumedEntity: ConsumedEntity,
    val consumedFood: FoodServingsRelation?,
    val consumedRecipe: RecipeIngredientsRelation?,
    private val currentServing: Serving
) : Requestable<ConsumedDto> {
    override fun toModel(): ConsumedDto {
        val consumedAmount = when {
            consumedFood != null -> consumedFood.toModel()
            consumedRecipe != null -> consumedRecipe.toModel()
            else -> throw DtoConversionError(this, ::consumedFood, ::consumedRecipe)
        }
        // When consumedFood is set its serving list is never null, so the servings always come
        // from the same item as the consumable above.
        val availableServings = consumedFood?.servingEntities
            ?: consumedRecipe?.servings
            ?: throw DtoConversionError(this, ::consumedFood, ::consumedRecipe)
        // indexOf compares with equals, so the position is -1 when currentServing is not in the
        // list; for servings [a, b, c] with current b the position is 1.
        val servingPosition = availableServings.indexOf(currentServing)
        return ConsumedDto(
            id = consumedEntity.id,
            servingAmount = consumedEntity.servingAmount,
            currentServingPosition = servingPosition,
            consumable = consumedAmount as FoodItem,
            isArchived = consumedEntity.isArchived,
            date = Timestamp.of(consumedEntity.date.epochValue()),
            dailyOrder = consumedEntity.dailyOrder,
            dailyBreakdown = when (consumedEntity.dailyBreakdown) {
                // Maps the stored Breakdown onto a meal slot, for example MonthlyBreakdown becomes
                // BREAKFAST; this when has no else, so a new Breakdown value will not compile
                // until it is mapped here.
                Breakdown.DailyBreakdown -> MealBreakdown.NO_BREAKDOWN
                Breakdown.MonthlyBreakdown -> MealBreakdown.BREAKFAST
                Breakdown.YearlyBreakdown -> MealBreakdown.LUNCH
                Breakdown.WeeklyBreakdown -> MealBreakdown.DINNER
                Breakdown.HourlyBreakdown -> MealBreakdown.SNACKS
            }
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsumedRelation) return false

        if (consumedEntity != other.consumedEntity) return false
        if (consumedFood != other.consumedFood) return false
        if (consumedRecipe != other.consumedRecipe) return false
        if (currentServing != other.currentServing) return false

        return true
    }

    override fun hashCode(): Int {
        var result = consumedEntity.hashCode()
        result = 31 * result + (consumedFood?.hashCode() ?: 0)
        result = 31 * result + (consumedRecipe?.hashCode() ?: 0)
        result = 31 * result + currentServing.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConsumedRelation(consumedEntity=$consumedEntity, consumedFood=$consumedFood, consumedRecipe=$consumedRecipe, currentServing=$currentServing)"
    }
}
