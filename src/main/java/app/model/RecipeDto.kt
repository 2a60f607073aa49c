/*
 * Represents a recipe as a FoodItem and converts it into a storage entity (toModel) and a domain
 * model (toRecord). Several FoodItem members map onto differently named fields: parentId and
 * localVersionId read the local version id, versionId is the default serving's remote id,
 * isDeleted is isArchived and isLocal is isCustom. The favorite flag, the day-local-edition flag
 * and the local version id can change after construction, and setting localVersionId also writes
 * into the servings and ingredients. The copy overloads rebuild instances, and equals, hashCode
 * and toString cover one common set of fields.
 */
package app.model

import app.diet.RecipeModel
import app.entity.RecipeEntity
import dto.error.DtoConversionError
import post.UploadResult

class RecipeDto(
    override val remoteId: Long?,
    override var localId: Long?,
    private var _localVersionId: Long?,
    private val region: LanguageCode,
    override val name: String,
    private val defaultServingRemoteId: Long?,
    private val isCustom: Boolean,
    override val servings: List<ServingDto>,
    isFavorite: Boolean,
    private var isArchived: Boolean,
    private var isDayLocalEdition: Boolean,
    private val portion: Int,
    private val imageUrl: String?,
    private val ingredients: List<IngredientDto>,
    val cookingSteps: List<CookingStepDto>,
    private val description: String,
    val authorInfo: RecipeAuthorDto?,
    val isPublished: Boolean,
    private val publishState: RecipePublishStateDto?,
    private val cookTime: Int,
) : FoodItem() {

    /**
     * The FoodItem parentId is backed by the local version id field, which the localVersionId
     * getter also reads.
     */
    override val parentId: Long?
        get() = _localVersionId
    /**
     * Exposes the default serving's remote id; copy and toModel read it back as
     * defaultServingRemoteId.
     */
    override val versionId: Long?
        get() = defaultServingRemoteId

    // Updating the version id also propagates it to every serving and ingredient
    override var localVersionId: Long?
        get() = parentId
        set(value) {
            // The own field is written first through setParentId, so the getter returns the new
            // value. Servings and ingredients then get the same value, including null.
            setParentId(value)
            servings.forEach { it.consumableVersionId = value }
            ingredients.forEach { it.recipeVersionId = value }
        }
    override val regionCode: LanguageCode
        get() = region
    /**
     * The constructor's isFavorite only seeds this field. setFavorite changes it later, and copy's
     * default reads the current value.
     */
    private var _isFavorite: Boolean = isFavorite
    override val isFavorite: Boolean
        get() = _isFavorite
    override val isDeleted: Boolean
        get() = isArchived
    override val isLocal: Boolean
        get() = isCustom

    /**
     * Under the FoodItem contract the servings act as the ingredients, so a caller indexing
     * getIngredients, such as ConsumedCandidateDto with its serving position, picks a serving. The
     * recipe's real ingredient list comes from getIngredients2.
     */
    override fun getIngredients(): List<ServingDto> = servings
    fun getIngredients2(): List<IngredientDto> = ingredients

    fun setFavorite(value: Boolean) {
        _isFavorite = value
    }

    /**
     * Changes only this object's field; unlike the localVersionId setter it leaves servings and
     * ingredients untouched.
     */
    protected fun setParentId(parentId: Long?) {
        this._localVersionId = parentId
    }

    fun setDayLocalEdition(value: Boolean) {
        isDayLocalEdition = value
    }

    /**
     * A null localId or remoteId becomes 0, but a null local version id throws DtoConversionError.
     * Example: localId null, remoteId 42 and local version id 7 give localId 0, remoteId 42 and
     * localVersionId 7.
     */
    fun toModel(): RecipeEntity {
        return RecipeEntity(
            localId = localId ?: 0,
            localVersionId = localVersionId ?: throw DtoConversionError(this, ::localVersionId),
            remoteId = remoteId ?: 0,
            defaultServingRemoteId = versionId,
            isDayLocalEdition = isDayLocalEdition,
            portion = portion,
            imageUrl = imageUrl,
            description = description,
            cookTime = cookTime,
        )
    }

    /**
     * For a recipe, the FoodItem conversion to a food model is toRecord.
     */
    override fun toFoodModel() = toRecord()

    /**
     * The arguments are positional, so their order must match RecipeModel's parameters. Cooking
     * steps are sorted by orderNumber before mapping, and because the sort is stable, steps with
     * equal numbers keep their input order.
     */
    fun toRecord(): RecipeModel {
        val update = RecipeModel(
            remoteId,
            localId,
            parentId,
            region.toDomain(),
            name,
            portion,
            imageUrl,
            ingredients
                .map { it.toDisplay() },
            cookingSteps
                .sortedWith(CookingStepOrder())
                .map { it.toUiModel() },
            description,
            isDayLocalEdition,
            servings.map { it.toServing() },
            isFavorite,
            isCustom,
            isArchived,
            authorInfo?.toDomain(),
            isPublished,
            when (publishState?.recipePublishStateLabel) {
                // The subject is null both when publishState is null and when its label is null,
                // and either case yields no upload result. In the other branches publishState is
                // non-null, and a missing reason becomes an empty string. The when has no else, so
                // every ReviewStatus value must be listed here.
                ReviewStatus.ON_REVIEW -> UploadResult.Pending
                ReviewStatus.REJECTED -> UploadResult.Rejected(
                    reason = publishState.reason ?: ""
                )

                ReviewStatus.PUBLISHED -> UploadResult.Accepted
                ReviewStatus.ERROR -> UploadResult.Error(publishState.reason ?: "")
                null -> null
            },
            cookTime,
        )

        return update
    }

    /**
     * FoodItem-level copy. It forwards to the full copy below and carries over the recipe-only
     * fields explicitly; the remaining ones come from that copy's defaults.
     */
    override fun copy(
        remoteId: Long?,
        localId: Long?,
        localVersionId: Long?,
        region: LanguageCode,
        name: String,
        defaultServingRemoteId: Long?,
        isCustom: Boolean,
        servings: List<ServingDto>,
        sortOrder: Long?,
        isFavorite: Boolean,
        isArchived: Boolean,
    ): RecipeDto {
        // These named arguments include isDayLocalEdition, portion, imageUrl and ingredients,
        // which only the full overload declares, so this call resolves to it and does not recurse.
        return copy(
            remoteId = remoteId,
            localId = localId,
            localVersionId = localVersionId,
            region = region,
            name = name,
            defaultServingRemoteId = defaultServingRemoteId,
            isCustom = isCustom,
            servings = servings,
            isFavorite = isFavorite,
            isArchived = isArchived,
            isDayLocalEdition = isDayLocalEdition,
            portion = portion,
            imageUrl = imageUrl,
            ingredients = ingredients,
        )
    }

    /**
     * The defaults read through parentId, versionId, isFavorite and isDeleted, which map back to
     * the constructor fields. The lists are passed on as the same references, so a later
     * localVersionId set on either instance also updates servings and ingredients that both share.
     */
    fun copy(
        remoteId: Long? = this.remoteId,
        localId: Long? = this.localId,
        localVersionId: Long? = this.parentId,
        region: LanguageCode = this.region,
        name: String = this.name,
        defaultServingRemoteId: Long? = this.versionId,
        isCustom: Boolean = this.isCustom,
        servings: List<ServingDto> = this.servings,
        isFavorite: Boolean = this.isFavorite,
        isArchived: Boolean = this.isDeleted,
        isDayLocalEdition: Boolean = this.isDayLocalEdition,
        portion: Int = this.portion,
        imageUrl: String? = this.imageUrl,
        ingredients: List<IngredientDto> = this.ingredients,
        cookingSteps: List<CookingStepDto> = this.cookingSteps,
        description: String = this.description,
        authorInfo: RecipeAuthorDto? = this.authorInfo,
        isPublished: Boolean = this.isPublished,
        publishState: RecipePublishStateDto? = this.publishState,
        cookTime: Int = this.cookTime,
    ): RecipeDto {
        return RecipeDto(
            remoteId = remoteId,
            localId = localId,
            _localVersionId = localVersionId,
            region = region,
            name = name,
            defaultServingRemoteId = defaultServingRemoteId,
            isCustom = isCustom,
            servings = servings,
            isFavorite = isFavorite,
            isArchived = isArchived,
            isDayLocalEdition = isDayLocalEdition,
            portion = portion,
            imageUrl = imageUrl,
            ingredients = ingredients,
            cookingSteps = cookingSteps,
            description = description,
            authorInfo = authorInfo,
            isPublished = isPublished,
            publishState = publishState,
            cookTime = cookTime,
        )
    }


    /**
     * Compares through the overridden getters; getIngredients() is the servings list. Because the
     * favorite flag, the local version id and isDayLocalEdition can change, the result of equals
     * and hashCode for an instance can change too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipeDto) return false

        if (remoteId != other.remoteId) return false
        if (localId != other.localId) return false
        if (parentId != other.parentId) return false
        if (regionCode != other.regionCode) return false
        if (name != other.name) return false
        if (versionId != other.versionId) return false
        if (isLocal != other.isLocal) return false
        if (getIngredients() != other.getIngredients()) return false
        if (isFavorite != other.isFavorite) return false
        if (isDeleted != other.isDeleted) return false
        if (isDayLocalEdition != other.isDayLocalEdition) return false
        if (portion != other.portion) return false
        if (imageUrl != other.imageUrl) return false
        if (ingredients != other.ingredients) return false
        if (cookingSteps != other.cookingSteps) return false
        if (description != other.description) return false
        if (authorInfo != other.authorInfo) return false
        if (isPublished != other.isPublished) return false
        if (publishState != other.publishState) return false
        if (cookTime != other.cookTime) return false

        return true
    }

    /**
     * Covers the same fields as equals with multiplier 31. A null counts as 0, and a boolean
     * counts as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = remoteId?.hashCode() ?: 0
        result = 31 * result + (localId?.hashCode() ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + regionCode.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (versionId?.hashCode() ?: 0)
        result = 31 * result + (if (isLocal) 1 else 0)
        result = 31 * result + getIngredients().hashCode()
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + (if (isDeleted) 1 else 0)
        result = 31 * result + (if (isDayLocalEdition) 1 else 0)
        result = 31 * result + portion
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + ingredients.hashCode()
        result = 31 * result + cookingSteps.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (authorInfo?.hashCode() ?: 0)
        result = 31 * result + (if (isPublished) 1 else 0)
        result = 31 * result + (publishState?.hashCode() ?: 0)
        result = 31 * result + cookTime
        return result
    }

    /**
     * Labels use the constructor names, but the values are read through the mapped getters, for
     * example isCustom through isLocal.
     */
    override fun toString(): String {
        return "RecipeDto(remoteId=$remoteId," +
                " localId=$localId," +
                " _localVersionId=$parentId," +
                " region=$region," +
                " name=$name," +
                " defaultServingRemoteId=$versionId," +
                " isCustom=$isLocal," +
                " servings=$servings," +
                " isFavorite=$isFavorite," +
                " isArchived=$isDeleted," +
                " isDayLocalEdition=$isDayLocalEdition," +
                " portion=$portion," +
                " imageUrl=$imageUrl," +
                " ingredients=$ingredients," +
                " cookingSteps=$cookingSteps," +
                " description=$description," +
                " authorInfo=$authorInfo," +
                " isPublished=$isPublished," +
                " publishState=$publishState," +
                " cookTime=$cookTime)"
    }


}
