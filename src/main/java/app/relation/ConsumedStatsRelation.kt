/*
 * Wraps consumable stats together with the food or recipe they belong to and converts them either
 * to the FoodItem model or to a ConsumableKeyDto that identifies the consumable. Custom items are
 * keyed by their local index ID, and other items by remote ID and region.
 */
package app.relation

import app.activity.Requestable
import app.food3.ConsumablesView
import app.model.ConsumableKeyDto
import app.model.FoodItem
import dto.error.DtoConversionError

class ConsumedStatsRelation(
    private val consumableStats: ConsumablesView,
    val food: FoodServingsRelation?,
    val recipe: RecipeIngredientsRelation?,
) : Requestable<FoodItem> {
    override fun toModel(): FoodItem {
        // Unlike toConsumedStats, this accepts both food and recipe being set, and in that case it
        // uses the food.
        val model = food ?: recipe ?: throw DtoConversionError(this, ::food, ::recipe)
        return model.toModel() as FoodItem
    }

    /**
     * Convert to [ConsumableKeyDto]
     */
    fun toConsumedStats(): ConsumableKeyDto {
        // Exactly one of food and recipe must be present, because isRecipe below is derived from
        // the recipe alone.
        if (food == null && recipe == null || food != null && recipe != null)
            throw DtoConversionError(this, ::food, ::recipe)

        val remoteId: Long? = food?.foodEntity?.remoteId ?: recipe?.recipeEntity?.remoteId
        // Custom items keep indexId and drop the remote ID and region; for example, isCustom with
        // indexId 7 gives indexId 7, remoteIdentifier null and regionCodeModel null.
        val possibleLocalId: Long? = consumableStats.indexId.takeIf { consumableStats.isCustom }
        // A remote ID of 0 counts as absent, so a non-custom item with remoteId 0 gives
        // remoteIdentifier null.
        val possibleRemoteId: Long? = remoteId.takeUnless { consumableStats.isCustom }?.takeIf { it != 0L }
        val isRecipe = recipe != null

        return ConsumableKeyDto(
            indexId = possibleLocalId,
            remoteIdentifier = possibleRemoteId,
            regionCodeModel = consumableStats.takeUnless { it.isCustom }?.regionCode?.languageCode,
            isCustom = consumableStats.isCustom,
            isRecipe = isRecipe
        )
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsumedStatsRelation) return false

        if (consumableStats != other.consumableStats) return false
        if (food != other.food) return false
        if (recipe != other.recipe) return false

        return true
    }

    override fun hashCode(): Int {
        var result = consumableStats.hashCode()
        result = 31 * result + (food?.hashCode() ?: 0)
        result = 31 * result + (recipe?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConsumedStatsRelation(consumableStats=$consumableStats, food=$food, recipe=$recipe)"
    }

}
