package app.food

import app.coroutines.Dispatchers
import app.diet.toCatalogItem
import app.diet.toConsumableKey
import app.usecase.FoodSearchAnalyticsUseCase
import app.usecase.FoodSearchRequest
import app.usecase.MealSuggestionsState
import app.usecase.SaveSearchHistoryUseCase
import app.usecase.SearchFoodUseCase
import mvi.viewmodel.MviViewModel
import post.EatableGroup
import post.EatableType
import result.Response2

/**
 * The food selector's view model ("add food"), shared by the selector's tabs and its basket of
 * picked items: user events are [RecipeEvent]s, results come back as [SearchState] inputs that
 * reduce the [ConsumableSelectorState], one-off actions are [SearchEffect]s.
 */
class FoodSearchViewModel(
    private val searchFoodUseCase: SearchFoodUseCase,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    private val foodSearchAnalyticsUseCase: FoodSearchAnalyticsUseCase,
    dispatchers: Dispatchers,
) : MviViewModel<RecipeEvent, SearchState, ConsumableSelectorState, SearchEffect>(RecipeEvent::class, dispatchers) {

    override fun initialState() = ConsumableSelectorState()

    /** The fragments' name for [sendEvent]. */
    fun processUserEvent(event: RecipeEvent) = sendEvent(event)

    /** The collectors' name for [emitInput]. */
    suspend fun emitEvent(event: SearchState) = emitInput(event)

    override fun reduceState(event: SearchState, state: ConsumableSelectorState): ConsumableSelectorState =
        when (event) {
            is RecipeEvent.TextChanged -> state.copy(foodSearchString = event.text)
            // A submitted query opens the web search page, loading until its first page comes.
            is RecipeEvent.TextEntered -> state.copy(
                foodSearchString = event.text,
                pagesHolder = state.pagesHolder.copy(
                    current = ListTab.SEARCH,
                    search = ConsumableSelectorState.SelectorSource.SearchSource.SearchAllSource
                ),
                searchPage = Response2.Loading,
                paginationHolder = ConsumableSelectorState.PaginationHolder(),
            )
            is SearchState.PagedItems -> state.copy(
                searchPage = if (event.items.isEmpty()) Response2.Empty
                else Response2.Success(listOf(EatableGroup(EatableType.Unassigned, event.items))),
                paginationHolder = ConsumableSelectorState.PaginationHolder(
                    ConsumableSelectorState.Pagination(event.position, event.count)
                ),
            )
            is SearchState.ErrorState -> state.copy(searchPage = Response2.Error(event.error))
            // A picked item joins the basket while the free-trial limit allows it; unticking takes it out again.
            is RecipeEvent.EatableToggled -> {
                val key = event.eatable.toConsumableKey()
                if (event.checked && !state.canBeSelected(event.eatable)) state
                else state.copy(selected = if (event.checked) state.selected + (key to event.eatable) else state.selected - key)
            }
            else -> state
        }

    override fun handleEvent(event: RecipeEvent, state: ConsumableSelectorState) {
        when (event) {
            is RecipeEvent.TextEntered -> launchOnIo {
                saveSearchHistoryUseCase.execute(event.text)
                searchFoodUseCase.execute(FoodSearchRequest(event.text, 0))
                    .onSuccess { page ->
                        emitEvent(SearchState.PagedItems(page.consumable.map { it.toCatalogItem() }, page.currentPage, page.totalPages))
                    }
                    .onFailure { emitEvent(SearchState.ErrorState(it)) }
            }
            // The basket is logged to the meal the selector was opened for, then the selector closes.
            is RecipeEvent.Save -> launchOnIo {
                foodSearchAnalyticsUseCase.execute(
                    MealSuggestionsState(state.global.currentBreakdown, NutrientSelector.Defaults.collectCandidates(state), state.eatableLikes)
                ).onSuccess { launchOnMain { publishEvent(SearchEffect.Dismiss) } }
            }
            // A quick food made in the selector is logged the same way, alone, with the amount typed for it.
            is RecipeEvent.CandidateSelected -> launchOnIo {
                foodSearchAnalyticsUseCase.execute(MealSuggestionsState(state.global.currentBreakdown, listOf(event.candidate), state.eatableLikes))
                    .onSuccess { launchOnMain { publishEvent(SearchEffect.Dismiss) } }
            }
            // A tapped item opens its info sheet (the hosts' ShowGoals): its serving as picked, whether it is in the basket, its like.
            is RecipeEvent.EatableSelected -> {
                val key = event.eatable.toConsumableKey()
                publishEvent(SearchEffect.ShowGoals(state.toCandidate(key, event.eatable), key in state.selected, state.eatableLikes[key]))
            }
            else -> {}
        }
    }
}
