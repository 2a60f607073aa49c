package app.diet

import app.model.FoodDto
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import keto.droid.lappir.com.ketodiettracker.presentation.model.RegionCodeModel

/**
 * Shared shape for one food as held in the diary layer; it maps outward to a FoodDto for storage
 * or to a Food for display.
 */
data class FoodModel(
    val remoteId: Long?,
    val localId: Long?,
    val versionId: Long?,
    val region: RegionCodeModel,
    override val name: String,
    val description: String?,
    val brand: String?,
    val type: String,
    val url: String?,
    val barcode: String?,
    override val servings: List<NutritionFacts>,
    val isFavorite: Boolean,
    val isCustom: Boolean,
    val isArchived: Boolean
) : Consumable() {

    /**
     * removeZeroAmountItems is only passed through to the FoodDto; this mapping leaves servings
     * unfiltered.
     */
    fun toDomain(removeZeroAmountItems: Boolean): FoodDto {
        // isPublic is always left null here because the model carries no such field.
        return FoodDto(
            isPublic = null,
            isCustom = isCustom,
            localId = localId,
            serverId = remoteId,
            code = region.toDomain(),
            name = name,
            servings = servings.map { nutritionFactsModel -> nutritionFactsModel.toDomain() },
            isFavourite = isFavorite,
            versionId = versionId,
            removeZeroAmountItems = removeZeroAmountItems,
            isArchived = isArchived,
            type = type,
            description = description,
            url = url,
            barcode = barcode,
            brand = brand
        )
    }

    /**
     * A custom food is keyed by localId, any other by remoteId and its country; the matching id
     * must be non-null or this throws.
     */
    fun toPresentation(): Food {
        val foodKey: FoodKey = if (isCustom) {
            FoodKey.Custom(localId!!)
        } else {
            // Non-custom foods must carry a RegionCodeModel.Country, otherwise the cast throws
            // ClassCastException.
            FoodKey.Remote(remoteId!!, region as RegionCodeModel.Country)
        }

        return Food(
            diarySource = DiarySource.FoodSource(foodKey),
            name = name,
            servings = servings.map { it.toPresentation() },
            isFavorite = isFavorite,
            isArchived = isArchived,
            fullId = EatableFullId(
                localId = localId,
                versionId = versionId,
                remoteId = remoteId,
                regionCode = region,
            ),
            description = description,
            brand = brand,
            type = type,
            imageUrl = url,
            barcode = barcode,
        )
    }
}
