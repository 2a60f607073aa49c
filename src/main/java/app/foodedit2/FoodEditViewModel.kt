/*
 * Runs the food-edit screen for a consumed recipe as an MVI view model. User actions arrive in
 * handleEvent, which starts use cases on a background coroutine and publishes FoodEditEffect
 * values, while reduceState folds actions into RecipeState. The state starts Idle and becomes
 * Initialized only when a Loaded action is reduced, so most actions do nothing until then. A
 * Consume action begins the flow by fetching goals, the net-carb preference and like data, then
 * emitting Loaded. Deletes and updates report success by publishing Dismiss from the main
 * dispatcher.
 */
package app.foodedit2

import app.helpers.AnalyticsTracker
import com.soywiz.klock.DateTime
import kotlin.math.roundToInt
import mvi.viewmodel.MviViewModel
import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.EatableLike
import app.nutrition.Entry
import app.nutrition.Recipe
import app.coroutines.Dispatchers
import app.usecase.ConsumedItemsUseCase2
import app.usecase.DiaryEntryLoadUseCase
import app.usecase.GetRecipeUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.LikeRecipeParams
import app.usecase.RecipeChange
import app.usecase.RecipeSyncUseCase
import app.usecase.SelectionResult
import app.usecase.UpdateConsumptionUseCase
import app.usecase.UserPreferencesUseCase

class FoodEditViewModel(
    val updateConsumedRecipeUseCase: UpdateConsumptionUseCase,
    val goalsUseCase: GoalsForDateUseCase,
    private val setFavoriteUseCase: DiaryEntryLoadUseCase,
    private val likeRecipeUseCase: RecipeSyncUseCase,
    private val getRecipeLikeUseCase: GetRecipeUseCase,
    val getCountNetCarbsUseCase: UserPreferencesUseCase,
    val deleteConsumedUseCase: ConsumedItemsUseCase2,
    dispatchers: Dispatchers
) : MviViewModel<RecipeAction, FoodEditAction, RecipeState, FoodEditEffect>(RecipeAction::class, dispatchers) {

    /**
     * Idle carries no data and stays Idle under every action except Loaded.
     */
    override fun initialState(): RecipeState = RecipeState.Idle

    /**
     * Side effects only, while state changes for the same actions happen in reduceState. Every
     * action except Consume needs an Initialized state and is ignored before it.
     */
    override fun handleEvent(event: RecipeAction, state: RecipeState) {
        when (event) {
            is RecipeAction.Consume -> updateConsumed(event.consumed)
            RecipeAction.Dismiss -> {
                // Publishes the current consumed record as a ShowItem effect.
                if (state is RecipeState.Initialized) showItem(state.consumedRecipe)
            }

            is RecipeAction.ChangeLike -> {
                // Sends the recipe, the like count held in this state and the requested liked flag
                // to the sync use case.
                if (state is RecipeState.Initialized) likeRecipe(
                    state.consumedRecipe.source as Recipe,
                    state.like.likeCount,
                    event.isLiked
                )
            }

            RecipeAction.Refresh -> {
                // Saves the edited copy in place of the stored record, and a successful save
                // publishes Dismiss.
                if (state is RecipeState.Initialized) updateRecipe(state.consumedRecipe, state.recipeCopy)
            }

            RecipeAction.Reset -> {
                if (state is RecipeState.Initialized) deleteConsumed(state.consumedRecipe)
            }
            is RecipeAction.SetLiked -> {
                if (state is RecipeState.Initialized) toggleFavorite(state.consumedRecipe.source as Entry)
            }
            else -> {}
        }
    }

    /**
     * The use case result is not inspected and no effect is published.
     */
    private fun likeRecipe(recipe: Recipe, likeCount: Int, liked: Boolean) = launchOnDefault {
        likeRecipeUseCase.execute(
            LikeRecipeParams(recipe, likeCount, liked)
        )
    }


    private fun deleteConsumed(consumed: ConsumedRecord) {
        // Whole days between now and the entry's date, reported with the delete event
        val dayOffset = (DateTime(consumed.date.toMillis().toDouble()) - DateTime.now()).days.roundToInt()
        // Analytics is sent before the delete runs, so the event is recorded even if the delete
        // fails.
        AnalyticsTracker.trackEvent(
            "Food_FoodEdit_Delete",
            "DayOffset" to dayOffset
        )
        launchOnDefault {
            deleteConsumedUseCase.execute(consumed).apply {
                // A failed delete publishes nothing, so the screen stays open.
                if (isSuccess) {
                    launchOnMain { publishEvent(FoodEditEffect.Dismiss) }
                }
            }
        }
    }

    /**
     * Each branch returns either the given state or a modified copy of it, and unmatched actions
     * fall through to the unchanged state.
     */
    override fun reduceState(event: FoodEditAction, state: RecipeState): RecipeState {
        return when (event) {
            is RecipeAction.SetScale -> {
                // A zero ratio is ignored, so this branch never sets servingAmount to zero.
                if (event.ratio != 0f)
                    when (state) {
                        RecipeState.Idle -> state
                        is RecipeState.Initialized -> state.copy(value = state.value.copy(servingAmount = event.ratio))
                    }
                else state
            }
            is FoodEditAction.Loaded -> {
                val recipe = event.consumed.source as Recipe
                // Every ingredient starts selected, keyed by its source fullId; ingredients
                // sharing an id collapse to one entry, and in modified the later serving wins.
                val selected = recipe.ingredients.map { it.source.fullId }.toSet()
                val modified = recipe.ingredients.associate { it.source.fullId to it.serving }
                RecipeState.Initialized(
                    consumedRecipe = event.consumed,
                    goals = event.goals,
                    value = event.consumed.serving,
                    selected = selected,
                    modified = modified,
                    like = event.like,
                    countNetCarbs = event.favorite
                )
            }
            is RecipeAction.SetAmount -> {
                when (state) {
                    RecipeState.Idle -> state
                    is RecipeState.Initialized -> {
                        val recipe = state.consumedRecipe.source as Recipe
                        // Rescales the entered amount by the recipe portion over the current
                        // serving: portion 2, entered 100 and current servingAmount 0.5 give 2 *
                        // 100 / 0.5 = 400.
                        val newValue =
                            recipe.portion * event.value.servingAmount / state.value.servingAmount

                        // Adds or replaces the ingredient's serving in modified and leaves
                        // selected as it is.
                        state.copy(
                            modified = state.modified + (event.id to event.value.copy(
                                servingAmount = newValue
                            ))
                        )
                    }
                }
            }
            is RecipeAction.Remove -> {
                // Drops the id from selected but keeps its entry in modified.
                when (state) {
                    RecipeState.Idle -> state
                    is RecipeState.Initialized -> state.copy(selected = state.selected - event.id)
                }
            }
            is RecipeAction.SetLiked -> {
                when (state) {
                    RecipeState.Idle -> state
                    is RecipeState.Initialized -> {
                        // Replaces the source recipe with a copy carrying the new favorite flag.
                        val recipe = state.consumedRecipe.source as Recipe
                        val updatedEntry = recipe.copy(isFavorite = event.liked)
                        state.copy(consumedRecipe = state.consumedRecipe.copy(source = updatedEntry))
                    }
                }
            }
            is RecipeAction.ChangeLike -> {
                when (state) {
                    RecipeState.Idle -> state
                    is RecipeState.Initialized -> {
                        val like = state.like
                        // The count moves by one in the direction of the new flag: 5 likes become
                        // 6 when isLiked is true and 4 when it is false.
                        val newLike = like.copy(
                            isLiked = event.isLiked,
                            likeCount = like.likeCount + if (event.isLiked) 1 else -1
                        )
                        state.copy(like = newLike)
                    }
                }
            }
            else -> state
        }
    }

    private fun toggleFavorite(entry: Entry) {
        // The event name follows the entry's isFavorite value at call time: true reports Add and
        // false reports Delete.
        val event = if (entry.isFavorite) "Food_Favorites_Add" else "Food_Favorites_Delete"
        AnalyticsTracker.trackEvent(event, "ButtonLocation" to "FoodEdit")
        launchOnDefault {
            // The use case result is not checked.
            setFavoriteUseCase.execute(entry)
        }
    }

    private fun updateRecipe(oldRecipe: ConsumedRecord, newRecipe: ConsumedRecord) =
        launchOnDefault {
            updateConsumedRecipeUseCase.execute(RecipeChange(oldRecipe, newRecipe)).apply {
                if (isSuccess) {
                    launchOnMain {
                        publishEvent(FoodEditEffect.Dismiss)
                    }
                }
            }
        }

    /**
     * Published straight from handleEvent, without switching to the main dispatcher.
     */
    private fun showItem(consumed: ConsumedRecord) {
        publishEvent(FoodEditEffect.ShowItem(consumed))
    }

    private fun updateConsumed(consumed: ConsumedRecord) {
        launchOnDefault {
            // Goals, the net-carb preference and like data are fetched one after another on the
            // background dispatcher, and a failed call yields null.
            val goals = goalsUseCase.execute(SelectionResult.Instance).getOrNull()
            val carbs = getCountNetCarbsUseCase.execute().getOrNull()
            val owner = consumed.source as Recipe
            // A recipe with no indexId is looked up with 0.
            val like = getRecipeLikeUseCase.execute(owner.fullId.indexId ?: 0).getOrNull()
            launchOnMain {
                // If goals or the preference is missing, neither Loaded nor Finished is emitted
                // and the state stays as it was.
                if (goals != null && carbs != null ) {
                    // Missing like data falls back to not liked with a count of 0.
                    val recipeLike = like?.run { EatableLike(isLiked, likeCount.likeCount) } ?: EatableLike(false, 0)
                    // Loaded is emitted before Finished is published.
                    emitInput(FoodEditAction.Loaded(consumed, carbs, goals, recipeLike))
                    publishEvent(FoodEditEffect.Finished)
                }
            }
        }
    }


}
