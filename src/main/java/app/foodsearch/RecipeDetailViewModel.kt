/*
 * Drives a food or recipe detail screen. Commands and loaded results arrive as FoodAction inputs,
 * and reduceState folds them into one FoodInfoSearchState, while handleEvent turns commands into
 * one-off RecipeEvent outputs or background use-case calls. The shared piece is state.candidate,
 * the food or recipe being shown with its chosen serving: several reducer branches and every
 * handleEvent branch depend on it being set. Loaders run in coroutines started with
 * launchOnDefault and feed their results back through emitInput, so their data reaches the screen
 * only by way of reduceState.
 */
package app.foodsearch

import app.diet.referenceAmount
import app.diet.toConsumableKey
import app.food.action.FoodAction
import app.food.action.FoodAction.FlagAction
import app.food.action.FoodAction.GoalsLoaded
import app.food.action.FoodAction.PublishStateGot
import app.food.action.RecipeCommand
import app.food.action.RecipeCommand.CandidateConfirmed
import app.food.action.RecipeCommand.FavoriteSet
import app.food.action.RecipeCommand.PortionSet
import app.food.action.RecipeCommand.RecipeLiked
import app.food.action.RecipeCommand.RecipeReportConfirmed
import app.food.action.RecipeCommand.RecipeUpdated
import app.food.action.RecipeCommand.ServingsSet
import app.food.action.RecipeEvent
import app.food.action.RecipeEvent.CandidateLoaded
import app.food.action.RecipeEvent.CandidateRemoved
import app.food.action.RecipeEvent.CandidateSelected
import app.food.action.RecipeEvent.LikeUpdated
import app.food.action.RecipeEvent.ModelLoaded
import app.food.action.RecipeEvent.OpenReportBottomSheet
import app.food.action.RecipeEvent.RecipeLoaded
import app.food.action.RecipeEvent.RecipeReported
import app.food.action.RecipeEvent.Reset
import app.food.action.ServingAmounts
import app.helpers.AnalyticsTracker
import app.model.ReviewStatus
import app.nutrition.EatableLike
import app.nutrition.ServingCalculator.Serving
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.Recipe
import app.usecase.GetRecipeUseCase
import app.usecase.SelectionResult as GoalsForDateParams
import app.usecase.GoalsForDateUseCase
import app.usecase.LikeRecipeParams
import app.usecase.RecipeSyncUseCase
import app.usecase.UserPreferencesFlowUseCase
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel
import post.UploadResult

/**
 * subscribeCountNetCarbsUseCase is read only in init and is not kept as a property; the other use
 * cases serve the loaders and handleEvent.
 */
class RecipeDetailViewModel(
    subscribeCountNetCarbsUseCase: UserPreferencesFlowUseCase,
    val getGoalsUseCase: GoalsForDateUseCase,
    val likeRecipeUseCase: RecipeSyncUseCase,
    val getRecipePublishStateUseCase: GetRecipeUseCase,
    private val setFavoriteUseCase: app.usecase.DiaryEntryLoadUseCase,
    private val publishStateUseCase: app.usecase.RecipePublishStateUseCase,
    dispatchers: Dispatchers
) : MviViewModel<RecipeCommand, FoodAction, FoodInfoSearchState, RecipeEvent>(
    RecipeCommand::class,
    dispatchers
) {

    /**
     * Two loads start as soon as the view model exists: goals once, and a collection of the
     * net-carbs preference that emits a FlagAction for each non-null value; failed or null results
     * are skipped and leave countNetCarbs at its initial value.
     */
    init {
        loadGoals()
        subscribeCountNetCarbsUseCase.execute().launchCollection { result ->
            val isEnabled = result.getOrNull()
            if (isEnabled != null) {
                emitInput(FlagAction(isEnabled))
            }
        }
    }

    /**
     * Public, so goals can be requested again; a failed or null result emits nothing and the
     * previous goals stay in state.
     */
    fun loadGoals() {
        launchOnDefault {
            val goals = getGoalsUseCase.execute(GoalsForDateParams.Instance).getOrNull()
            if (goals != null) {
                emitInput(GoalsLoaded(goals))
            }
        }
    }

    /**
     * Emits only a LikeGot built from the result's isLiked and likeCount.likeCount; a failed or
     * null result leaves state.like unchanged.
     */
    private fun loadRecipe(recipeId: Long) {
        launchOnDefault {
            // The use case answers the recipe's like (count and own like), which the sheet shows.
            val recipeResult = getRecipePublishStateUseCase.execute(recipeId).getOrNull()
            if (recipeResult != null) {
                emitInput(FoodAction.LikeGot(EatableLike(recipeResult.isLiked, recipeResult.likeCount.likeCount)))
            }
        }
    }

    /**
     * Feeds the review status to the PublishStateGot branch of reduceState; nothing is emitted
     * when the use case fails or yields null.
     */
    private fun loadPublishState(remoteId: Long) {
        launchOnDefault {
            publishStateUseCase.execute(remoteId).getOrNull()?.let { emitInput(PublishStateGot(it)) }
        }
    }

    /**
     * The analytics parameters depend on the source key: a custom key sends only Type=MyMeal, and
     * a remote key sends Type=Recipe plus name and id. For example, a remote recipe with no
     * remoteId is sent with RecipeId 0.
     */
    private fun trackRecipeView(recipe: Recipe) {
        val eventParameters = mutableListOf<Pair<String, Any>>()
        when (recipe.id.getSourceId()) {
            is FoodKey.Custom -> {
                eventParameters.add(
                    "Type" to "MyMeal"
                )
            }

            is FoodKey.Remote -> {
                eventParameters.add(
                    "Type" to "Recipe"
                )
                eventParameters.add(
                    "RecipeName" to recipe.name
                )
                eventParameters.add(
                    "RecipeId" to (recipe.fullId.remoteId ?: 0L)
                )
            }
        }
        AnalyticsTracker.trackEvent("Food_Recipe_View", *eventParameters.toTypedArray())
    }

    override fun initialState(): FoodInfoSearchState = FoodInfoSearchState()

    /**
     * Pure fold of one input into a new state; any input not matched below falls to else and
     * returns the state unchanged.
     */
    override fun reduceState(input: FoodAction, state: FoodInfoSearchState): FoodInfoSearchState = when (input) {

        is GoalsLoaded -> state.copy(goals = input.goals)

        is FlagAction -> state.copy(countNetCarbs = input.enabled)

        is FoodAction.LikeGot -> state.copy(like = input.like)

        is CandidateConfirmed -> {
            // Confirming sets both candidate and initCandidate, and keeps the current like when
            // the command's reason is null; the reported, blacklist and liked flags are stored as
            // isIngredient, isFromBuffer and isFromRecipePage.
            state.copy(
                candidate = input.candidate,
                like = input.reason ?: state.like,
                initCandidate = input.candidate,
                isIngredient = input.reported,
                isFromBuffer = input.blacklist,
                isFromRecipePage = input.liked
            )
        }

        is PublishStateGot -> {
            // With no candidate the status is dropped. With one, the source is treated as a Recipe
            // and each ReviewStatus maps to an UploadResult, with a missing reason becoming an
            // empty string for Rejected and Error.
            val target = state.candidate ?: return state
            val recipe = target.source as Recipe
            val newState = when (input.publishStateDto.recipePublishStateLabel) {
                ReviewStatus.ON_REVIEW -> UploadResult.Pending
                ReviewStatus.REJECTED -> UploadResult.Rejected(input.publishStateDto.reason ?: "")
                ReviewStatus.PUBLISHED -> UploadResult.Accepted
                ReviewStatus.ERROR -> UploadResult.Error(input.publishStateDto.reason ?: "")
            }
            val updatedRecipe = recipe.copy(recipePublishState = newState)
            val newModel = target.copy(source = updatedRecipe)
            state.copy(
                candidate = newModel
            )
        }

        is RecipeUpdated -> {
            // Keeps the candidate's current favourite flag over the one in the updated recipe: a
            // recipe favourited on screen stays favourited after an update that carries false.
            // With no candidate, candidate stays null.
            val newModel = state.candidate?.run {
                copy(source = input.updatedRecipe.copy(isFavorite = source.isFavorite))
            }
            state.copy(
                candidate = newModel
            )
        }

        is ServingsSet -> {
            // This branch and the PortionSet and FavoriteSet branches throw when candidate is
            // null, so those inputs are only valid after a candidate has been set.
            val model = state.candidate ?: error("Model is null")
            val servingsAmount = model.source.servings[input.servings]
            // An exact serving, or a zero amount, takes the reference amount of the newly chosen
            // serving; otherwise the typed amount is kept. For example, 150 stays 150 under the
            // new servings value, while 0 becomes that serving's referenceAmount.
            val servingAmount =
                if (model.isExactServing || model.serving.servingAmount == 0f) servingsAmount.referenceAmount
                else model.serving.servingAmount
            val portion = Serving(
                servingAmount,
                input.servings
            )
            val newModel = model.copy(serving = portion)
            state.copy(
                candidate = newModel
            )
        }

        is PortionSet -> {
            val model = state.candidate ?: error("Model is null")
            // Only servingAmount is replaced; the rest of the current Serving is kept.
            val newModel = model.copy(
                serving = model.serving.copy(
                    servingAmount = input.portion
                )
            )
            state.copy(
                candidate = newModel
            )
        }

        is RecipeLiked -> {
            // Adjusts the count locally, without waiting for any server reply: liked=true on a
            // count of 10 gives 11, and liked=false gives 9.
            val like = state.like
            val newLike = like.copy(
                isLiked = input.liked,
                likeCount = like.likeCount + if (input.liked) 1 else -1
            )
            state.copy(
                like = newLike
            )
        }

        is FavoriteSet -> {
            val model = state.candidate ?: error("Model is null")
            val isFavorite = input.favorite
            // Recipe and Food are both handled, each producing a source of the same kind with only
            // isFavorite replaced.
            val newSource = when (val foodSource = model.source) {
                is Recipe -> foodSource.copy(isFavorite = isFavorite)
                is Food -> foodSource.copy(isFavorite = isFavorite)
            }
            state.copy(
                candidate = model.copy(source = newSource)
            )
        }

        else -> state
    }

    /**
     * Runs side effects per command and never changes state directly; every command is ignored
     * when the passed state has no candidate.
     */
    override fun handleEvent(event: RecipeCommand, state: FoodInfoSearchState) {
        val candidate = state.candidate ?: return
        when (event) {
            is FavoriteSet -> {
                // The ModelLoaded event carries the candidate from the passed state together with
                // the flag requested by the command.
                val newModel = candidate
                // The favourite flag is stored with the food or recipe (the state already holds it).
                launchOnIo { setFavoriteUseCase.execute(candidate.source) }
                publishEvent(
                    ModelLoaded(
                        newModel,
                        event.favorite
                    )
                )
            }

            RecipeCommand.Printed -> {
                // Sends a copy whose amount has gone through ServingAmounts.format; the candidate
                // held in state keeps its unformatted amount.
                val newModel = candidate.copy(
                    serving = candidate.serving.copy(
                        servingAmount = ServingAmounts.format(
                            candidate.serving.servingAmount
                        )
                    )
                )
                publishEvent(CandidateLoaded(newModel))
            }

            is CandidateConfirmed -> {
                // Tracking and loading use the recipe carried by the command rather than
                // state.candidate; a Food source triggers neither.
                val source = event.candidate.source
                if (source is Recipe) {
                    trackRecipeView(source)
                    if (source.isPublished) {
                        // The publish state is requested only for published recipes, by their
                        // remote id; the likes load by the owner id (a null owner id falls back to 0).
                        loadRecipe(source.fullId.indexId ?: 0L)
                        source.fullId.remoteId?.let(::loadPublishState)
                    }
                }
            }

            RecipeCommand.Shared -> {
                // Applies only to recipes; when the candidate is a Food, nothing is published.
                val recipe = candidate.source as? Recipe ?: return
                publishEvent(
                    RecipeLoaded(
                        recipe
                    )
                )
            }

            RecipeCommand.Reloaded -> {
                // A null remoteId is sent as 0 in OpenReportBottomSheet.
                val userId = candidate.source.fullId.remoteId ?: 0L
                publishEvent(OpenReportBottomSheet(userId))
            }

            is RecipeReportConfirmed -> publishEvent(RecipeReported(event.blacklist))

            RecipeCommand.Cleared -> publishEvent(
                CandidateRemoved(candidate)
            )

            // These three commands share one outcome, a Reset event.
            RecipeCommand.Closed, RecipeCommand.Saved, RecipeCommand.Opened -> publishEvent(Reset)

            RecipeCommand.Deleted -> publishEvent(CandidateSelected(candidate))

            is RecipeCommand.RecipeLiked -> {
                // The like request runs in the background with the count taken from the passed
                // state, and the LikeUpdated event below is published without waiting for it.
                launchOnDefault {
                    val server = candidate.source as Recipe
                    likeRecipeUseCase.execute(
                        LikeRecipeParams(
                            server,
                            state.like.likeCount,
                            event.liked
                        )
                    )
                }
                // Pairs the key from toConsumableKey with the like held in the passed state.
                val like = candidate.source.toConsumableKey() to state.like
                publishEvent(LikeUpdated(like))
            }

            else -> Unit
        }
    }
}
