package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe

import app.coroutines.Dispatchers
import app.food.ActionProcessor
import app.food.SelectorEvent
import mapper.toConsumableKey
import mapper.toOverride
import app.mode.RecipeEditorState
import mode.SearchDismissed
import mode.SearchState
import mode.SearchToggled
import mvi.viewmodel.MviViewModel
import result.ResultState
import app.usecase.CreateRecipeUseCase
import app.usecase.FavoritesUseCase
import usecase.GoalsKey
import app.usecase.ObserveGoalsUseCase
import usecase.UserPreferencesFlowUseCase
import usecase.UserPreferencesKey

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
    RecipeEditorState
>(
    eventClass = SearchEvent::class,
    dispatchers = dispatchers
) {

    // Collectors start before the favorites load. KeysAction replaces the whole favorites set, so
    // any favorite changes from candidate toggles that land before it are overwritten.
    init {
        observeSelectorEvents()
        observeGoals()
        observeCountNetCarbs()
        loadFavoriteKeys()
    }

    override fun onReduceState(
        event: SearchAction,
        state: RecipeEditorState
    ): RecipeEditorState {
        val result = when (event) {
            SearchEvent.Search -> state.copy(searching = SearchState.SEARCH)
            SearchEvent.Content -> state.copy(searching = SearchState.CONTENT)
            is SearchAction.KeysAction -> state.copy(favorites = event.keys.toSet())
            is SearchAction.GoalsAction -> state.copy(goals = event.goals)
            is SearchAction.FlagAction -> state.copy(countNetCarbs = event.enabled)
            is SearchAction.CandidateAction -> {
                val candidate = event.model.candidate
                val key = toConsumableKey(candidate)
                // The candidate's own isFavorite flag decides membership. Set plus and minus are
                // idempotent, so toggling the same candidate twice leaves one entry or none.
                val favorites = if (candidate.isFavorite) {
                    state.favorites + key
                } else {
                    state.favorites - key
                }
                // Entries are keyed by the consumable key, so selecting the same item again
                // replaces its entry instead of adding a second one.
                val canDisplay = if (event.selected) {
                    state.canDisplay + (key to candidate)
                } else {
                    state.canDisplay - key
                }
                // This runs whether the candidate was selected or deselected. A deselected key
                // keeps its override, and a later selection overwrites it.
                val ingredients = state.ingredients + (key to toOverride(event.model))
                state.copy(
                    favorites = favorites,
                    canDisplay = canDisplay,
                    ingredients = ingredients
                )
            }
            else -> state
        }
        return result
    }

    override fun onReduceEvent(
        event: SearchEvent,
        state: RecipeEditorState
    ) {
        when (event) {
            // Both events share one side effect. The switch between SEARCH and CONTENT happens in
            // onReduceState.
            SearchEvent.Search, SearchEvent.Content -> {
                emitEvent(SearchToggled)
            }

            SearchEvent.Dismiss, SearchEvent.Close -> {
                emitEvent(SearchDismissed)
            }

            is SearchEvent.Search -> {
                // Hands the current selection and ingredient overrides back over the search channel
                processSelectionChanged(
                    SelectorEvent.SelectionsChanged(
                        state.canDisplay,
                        state.ingredients
                    )
                )
            }

            else -> Unit
        }
    }

    // Favorites, goals and the net-carbs flag start empty or at defaults until their sources emit.
    override fun onCreateInitialState(): RecipeEditorState {
        return RecipeEditorState()
    }

    private fun observeSelectorEvents() {
        launchCollection(searchCommunicator.getEvents()) { event ->
            when (event) {
                is SelectorEvent.ModelToggled -> {
                    emitInput(
                        SearchAction.CandidateAction(
                            model = event.model,
                            selected = event.selected
                        )
                    )
                }
                is SelectorEvent.CandidateSelected -> {
                    emitInput(
                        SearchAction.CandidateSelectedAction(
                            event.candidate,
                            event.isSelected
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    private fun loadFavoriteKeys() {
        launchOnMain {
            val result = getFavoritesKeysUseCase.execute()
            // On failure no action is emitted, so favorites keep whatever the state already holds.
            if (result.isSuccess) {
                emitInput(SearchAction.KeysAction(result.getOrThrow()))
            }
        }
    }

    private fun processSelectionChanged(
        event: SelectorEvent.SelectionsChanged
    ) {
        // The call runs on the IO dispatcher, so it does not block the main thread.
        launchOnIo {
            searchCommunicator.process(event)
        }
    }

    private fun observeCountNetCarbs() {
        // Only Success updates the flag. Loading and error states are dropped, and the last
        // successful value stays in the state.
        launchCollection(subscribeCountNetCarbsUseCase.observePreferences(
            key = UserPreferencesKey
        )) { state ->
            when (state) {
                is ResultState.Success -> {
                    emitInput(SearchAction.FlagAction(state.data.enabled))
                }
                else -> null
            }
        }
    }

    private fun observeGoals() {
        // Same rule as the preference flag: only Success emissions replace the goals.
        launchCollection(subscribeGoalsUseCase.observeGoals(
            key = GoalsKey
        )) { state ->
            when (state) {
                is ResultState.Success -> {
                    emitInput(SearchAction.GoalsAction(state.data.goals))
                }
                else -> null
            }
        }
    }
}
