/*
 * Saves the candidates picked in a food search to the current day and records the analytics for
 * that save. The breakdown repository is reset, and then the event, counters and review-prompt
 * tick are sent before anything is stored. Food candidates and recipe candidates each become
 * consumed entries whose positions follow the day's existing entries. These entries are then
 * upserted through separate repositories. Each saved recipe then gets its like state stored, using
 * the like info passed in with the input.
 */
package app.usecase

import app.helpers.AnalyticsTracker
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import app.model.ConsumedEatableDto
import app.model.RecipeDto
import app.model.RecipeLikeCountDto
import app.model.RecipeLikeDto
import app.nutrition.toMealType
import app.nutrition.EatableLike
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.Recipe
import app.nutrition.toRecipeModel
import app.nutrition.toSummary
import com.soywiz.klock.DateTime
import com.soywiz.klock.Date as KDate
import app.data.repository.ConsumptionRepository2
import app.data.repository.DateRepository
import app.data.repository.DietSyncRepository
import app.settings.ReviewPrompt
import usecase.SuspendUseCaseWithInput

class FoodSearchAnalyticsUseCase(
        private val globalDateRepository: DateRepository,
        private val rationCreatorRepository: BreakdownRepository,
        private val recipeRepository: DietSyncRepository,
        private val foodRepository: ConsumptionRepository2,
        private val consumedRepository: ConsumedItemRepository,
        private val reviewPrompt: ReviewPrompt
): SuspendUseCaseWithInput<MealSuggestionsState, Unit>() {

    override suspend fun doExecute(input: MealSuggestionsState) {
        val saveCount = input.candidates.size
        val day = globalDateRepository.getCurrentDayNumber()
        // The day's logged entries are counted and kept; the count is taken as the last used
        // position, so new rows are numbered after it.
        val lastPosition = consumedRepository.countDayEntries(day)
        rationCreatorRepository.reset()

        val usedFeatures = AnalyticsTracker.takeUsedFeatures()
        // This is true only when exactly one candidate was saved and its source id resolves to a
        // custom key.
        val singleCustomCandidate = saveCount == 1 && input.candidates[0].source.id.getSourceId() is FoodKey.Custom

        // Recipe is tested first, so a single custom recipe is tagged "Recipe", any other single
        // custom item is tagged "Melvano", and every other save reports the used features.
        val entryType = when {
            singleCustomCandidate && input.candidates[0].source is Recipe -> listOf("Recipe")
            singleCustomCandidate -> listOf("Melvano")
            else -> usedFeatures
        }

        AnalyticsTracker.incrementProperty("SavedFoods", saveCount)
        // Each save counts once towards the rate-app card (ReviewPromptManager shows it every step-th save).
        reviewPrompt.onIngested()
        // The same fail count feeds both this counter and the event's FailedAttempts field.
        AnalyticsTracker.incrementProperty("FoodSearchFails", AnalyticsTracker.getFastCount())
        AnalyticsTracker.trackEvent("Food_Search_Save",
                "Amount" to saveCount,
                "Type" to entryType,
                "FailedAttempts" to AnalyticsTracker.getFastCount(),
                "DayOffset" to (KDate(day).dateTimeDayStart - DateTime.now().dateDayStart).days.toLong(),
                "Meal" to input.breakdown.ordinal
        )

        // index counts across all candidates, not only foods, so foods and recipes keep their
        // original order without colliding. For example, with lastPosition 4 and candidates [food,
        // recipe, food], the positions are 5, 6 and 7.
        val foods = input.candidates.mapIndexedNotNull { index, selection ->
            val type = (selection.source as? Food) ?: return@mapIndexedNotNull null

            val summary = type.toSummary(false)

            ConsumedEatableDto(0L, selection.serving.servingAmount, selection.serving.servingPosition,
                    summary, false, KDate(day).dateTimeDayStart,
                    lastPosition.toInt() + index + 1,
                    input.breakdown.toMealType()
            )
        }
        if (foods.isNotEmpty()) {
            // Upserts store each picked food (a search result has no local version yet) before its entry.
            foodRepository.upsertAll(foods)
        }

        val consumedRecipes = input.candidates.mapIndexedNotNull { index, selection ->
            val recipe = (selection.source as? Recipe) ?: return@mapIndexedNotNull null
            ConsumedEatableDto(0L, selection.serving.servingAmount, selection.serving.servingPosition,
                    recipe.toRecipeModel(),
                    false, KDate(day).dateTimeDayStart,
                    lastPosition.toInt() + index + 1,
                    input.breakdown.toMealType())
        }

        // With no recipes the method ends here, after any foods have been stored, and no like
        // records are written.
        if (consumedRecipes.isEmpty()) return
        recipeRepository.upsertAll(consumedRecipes)

        consumedRecipes.forEach { savedRecipe ->
            val recipe = savedRecipe.consumable as RecipeDto
            // A recipe without an entry in likes still gets a record, built from
            // EatableLike.empty.
            val recipeLike = input.likes[recipe.toSummary().toModel()] ?: EatableLike.empty
            // Both the local and remote ids and the region code go into the count record, together
            // with the input's like count.
            val likeCount = RecipeLikeCountDto(recipe.localId, recipe.remoteId, recipe.regionCode, recipeLike.likeCount)
            recipeRepository.saveRecipeEatable(RecipeLikeDto(likeCount, recipeLike.isLiked))
        }
    }
}
