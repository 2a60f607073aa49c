package app.model

import app.activity.DomainEntity
import app.diet.ConsumableKey

data class ConsumableKeyDto(
    val indexId: Long?,
    val remoteIdentifier: Long?,
    val regionCodeModel: LanguageCode?,
    val isCustom: Boolean,
    val isRecipe: Boolean,
) : DomainEntity {

    /**
     * Maps field for field; a null regionCodeModel stays null rather than falling back to a
     * default region.
     */
    fun toModel(): ConsumableKey {
        return ConsumableKey(
            indexId = indexId,
            remoteIdentifier = remoteIdentifier,
            regionCodeModel = regionCodeModel?.toDomain(),
            isCustom = isCustom,
            isRecipe = isRecipe,
        )
    }

}
