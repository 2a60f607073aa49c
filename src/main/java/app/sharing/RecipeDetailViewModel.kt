/*
 * Drives a screen that shows a recipe opened from a shared link and lets the user like it, mark it
 * as a favorite, rescale it or save a copy. handleEvent turns each RecipeUiEvent into background
 * work through launchOnDefault, which calls the use cases. That work feeds results back through
 * emitInput as RecipeEvent, and reduceState folds them into RecipeState. The state begins as
 * Closed, becomes RecipeView once a load succeeds and goes back to Closed on Dismiss. One-off
 * effects such as closing the screen or showing an item are sent separately as SharingEvent via
 * publishEvent.
 */
package app.sharing

import app.coroutines.Dispatchers
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.EatableLike
import app.nutrition.FoodKey
import app.nutrition.NutritionGoal
import app.nutrition.Recipe
import app.nutrition.ServingCalculator
import app.nutrition.toRecipeModel
import app.usecase.DiaryEntryLoadUseCase
import app.usecase.FavoritesUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.LikeRecipeParams
import app.usecase.RecipeDetailUseCase
import app.usecase.RecipeSyncUseCase
import app.usecase.RecipeUpdateUseCase
import app.usecase.SelectionResult
import app.usecase.UserPreferencesUseCase
import mvi.viewmodel.MviViewModel

class RecipeDetailViewModel(
    private val getSharedRecipeUseCase: RecipeDetailUseCase,
    private val getFavoritesKeysUseCase: FavoritesUseCase,
    private val saveRecipeCopyUseCase: RecipeUpdateUseCase,
    private val goalsUseCase: GoalsForDateUseCase,
    private val setFavoriteUseCase: DiaryEntryLoadUseCase,
    private val likeRecipeUseCase: RecipeSyncUseCase,
    private val getCountNetCarbsUseCase: UserPreferencesUseCase,
    appDispatchers: Dispatchers,
) : MviViewModel<RecipeUiEvent, RecipeEvent, RecipeState, SharingEvent>(
    RecipeUiEvent::class,
    appDispatchers,
) {
    override fun initialState(): RecipeState = RecipeState.Closed

    /**
     * The use case's result is not read, so a failed like does not undo the optimistic count
     * change made in reduceState.
     */
    private fun likeRecipe(recipe: Recipe, likeCount: Int, liked: Boolean) {
        launchOnDefault {
            likeRecipeUseCase.execute(
                LikeRecipeParams(
                    recipe,
                    likeCount,
                    liked,
                )
            )
        }
    }

    /**
     * Goal, net-carbs preference and favorite keys are fetched one after another in the same
     * coroutine, so RecipeLoaded is emitted only after all of them finish.
     */
    private fun loadSharedRecipe(link: String) {
        launchOnDefault {
            val result = getSharedRecipeUseCase.execute(link)
            // A missing or failed goal falls back to UnsetGoal instead of aborting the load.
            val goal = goalsUseCase.execute(SelectionResult.Instance).getOrNull()
                ?: NutritionGoal.UnsetGoal
            // If the preference cannot be read, net carbs are counted.
            val countNetCarbs = getCountNetCarbsUseCase.execute().getOrNull() ?: true
            val shared = result.getOrNull()
            // Both checks are needed: a successful result carrying null still counts as a failure
            // and dismisses the screen.
            if (result.isSuccess && shared != null) {
                // Whether the shared recipe is already among the user's favorites
                val hasRecipe =
                    getFavoritesKeysUseCase.execute()
                    .getOrNull()
                    ?.any {
                        // Matching uses the local index the shared recipe's remote id is stored
                        // under, so a local copy of the shared recipe still counts as a favorite.
                        (it as? FoodKey.Custom)?.indexId ==
                        shared.recipe.localId
                    } ?: false
                // Without details the recipe shows as not liked with 0 likes.
                val eatableLike = shared.details?.let {
                    EatableLike(it.isLiked, it.likeCount.likeCount)
                } ?: EatableLike(false, 0)
                // The favorite flag stored on the entity is replaced by the result of the
                // favorites lookup above.
                emitInput(
                    RecipeEvent.RecipeLoaded(
                        shared.recipe.toRecord().toEntity()
                            .copy(isFavorite = hasRecipe), eatableLike, goal, countNetCarbs
                    )
                )
            } else {
                // Failure is reported twice: the Dismiss effect is published on the main
                // dispatcher, and the state is reduced to Closed.
                launchOnMain { publishEvent(SharingEvent.Dismiss) }
                emitInput(RecipeEvent.Dismiss)
            }
        }
    }

    private fun setFavorite(entry: Entry) {
        launchOnDefault { setFavoriteUseCase.execute(entry) }
    }

    override fun handleEvent(event: RecipeUiEvent, state: RecipeState) {
        when (event) {
            is RecipeUiEvent.LoadRecipe -> loadSharedRecipe(event.link)
            is RecipeUiEvent.LikeChanged -> state.observe {
                // Only the favorite use case is called here, and its result is not checked; the
                // flag on the shown recipe changes in reduceState.
                setFavorite(it.recipe.source) }
            is RecipeUiEvent.AddToMenu -> {
                // Saving a copy is attempted only once a recipe has loaded; adding from any other
                // state does nothing here.
                if (state is RecipeState.RecipeView) {
                    // The cast below requires the loaded source to be a Recipe.
                    launchOnDefault {
                        val result = saveRecipeCopyUseCase.execute(
                            (state.recipe.source as Recipe).toRecipeModel())
                        // On failure nothing is emitted, so saved stays false.
                        if (result.isSuccess) {
                            emitInput(RecipeEvent.Refresh)
                        }
                    }
                }
            }
            is RecipeUiEvent.ChangeLike -> state.observe {
                likeRecipe((it.recipe.source as Recipe), it.eatableLike.likeCount, event.isLiked) }
            RecipeUiEvent.Retry -> {
                state.observe {
                    // A recipe without a remote id is shown with id 0.
                    publishEvent(SharingEvent.ShowItem((it.recipe.source as Recipe).fullId.remoteId ?: 0))
                }
            }
            else -> {}
        }
    }

    override fun reduceState(
        event: RecipeEvent,
        state: RecipeState
    ): RecipeState = when (event) {
        is RecipeEvent.RecipeLoaded -> RecipeState.RecipeView(
            Candidate(event.recipe, ServingCalculator.Serving(1f, 0), false),
            event.eatableLike, event.goals, event.countNetCarbs, false
        )
        RecipeEvent.Refresh -> state.transform {
            it.copy(saved = true)
        }
        is RecipeUiEvent.LikeChanged -> state.transform {
            it.copy(
                recipe = it.recipe.copy(
                    source = (it.recipe.source as Recipe).copy(
                        isFavorite = event.isLiked
                    )
                )
            )
        }
        is RecipeUiEvent.ChangeLike -> state.transform {
            it.copy(
                eatableLike = it.eatableLike.copy(
                    isLiked = event.isLiked,
                    likeCount = it.eatableLike.likeCount + if (event.isLiked) {
                        1
                    } else -1
                )
            )
        }
        is RecipeUiEvent.ChangeScale -> state.transform {
            // Only the serving amount changes; the rest of the serving and the recipe stay as they
            // were.
            it.copy(recipe = it.recipe.copy(
                serving = it.recipe.serving.copy(servingAmount = event.scale)))
        }
        is RecipeUiEvent.LoadRecipe -> if (state !is RecipeState.RecipeView) {
            RecipeState.Closed
        } else state
        RecipeEvent.Dismiss -> RecipeState.Closed
        else -> state
    }
}
