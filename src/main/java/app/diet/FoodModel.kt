package app.diet

import app.model.FoodDto
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.RegionItem as RegionCodeModel

data class FoodModel(
    override val remoteId: Long?,
    override val localId: Long?,
    override val versionId: Long?,
    override val region: RegionCodeModel,
    override val name: String,
    val description: String?,
    val brand: String?,
    val type: String,
    val url: String?,
    val barcode: String?,
    override val servings: List<NutritionFacts>,
    override val isFavorite: Boolean,
    override val isCustom: Boolean,
    override val isArchived: Boolean
) : Consumable() {

    /**
     * forceIngredient is only passed through to the FoodDto; this mapping leaves servings
     * unfiltered.
     */
    fun toDomain(forceIngredient: Boolean): FoodDto {
        // The default serving id is always left null here because the model carries no such field.
        return FoodDto(
            defaultServingRemoteId = null,
            isCustom = isCustom,
            localId = localId,
            remoteId = remoteId,
            region = region.toDomain(),
            name = name,
            servings = servings.map { nutritionFactsModel -> nutritionFactsModel.toDomain() },
            isFavorite = isFavorite,
            _localVersionId = versionId,
            isIngredient = forceIngredient,
            isArchived = isArchived,
            type = type,
            description = description,
            url = url,
            barCode = barcode,
            brandName = brand
        )
    }

    /**
     * Builds the Food with two identities: a DiarySource keyed by the custom-or-remote choice
     * below, and an EatableFullId that holds all three ids plus the region unchanged. The url
     * fills both imageUrl and url.
     */
    fun toPresentation(): Food {
        val foodKey: FoodKey = if (isCustom) {
            // Custom foods are keyed by local id, so localId must be non-null here or this throws.
            FoodKey.Custom(localId!!)
        } else {
            // Remote foods need a non-null remoteId and a region that is a Country; a null id or
            // any other region kind throws.
            FoodKey.Remote(remoteId!!, region as RegionCodeModel.Country)
        }

        return Food(
            id = DiarySource.FoodSource(foodKey),
            name = name,
            servings = servings.map { it.toPresentation() },
            isFavorite = isFavorite,
            isArchived = isArchived,
            fullId = EatableFullId(
                indexId = localId,
                versionId = versionId,
                remoteId = remoteId,
                region = region,
            ),
            description = description,
            brand = brand,
            type = type,
            imageUrl = url,
            url = url,
            barcode = barcode,
        )
    }
}
