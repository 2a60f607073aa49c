package app.foodsearch

import app.diet.IngredientMapper
import app.diet.getServingGrams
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
import app.nutrition.Consumable.Serving
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.Recipe
import app.usecase.GetRecipeUseCase
import app.usecase.GoalsForDateParams
import app.usecase.GoalsForDateUseCase
import app.usecase.LikeRecipeParams
import app.usecase.RecipeRequest
import app.usecase.RecipeSyncUseCase
import app.usecase.UserPreferencesFlowUseCase
import app.usecase.UserPreferencesQuery
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel
import post.UploadResult
import result.ResultState

internal class RecipeDetailViewModel(
    subscribeCountNetCarbsUseCase: UserPreferencesFlowUseCase,
    val getGoalsUseCase: GoalsForDateUseCase,
    val likeRecipeUseCase: RecipeSyncUseCase,
    val getRecipePublishStateUseCase: GetRecipeUseCase,
    dispatchers: Dispatchers
) : MviViewModel<FoodInfoSearchState, RecipeCommand, FoodAction, RecipeEvent>(
    RecipeCommand::class,
    dispatchers
) {

    init {
        loadGoals()
        // The flag stream stays collected for the ViewModel's lifetime; non-success results are
        // skipped, so the last known flag is kept.
        launchCollection(subscribeCountNetCarbsUseCase.subscribe(UserPreferencesQuery)) { result ->
            if (result is ResultState.Success) {
                val isEnabled = result.data.enabled
                emitInput(FlagAction(isEnabled))
            }
        }
    }

    fun loadGoals() {
        launchOnDefault {
            // A failed goals lookup is dropped, leaving the previous goals in state.
            val goals = getGoalsUseCase.execute(GoalsForDateParams.Current).getOrNull()
            if (goals != null) {
                emitInput(GoalsLoaded(goals))
            }
        }
    }

    private fun loadRecipe(recipeId: Long) {
        launchOnDefault {
            val recipeResult = getRecipePublishStateUseCase.execute(RecipeRequest(recipeId))
            if (recipeResult.isSuccess) {
                emitInput(PublishStateGot(recipeResult.getOrThrow()))
            }
        }
    }

    private fun trackRecipeView(recipe: Recipe) {
        val eventParameters = mutableListOf<Pair<String, Any?>>()
        // Custom items record only their type; remote recipes add name and owner id, with a null
        // owner id sent as 0.
        when (recipe.id.key) {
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
                    "RecipeId" to (recipe.owner.id ?: 0L)
                )
            }
        }
        AnalyticsTracker.trackEvent("Food_Recipe_View", *eventParameters.toTypedArray())
    }

    override fun createInitialState(): FoodInfoSearchState = FoodInfoSearchState()

    override fun reduceState(input: FoodAction, state: FoodInfoSearchState): FoodInfoSearchState = when (input) {

        is GoalsLoaded -> state.copy(goals = input.goals)

        is FlagAction -> state.copy(countNetCarbs = input.enabled)

        is CandidateConfirmed -> {
            state.copy(
                candidate = input.candidate,
                like = input.reason ?: state.like,
                initCandidate = input.candidate,
                isIngredient = input.reported,
                isFromBuffer = input.blacklist,
                isChanged = input.liked
            )
        }

        is PublishStateGot -> {
            // Publish-state results are applied to the current candidate only; with no candidate
            // the result is dropped. The cast assumes the candidate's source is a Recipe and
            // throws otherwise.
            val target = state.candidate ?: return state
            val recipe = target.source as Recipe
            // Each review status maps to one upload result; a missing reason for REJECTED or ERROR
            // becomes an empty string rather than null.
            val newState = when (input.dto.recipePublishStateLabel) {
                ReviewStatus.ON_REVIEW -> UploadResult.Pending
                ReviewStatus.REJECTED -> UploadResult.RejectedResult(input.dto.reason ?: "")
                ReviewStatus.PUBLISHED -> UploadResult.Accepted
                ReviewStatus.ERROR -> UploadResult.ErrorResult(input.dto.reason ?: "")
            }
            val updatedRecipe = recipe.copy(recipePublishState = newState)
            val newModel = target.copy(source = updatedRecipe)
            state.copy(
                candidate = newModel
            )
        }

        is RecipeUpdated -> {
            val newModel = state.candidate?.run {
                // The incoming recipe replaces the source, but its favorite flag is taken from the
                // current source's isActive, so an update never changes the favorite state shown.
                copy(source = input.updatedRecipe.copy(favorite = source.isActive))
            }
            state.copy(
                candidate = newModel
            )
        }

        is ServingsSet -> {
            // Servings, portion and favorite changes need a loaded candidate; reaching these
            // branches without one throws.
            val model = state.candidate ?: error("Model is null")
            val servingsAmount = model.source.tags[input.servings]
            // Grams are derived from the selected tag only for manual entries or when no serving
            // amount is set yet (0f); otherwise the existing amount is kept and only the serving
            // index changes.
            val servingAmount =
                if (model.isManual || model.consumable.servingAmount == 0f) getServingGrams(
                    servingsAmount
                )
                else model.consumable.servingAmount
            val portion = Serving(
                servingAmount,
                input.servings
            )
            val newModel = model.copy(consumable = portion)
            state.copy(
                candidate = newModel
            )
        }

        is PortionSet -> {
            val model = state.candidate ?: error("Model is null")
            val newModel = model.copy(
                consumable = model.consumable.copy(
                    servingAmount = input.portion
                )
            )
            state.copy(
                candidate = newModel
            )
        }

        is RecipeLiked -> {
            val like = state.like
            // The count moves by exactly one per toggle: liked adds 1, unliked subtracts 1.
            // Repeating the same value keeps shifting the count, so callers should send only real
            // toggles.
            val newLike = like.copy(
                liked = input.liked,
                likeCount = like.likeCount + if (input.liked) 1 else -1
            )
            state.copy(
                like = newLike
            )
        }

        is FavoriteSet -> {
            val model = state.candidate ?: error("Model is null")
            val isFavorite = input.isFav
            // Recipe and Food name their favorite field differently, so each branch copies its own
            // field.
            val newSource = when (val foodSource = model.source) {
                is Recipe -> foodSource.copy(favorite = isFavorite)
                is Food -> foodSource.copy(isFavorite = isFavorite)
            }
            state.copy(
                candidate = model.copy(source = newSource)
            )
        }

        else -> state
    }

    override fun handleEvent(event: RecipeCommand, state: FoodInfoSearchState) {
        // Every command is ignored while no candidate is in state, including CandidateConfirmed,
        // whose own candidate is carried in the event.
        val candidate = state.candidate ?: return
        when (event) {
            is FavoriteSet -> {
                val newModel = candidate
                publishEvent(
                    ModelLoaded(
                        newModel,
                        event.isFav
                    )
                )
            }

            // The serving amount is passed through ServingAmounts.format before publishing, so the
            // event carries the formatted value while state keeps the raw one.
            RecipeCommand.Printed -> {
                val newModel = candidate.copy(
                    consumable = candidate.consumable.copy(
                        servingAmount = ServingAmounts.format(
                            candidate.consumable.servingAmount
                        )
                    )
                )
                publishEvent(CandidateLoaded(newModel))
            }

            is CandidateConfirmed -> {
                val source = event.candidate.source
                if (source is Recipe) {
                    trackRecipeView(source)
                    if (source.isPublished) {
                        // The publish state is requested only for published recipes, using the
                        // owner id; a null owner id falls back to 0.
                        loadRecipe(source.owner.id ?: 0L)
                    }
                }
            }

            RecipeCommand.Shared -> {
                val recipe = candidate.source as? Recipe ?: return
                publishEvent(
                    RecipeLoaded(
                        recipe
                    )
                )
            }

            RecipeCommand.Reloaded -> {
                // A null owner id is sent as 0 to the report sheet.
                val userId = candidate.source.owner.id ?: 0L
                publishEvent(OpenReportBottomSheet(userId))
            }

            is RecipeReportConfirmed -> publishEvent(RecipeReported(event.blacklist))

            RecipeCommand.Cleared -> publishEvent(
                CandidateRemoved(candidate)
            )

            RecipeCommand.Closed, RecipeCommand.Saved, RecipeCommand.Opened -> publishEvent(Reset)

            RecipeCommand.Deleted -> publishEvent(CandidateSelected(candidate))

            is RecipeCommand.RecipeLiked -> {
                launchOnDefault {
                    // The cast runs inside the coroutine, so a non-Recipe source fails there
                    // rather than in this handler. The like count sent is the one from the state
                    // passed in.
                    val server = candidate.source as Recipe
                    likeRecipeUseCase.execute(
                        LikeRecipeParams(
                            server,
                            state.like.likeCount,
                            event.liked
                        )
                    )
                }
                // LikeUpdated is published right away, without waiting for the sync call to finish
                // or checking its result.
                val like = IngredientMapper.map(candidate.source) to state.like
                publishEvent(LikeUpdated(like))
            }

            else -> Unit
        }
    }

}
