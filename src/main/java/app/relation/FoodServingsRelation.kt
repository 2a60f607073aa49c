/*
 * Groups a food entity with its consumable index entry, its version entry and its servings, and
 * flattens them into one FoodDto. Each DTO field comes from exactly one source: IDs and food
 * details from the food entity; custom, region and favourite flags from the index; name, archive
 * and ingredient flags from the version. Equality and hashing compare all four values, and the
 * serving list is compared in element order.
 */
package app.relation

import app.activity.Requestable
import app.entity.ConsumableIndex
import app.entity.ConsumableVersionIndex
import app.entity.FoodEntity
import app.entity.Serving
import app.model.FoodDto

class FoodServingsRelation(
    val foodEntity: FoodEntity,
    private val consumableIndexEntity: ConsumableIndex,
    private val consumableVersionEntity: ConsumableVersionIndex,
    val servingEntities: List<Serving>
) : Requestable<FoodDto> {
    /**
     * Servings are converted in list order, so a position in the DTO's servings matches the same
     * position in servingEntities, which ConsumedRelation uses as its serving index.
     */
    override fun toModel(): FoodDto = FoodDto(
        remoteId = foodEntity.remoteId,
        localId = foodEntity.localId,
        _localVersionId = foodEntity.localVersionId,
        defaultServingRemoteId = foodEntity.defaultServingRemoteId,
        isCustom = consumableIndexEntity.isCustom,
        region = consumableIndexEntity.region.languageCode,
        name = consumableVersionEntity.name,
        servings = servingEntities.map { serving -> serving.toModel() },
        isFavorite = consumableIndexEntity.isFavorite,
        isArchived = consumableVersionEntity.isArchived,
        type = foodEntity.type,
        url = foodEntity.url,
        barCode = foodEntity.barCode,
        brandName = foodEntity.brandName,
        description = foodEntity.description,
        isIngredient = consumableVersionEntity.isIngredient
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FoodServingsRelation) return false

        if (foodEntity != other.foodEntity) return false
        if (consumableIndexEntity != other.consumableIndexEntity) return false
        if (consumableVersionEntity != other.consumableVersionEntity) return false
        // List equality goes element by element and depends on order, so the same servings in
        // another order make two relations unequal.
        if (servingEntities != other.servingEntities) return false

        return true
    }

    override fun hashCode(): Int {
        var result = foodEntity.hashCode()
        result = 31 * result + consumableIndexEntity.hashCode()
        result = 31 * result + consumableVersionEntity.hashCode()
        result = 31 * result + servingEntities.hashCode()
        return result
    }

    override fun toString(): String {
        return "FoodServingsRelation(foodEntity=$foodEntity, consumableIndexEntity=$consumableIndexEntity, consumableVersionEntity=$consumableVersionEntity, servingEntities=$servingEntities)"
    }
}
