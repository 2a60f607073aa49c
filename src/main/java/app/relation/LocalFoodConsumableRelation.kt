/*
 * Room result class that pairs an embedded food record with every Serving row whose remote-id
 * column matches the food's remote id, then flattens both into a LocalConsumableDto.
 */
package app.relation

import androidx.room.Embedded
import androidx.room.Relation
import app.activity.Requestable
import app.entity.ConsumableVersionIndex
import app.entity.Serving
import app.food3.FoodModels
import app.model.LocalConsumableDto

data class LocalFoodConsumableRelation(
    @Embedded
    val foodConsumable: FoodModels.Food,
    @Relation(
        entity = Serving::class,
        parentColumn = ConsumableVersionIndex.COL__REMOTE_ID,
        entityColumn =  Serving.COL__REMOTE_ID
    )
    val servings: List<Serving>,
): Requestable<LocalConsumableDto> {
    /**
     * Ids and flags are copied unchanged, while the region and each serving go through their own
     * toModel. map keeps the servings in the order Room returned them, and an empty serving list
     * stays empty.
     */
    override fun toModel(): LocalConsumableDto {
        return LocalConsumableDto(
            indexId = foodConsumable.indexId,
            versionId = foodConsumable.versionId,
            isFavorite = foodConsumable.isFavorite,
            isCustom = foodConsumable.isCustom,
            regionCode = foodConsumable.regionCode.toModel(),
            remoteId = foodConsumable.remoteId,
            servings = servings.map { it.toModel() }

        )
    }

}
