/*
 * Defines the shared shape of a food or recipe entry: local and remote ids, region, name, servings
 * and flags, plus a copy hook that each subclass implements. toSummary reduces any item to a
 * ConsumableKeyDto that keeps only the ids matching where the item lives.
 */
package app.model

import app.activity.DomainEntity
import app.diet.Consumable

/**
 * food consumable
 */
sealed class FoodItem : DomainEntity {
    abstract val remoteId: Long?
    abstract var localId: Long?
    /** The local version id; setting it moves the servings (and ingredients) along. */
    abstract var localVersionId: Long?
    protected open val parentId: Long? get() = localVersionId
    abstract val regionCode: LanguageCode
    abstract val name: String
    abstract val versionId: Long?
    abstract val isLocal: Boolean
    abstract val servings: List<ServingDto>
    open fun getIngredients(): List<ServingDto> = servings
    open val sortOrder: Long? get() = localVersionId
    abstract val isFavorite: Boolean
    abstract val isDeleted: Boolean

    /** The diary model of this item (a food or a recipe). */
    abstract fun toFoodModel(): Consumable

    abstract fun copy(remoteId: Long? = this.remoteId,
             localId: Long? = this.localId,
             parentId: Long? = this.parentId,
             regionCode: LanguageCode = this.regionCode,
             name: String = this.name,
             versionId: Long? = this.versionId,
             isLocal: Boolean = this.isLocal,
             ingredients: List<ServingDto> = this.servings,
             sortOrder: Long? = this.sortOrder,
             isFavorite: Boolean = this.isFavorite,
             isDeleted: Boolean = this.isDeleted
    ): FoodItem

    fun toSummary() = ConsumableKeyDto(
        localId?.takeIf { isLocal },
        remoteId?.takeIf { !isLocal },
        regionCode.takeIf { !isLocal },
        isLocal,
        this is RecipeDto
    )

}
