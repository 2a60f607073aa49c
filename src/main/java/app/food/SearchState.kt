package app.food

import app.diet.ConsumableKey
import app.nutrition.Entry
import app.nutrition.MealType as MealBreakDownModel
import app.food.ListTab as TabModel
import app.nutrition.NutritionGoal
import app.nutrition.SortOrder
import app.nutrition.Source as Flag

/**
 * Every state that the search screen can render or react to, with one class per update kind.
 */
sealed interface SearchState {

    class ListSubmitted(val items: List<Any>) : SearchState
    class ResultsReceived(val items: List<Any>) : SearchState
    class ItemsChanged(val items: List<Any>) : SearchState

    /**
     * A result list together with the query text and tag filter that produced it, so the view can
     * restore both, and the order it was asked in.
     */
    class SearchResults(
        val recipes: List<Entry>,
        val showAll: Boolean,
        val queryText: String,
        val tags: Set<Flag>,
        val order: SortOrder,
    ) : SearchState

    /**
     * ErrorState, FailureState and ErrorLoadingRecipes each carry a Throwable; only
     * ErrorLoadingRecipes is a data class with value equality.
     */
    class ErrorState(val error: Throwable) : SearchState

    class SuggestionsLoaded(val suggestions: List<SearchSuggestionItem>) : SearchState
    class VisibilityChanged(val visible: Boolean) : SearchState
    class QueriesLoaded(val queries: List<SearchSuggestionItem>) : SearchState

    data class ErrorLoadingRecipes(val throwable: Throwable) : SearchState
    /**
     * Same as SearchResults, plus a count and the order it was asked in.
     */
    class SearchResultsWithCount(
        val recipes: List<Entry>,
        val showAll: Boolean,
        val queryText: String,
        val tags: Set<Flag>,
        val count: Int,
        val order: SortOrder,
    ) : SearchState

    /**
     * One page of entries, with its position and count.
     */
    class PagedItems(
        val items: List<Entry>,
        val position: Int,
        val count: Int
    ) : SearchState

    class KeysSelected(val keys: List<ConsumableKey>) : SearchState
    class ProgressValue(val value: Float) : SearchState

    class EnabledChanged(val enabled: Boolean) : SearchState

    class OpenTab(val newTab: TabModel) : SearchState

    /**
     * Reports whether a single key is expanded; KeysSelected and KeysChanged carry whole
     * collections instead.
     */
    class KeyToggled(val key: ConsumableKey, val expanded: Boolean) : SearchState
    class CountUpdated(val count: Int) : SearchState
    class LoadingChanged(val loading: Boolean) : SearchState
    class ActiveChanged(val active: Boolean) : SearchState
    class ItemsPaged(val items: List<Any>) : SearchState
    class SelectedIndex(val index: Int) : SearchState
    class ItemsFiltered(val items: List<Entry>) : SearchState
    class FailureState(val error: Throwable) : SearchState

    class KeysChanged(val keys: Set<ConsumableKey>) : SearchState
    class GoalsLoaded(val goals: NutritionGoal) : SearchState

    class SearchTabOpened(val searchTab: ConsumableSelectorState.SelectorSource.SearchSource) : SearchState

    class ModelLoaded(val model: Entry) : SearchState
    class BreakdownTypeLoaded(val breakdownTypeModel: MealBreakDownModel) : SearchState
    /** The free tier's inputs: the day's logged entries, the free meals count, the purchase and the block flag. */
    class FreeTierLoaded(val logged: Int, val freeMeals: Int, val premium: Boolean, val blockAddition: Boolean) : SearchState

    class ResultsLoaded(val items: List<SearchCombinedItem>) : SearchState
    class ResultsLimited(val items: List<Any>) : SearchState

}
