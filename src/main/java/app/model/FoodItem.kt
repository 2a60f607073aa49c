package app.model

import app.activity.DomainEntity

/**
 * food consumable
 */
sealed class FoodItem : DomainEntity {
    abstract var remoteId: Long?
    abstract var localId: Long?
    protected abstract val parentId: Long?
    abstract val regionCode: LanguageCode
    abstract val name: String
    abstract val versionId: Long?
    abstract val isLocal: Boolean
    abstract val ingredients: List<ResultBase>?
    abstract val sortOrder: Long?
    abstract var isFavorite: Boolean
    abstract val isDeleted: Boolean

    /**
     * Defaults copy every current value, so callers pass only the fields that change; each
     * subclass must honour all eleven parameters.
     */
    abstract fun copy(remoteId: Long? = this.remoteId,
             localId: Long? = this.localId,
             parentId: Long? = this.parentId,
             regionCode: LanguageCode = this.regionCode,
             name: String = this.name,
             versionId: Long? = this.versionId,
             isLocal: Boolean = this.isLocal,
             ingredients: List<ResultBase>? = this.ingredients,
             sortOrder: Long? = this.sortOrder,
             isFavorite: Boolean = this.isFavorite,
             isDeleted: Boolean = this.isDeleted
    ): FoodItem

    /**
     * Exactly one of the two ids is kept: local items carry only localId, remote items carry
     * remoteId and regionCode, and the others are null.
     */
    fun toSummary() = ConsumableKeyDto(
        localId?.takeIf { isLocal },
        remoteId?.takeIf { !isLocal },
        regionCode.takeIf { !isLocal },
        isLocal,
        this is RecipeDto
    )

}
