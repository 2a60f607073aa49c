package app.diet

import app.model.RecipeDto
import app.model.RecipePublishStateDto
import app.model.ReviewStatus
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.FoodKey
import app.nutrition.Recipe
import app.nutrition.RegionItem as RegionCodeModel
import post.AuthorInfo
import post.CookingStep
import post.UploadResult

data class RecipeModel(
    override val remoteId: Long?,
    override val localId: Long?,
    override val versionId: Long?,
    override val region: RegionCodeModel,
    override val name: String,
    val portion: Int,
    val imageUrl: String?,
    val ingridients: List<IngredientModel>,
    val cookingSteps: List<CookingStep>,
    val description: String,
    val dayLocalVersion: Boolean,
    override val servings: List<NutritionFacts>,
    override val isFavorite: Boolean,
    override val isCustom: Boolean,
    override val isArchived: Boolean,
    val authorInfo: AuthorInfo?,
    val isPublished: Boolean,
    val publishState: UploadResult?,
    val cookTime: Int,
) : Consumable() {
    /**
     * Recipe takes its arguments by position, so their order here must follow Recipe's
     * constructor; servings and ingredients are converted element by element in list order.
     */
    fun toEntity(id: Int = -1, selected: Boolean = false): Recipe {
        // Custom recipes are keyed by local id, others by remote id and country.
        val key = if (isCustom) {
            // A custom recipe must carry a localId, or !! throws NullPointerException.
            FoodKey.Custom(localId!!)
        } else {
            // A non-custom recipe needs a remoteId and a Country region; otherwise !! throws
            // NullPointerException or the cast throws ClassCastException.
            FoodKey.Remote(remoteId!!, region as RegionCodeModel.Country)
        }
        val source = DiarySource.RecipeSource(key)
        // The full id keeps all three ids and the region, whether or not each id is null.
        val eatableId = EatableFullId(localId, versionId, remoteId, region)
        return Recipe(source, name, servings.map { it.toRecord() }, isFavorite, isArchived, imageUrl, eatableId, portion,
            ingridients.map { it.toIngredientRecord() }, dayLocalVersion, description, cookingSteps, authorInfo,
            isPublished, cookTime, publishState
        )
    }

    /**
     * The default serving id is always sent as null; cooking steps take their list position as index.
     */
    fun toDomain(): RecipeDto = RecipeDto(
        remoteId,
        localId,
        versionId,
        region.toDomain(),
        name,
        defaultServingRemoteId = null,
        isCustom,
        servings.map { it.toDomain() },
        isFavorite,
        isArchived,
        dayLocalVersion,
        portion,
        imageUrl,
        ingridients.map { it.toDto() },
        cookingSteps.mapIndexed { index, cookingStep -> cookingStep.toRequest(index) },
        description,
        authorInfo?.toModel(),
        isPublished,
        publishState?.let {
            // Each upload result maps to one review status; only Error and Rejected pass their
            // text on, and a null publishState stays null.
            when(it) {
                UploadResult.Accepted -> RecipePublishStateDto(ReviewStatus.PUBLISHED)
                is UploadResult.Error -> RecipePublishStateDto(ReviewStatus.ERROR, it.text)
                is UploadResult.Rejected -> RecipePublishStateDto(ReviewStatus.REJECTED, it.reason)
                UploadResult.Pending -> RecipePublishStateDto(ReviewStatus.ON_REVIEW)
            }
        },
        cookTime
    )
}
