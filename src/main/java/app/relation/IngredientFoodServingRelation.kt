/*
 * Builds an IngredientDto from a Room row that embeds an ingredient, its food with its servings,
 * and the serving chosen for it, storing that choice as a position in the food's serving list.
 */
package app.relation

import androidx.room.Embedded
import app.activity.Requestable
import app.entity.IngredientEntity
import app.entity.Serving
import app.model.IngredientDto

data class IngredientFoodServingRelation(
    @Embedded
    val ingredientEntity: IngredientEntity,
    @Embedded
    val foodEntity: FoodServingsRelation,
    @Embedded
    val currentServingEntity: Serving,
) : Requestable<IngredientDto> {
    override fun toModel(): IngredientDto {
        val servingAmount = ingredientEntity.currentServingAmount
        // indexOf matches with equals and gives -1 when the embedded serving is not in the food's
        // list, so currentServingPosition can be -1.
        val servingChosenIndex = foodEntity.servingEntities.indexOf(currentServingEntity)
        return IngredientDto(
            id = ingredientEntity.id,
            recipeVersionId = ingredientEntity.recipeVersionId,
            consumable = foodEntity.toModel(),
            servingAmount = servingAmount,
            currentServingPosition = servingChosenIndex
        )
    }
}
