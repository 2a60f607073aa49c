/*
 * Holds the search side of a recipe editor: which candidates are selected, which have ingredient
 * overrides, the favorite keys, the goals and the net-carbs flag. At start it subscribes to
 * selector events, goals and the net-carbs preference, and loads favorite keys once. Each result
 * comes back through emitInput as an action that reduceState folds into a copied state. UI events
 * go through handleEvent, which publishes effects, and Share also sends the current selection back
 * over the same ActionProcessor that supplies the selector events.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe

import app.coroutines.Dispatchers
import app.food.ActionProcessor
import app.food.SelectorEvent
import app.diet.ConsumableKey
import app.diet.toConsumableKey
import mapper.toConsumableKey
import mapper.toOverride
import app.mode.NewRecipeEditorState as RecipeEditorState
import mode.RecipeSearchEffect
import mode.SearchDismissed
import app.mode.SearchScope as SearchState
import mode.SearchToggled
import mvi.viewmodel.MviViewModel
import result.ResultState
import app.usecase.CreateRecipeUseCase
import app.usecase.FavoritesUseCase
import app.usecase.GoalsKey
import app.usecase.ObserveGoalsUseCase
import app.usecase.UserPreferencesFlowUseCase2 as UserPreferencesFlowUseCase
import app.usecase.CountNetCarbsKey as UserPreferencesKey
import keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeSearchAction as SearchAction
// The search's events are RecipeAction's (inputs too): Share and Save switch the page to search and to
// content, Discard and Clear (the screen's going back) dismiss the search.
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeAction as SearchEvent

class RecipeSearchViewModel(
    private val createRecipeUseCase: CreateRecipeUseCase,
    private val subscribeGoalsUseCase: ObserveGoalsUseCase,
    private val getFavoritesKeysUseCase: FavoritesUseCase,
    private val subscribeCountNetCarbsUseCase: UserPreferencesFlowUseCase,
    private val searchCommunicator: ActionProcessor,
    dispatchers: Dispatchers
) : MviViewModel<
    SearchEvent,
    SearchAction,
    RecipeEditorState,
    RecipeSearchEffect
>(
    eventClass = SearchEvent::class,
    dispatchers = dispatchers
) {

    // The four calls start in this order, but their results arrive asynchronously, so fields can
    // fill in any order. For example, a late KeysAction replaces the whole favorites set,
    // including keys that an earlier CandidateAction added.
    init {
        observeSelectorEvents()
        observeGoals()
        observeCountNetCarbs()
        loadFavoriteKeys()
    }

    override fun reduceState(
        event: SearchAction,
        state: RecipeEditorState
    ): RecipeEditorState {
        // Every branch returns a copy, and any action not matched here returns the state
        // unchanged. KeysAction keeps only the entries that are ConsumableKey and drops the rest.
        val result = when (event) {
            SearchEvent.ShareRecipe.INSTANCE -> state.copy(contentPage = SearchState.SEARCH)
            SearchEvent.SaveRecipe.INSTANCE -> state.copy(contentPage = SearchState.CONTENT)
            is SearchAction.KeysAction -> state.copy(appFavorites = event.keys.filterIsInstance<ConsumableKey>().toSet())
            is SearchAction.GoalsAction -> state.copy(goals = event.goals)
            is SearchAction.FlagAction -> state.copy(countNetCarbs = event.enabled)
            is SearchAction.CandidateAction -> {
                // Favorites and selection follow the candidate's own flags. A favorite that is
                // unselected is added to appFavorites and removed from selected.
                val candidate = event.candidateModel.source
                val key = candidate.toConsumableKey()
                val favorites = if (candidate.isFavorite) {
                    state.appFavorites + key
                } else {
                    state.appFavorites - key
                }
                val canDisplay = if (event.selected) {
                    state.selected + (key to candidate)
                } else {
                    state.selected - key
                }
                // The override is stored whether the candidate is selected or not, and it replaces
                // any earlier entry for the same key because map plus overwrites.
                val ingredients = state.modified + (key to toOverride(event.candidateModel))
                state.copy(
                    appFavorites = favorites,
                    selected = canDisplay,
                    modified = ingredients
                )
            }
            else -> state
        }
        return result
    }

    override fun handleEvent(
        event: SearchEvent,
        state: RecipeEditorState
    ) {
        // Runs on the UI event together with the current state, so Share below reads the selection
        // as it stood when the event arrived.
        when (event) {
            // Share publishes the same side effect below. The switch between SEARCH and CONTENT
            // happens in reduceState.
            SearchEvent.SaveRecipe.INSTANCE -> {
                publishEvent(SearchToggled)
            }

            SearchEvent.DiscardRecipe.INSTANCE, SearchEvent.ClearRecipe.INSTANCE -> {
                publishEvent(SearchDismissed)
            }

            is SearchEvent.ShareRecipe -> {
                // Both maps are keyed by every item from getItems. The first holds each item's
                // selected flag, and the second holds whether the item's key has an entry in
                // modified. For example, items a and b where only a has an override give {a=true,
                // b=false} as the second map.
                publishEvent(SearchToggled)
                // Hands the current selection and ingredient overrides back over the search channel
                processSelectionChanged(
                    SelectorEvent.SelectionsChanged(
                        state.getItems().associateWith { it.isSelected }.toMutableMap(),
                        state.getItems().associateWith { it.source.toConsumableKey() in state.modified }.toMutableMap()
                    )
                )
            }

            else -> Unit
        }
    }

    override fun initialState(): RecipeEditorState {
        return RecipeEditorState()
    }

    private fun observeSelectorEvents() {
        // Only ModelToggled and CandidateSelected are turned into actions, so every change goes
        // through reduceState; other selector events are ignored.
        searchCommunicator.getEvents().launchCollection { event ->
            when (event) {
                is SelectorEvent.ModelToggled -> {
                    emitInput(
                        SearchAction.ModelAction(
                            model = event.model,
                            selected = event.selected
                        )
                    )
                }
                is SelectorEvent.CandidateSelected -> {
                    emitInput(
                        SearchAction.CandidateAction(
                            event.candidate,
                            event.selected
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    private fun loadFavoriteKeys() {
        launchOnMain {
            // A failed load emits nothing, so appFavorites keeps whatever it already holds.
            val result = getFavoritesKeysUseCase.execute()
            if (result.isSuccess) {
                emitInput(SearchAction.KeysAction(result.getOrThrow().map { it.toConsumableKey() }))
            }
        }
    }

    private fun processSelectionChanged(
        event: SelectorEvent.SelectionsChanged
    ) {
        // The send runs in an IO coroutine, so Share returns without waiting for the processor.
        launchOnIo {
            searchCommunicator.process(event)
        }
    }

    private fun observeCountNetCarbs() {
        // Only Success results update countNetCarbs; any other result state leaves the last value
        // in place.
        subscribeCountNetCarbsUseCase.observePreferences(
            key = UserPreferencesKey
        ).launchCollection { state ->
            when (state) {
                is ResultState.Success -> {
                    emitInput(SearchAction.FlagAction(state.data.countNetCarbs))
                }
                else -> null
            }
        }
    }

    private fun observeGoals() {
        // As with the preference, only Success results replace the goals in state.
        subscribeGoalsUseCase.observeGoals(
            key = GoalsKey
        ).launchCollection { state ->
            when (state) {
                is ResultState.Success -> {
                    emitInput(SearchAction.GoalsAction(state.data.goals))
                }
                else -> null
            }
        }
    }
}
