/*
 * Builds a new custom recipe from the editor details, stores it through the diet sync repository
 * and returns the stored DTO. The name is first normalized and, for new recipes, made unique, and
 * a creation event is logged. Then one serving and the ingredient list are assembled into a single
 * DTO for upsert.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.diet.forIngredients
import app.helpers.AnalyticsTracker
import app.helpers.FormatUtils
import app.model.IngredientDto
import app.model.LanguageCode
import app.model.RecipeDto
import app.model.RecipePublishStateDto
import app.model.ReviewStatus
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.Recipe
import app.nutrition.toSummary
import app.recipe.editor.EditorState
import usecase.SuspendUseCaseWithInput

class CreateRecipeUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<RecipeDetails, RecipeDto>() {

    private val whitespaceRegex = Regex("\\s+")

    override suspend fun doExecute(input: RecipeDetails): RecipeDto {
        return createRecipe(input)
    }

    private suspend fun createRecipe(details: RecipeDetails): RecipeDto {
        // Trims the title and collapses each whitespace run to one space, so "  Keto   bread "
        // becomes "Keto bread"; a null or blank title falls back to the repository's
        // loadLocalizedAssets() value.
        var name = details.title?.takeIf { it.isNotBlank() }?.let { title ->
            whitespaceRegex.replace(title.trim(), " ")
        } ?: recipeRepository.loadLocalizedAssets()

        // New recipes get a count added to the name from the existing custom recipes with that
        // name; edits keep the name as entered.
        if (details.editorMode !is EditorState.Edit) {
            val currentNames = recipeRepository.findFirstFreeNameIndex(name)
            name = FormatUtils.withCount(name, currentNames)
        }

        if (details.editorMode !is EditorState.Edit) {
            // Logged only for new recipes. QuickFoods counts the ingredients whose source id
            // resolves to FoodKey.Custom, so two custom foods among five ingredients report Items
            // 5 and QuickFoods 2.
            AnalyticsTracker.trackEvent(
                "Food_RecipeCreate_Created",
                "Servings" to details.rating,
                "Items" to details.ingredients.size,
                "QuickFoods" to details.ingredients.count { it.source.id.getSourceId() is FoodKey.Custom },
            )
        }

        // One serving is derived from all ingredients together, with the rating value passed in as
        // its amount.
        val servings = details.ingredients
            .forIngredients()
            .createServing(amount = details.rating)

        // Local and remote ids are left null and a null cookTime is stored as 0. Any ingredient
        // whose source is a Recipe throws IllegalStateException, so the whole creation fails.
        return recipeRepository.upsert(
            RecipeDto(
                remoteId = null,
                localId = null,
                _localVersionId = null,
                cookTime = (details.cookTime ?: 0L).toInt(),
                region = LanguageCode.UndefinedLanguageCode,
                name = name,
                defaultServingRemoteId = null,
                isCustom = true,
                servings = listOf(servings),
                isDayLocalEdition = false,
                isFavorite = false,
                isArchived = false,
                portion = details.rating.toInt(),
                imageUrl = details.notes,
                ingredients = details.ingredients.map { ingredient ->
                    when (val source = ingredient.source) {
                        is Food -> IngredientDto(
                            id = 0L,
                            recipeVersionId = null,
                            consumable = source.toSummary(true),
                            servingAmount = ingredient.serving.servingAmount,
                            currentServingPosition = ingredient.serving.servingPosition,
                        )

                        is Recipe -> error("recipe cant serve as ingredient")
                    }
                },
                cookingSteps = details.cookingSteps.mapIndexed { index, step -> step.toRequest(index) },
                description = details.description,
                authorInfo = details.photo?.toModel(),
                isPublished = details.favorite,
                publishState = details.favorite.takeIf { it }?.let {
                    // A publish state with ON_REVIEW status is attached only when favorite is
                    // true; otherwise publishState stays null and isPublished is false.
                    RecipePublishStateDto(recipePublishStateLabel = ReviewStatus.ON_REVIEW)
                },
            )
        )
    }

}
