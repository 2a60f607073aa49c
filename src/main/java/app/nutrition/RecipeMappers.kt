package app.nutrition

import app.model.FoodDto
import app.model.RemoteOption as Remote
import app.model.RecipeDto
import app.model.RecipePublishStateDto
import app.model.ReviewStatus
import post.UploadResult

/**
 * The local variants do not map to same-named ones: Cached gives Other, Default gives Alternate
 * and Empty gives Default.
 */
internal fun Source.mapSource(): Remote {
    // The when has no else branch and covers the sealed Source, so a new variant will not compile
    // until it is mapped here.
    return when (val isSource = this) {
        Source.LocalSource.Cached -> {
            Remote.RemoteVariant.Other
        }
        Source.LocalSource.Default -> {
            Remote.RemoteVariant.Alternate
        }
        Source.LocalSource.Empty -> {
            Remote.RemoteVariant.Default
        }
        is Source.Remote -> {
            Remote.Remote(isSource.name, isSource.order, false)
        }
    }
}

/**
 * isCustom is true only when the source id is a FoodKey.Custom; isIngredient comes from the caller
 * unchanged.
 */
internal fun Food.toSummary(isIngredient: Boolean): FoodDto {
    return FoodDto(
        remoteId = fullId.remoteId,
        localId = fullId.indexId,
        _localVersionId = fullId.versionId,
        defaultServingRemoteId = null,
        isCustom = id.getSourceId() is FoodKey.Custom,
        region = fullId.region.toDomain(),
        name = name,
        servings = servings.map { it.toEntity() },
        isFavorite = isFavorite,
        isArchived = isArchived,
        type = type,
        url = url,
        barCode = barcode,
        brandName = brand,
        description = description,
        isIngredient = isIngredient
    )
}

internal fun Recipe.toRecipeModel(): RecipeDto {
    val remotes = fullId.remoteId
    val indexId = fullId.indexId
    val versionId = fullId.versionId
    val region = fullId.region.toDomain()
    val name = name
    val isCustom = id.getSourceId() is FoodKey.Custom
    val servings = servings.map { it.toEntity() }
    val favorite = isFavorite
    val archived = isArchived
    val dayLocal = dayLocalVersion
    val portion = portion
    val imageUrl = imageUrl
    val ingredientRequests2 = ingredients.map { toFoodEntryModel(it) }
    // Each step is converted together with its position in the list
    val cookingSteps2 = cookingSteps.mapIndexed { index, step -> step.toRequest(index) }
    val description = description
    val author = authorInfo?.toModel()
    val isPublished = isPublished
    val cooKTime = cookTime
    // Only Error and Rejected pass on text, their text and reason; a null upload result gives a
    // null publish state.
    val status2 = when (val post2 = recipePublishState) {
        UploadResult.Accepted -> RecipePublishStateDto(ReviewStatus.PUBLISHED)
        is UploadResult.Error -> RecipePublishStateDto(ReviewStatus.ERROR, post2.text)
        UploadResult.Pending -> RecipePublishStateDto(ReviewStatus.ON_REVIEW)
        is UploadResult.Rejected -> RecipePublishStateDto(ReviewStatus.REJECTED, post2.reason)
        null -> null
    }
    return RecipeDto(
        remoteId = remotes,
        localId = indexId,
        _localVersionId = versionId,
        region = region,
        name = name,
        defaultServingRemoteId = null,
        isCustom = isCustom,
        servings = servings,
        isFavorite = favorite,
        isArchived = archived,
        isDayLocalEdition = dayLocal,
        portion = portion,
        imageUrl = imageUrl,
        ingredients = ingredientRequests2,
        cookingSteps = cookingSteps2,
        description = description,
        authorInfo = author,
        isPublished = isPublished,
        publishState = status2,
        cookTime = cooKTime
    )
}
