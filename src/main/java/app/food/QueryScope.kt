/*
 * Gathers the page-to-host calls in one interface, so a single implementation takes search,
 * filter, catalogue and barcode input together with the recipe tab's calls it inherits.
 */
package app.food

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel
import app.diet.CategoryNode
import app.food.consumed.ConsumableAdapter
import foodselector.RecipeSearchCallback

/**
 * What the food selector's pages ([ConsumableSelectorAdapter]) report to their host: the search
 * input and its suggestions, the history and favourites filters, the catalogue, the barcode page,
 * and [itemListener] for the rows of every list. The host's handler turns each call into a
 * [RecipeEvent] for the selector's view model; so does the recipes tab ([RecipeSearchCallback]).
 */
interface QueryScope : RecipeSearchCallback {
    /**
     * Nullable, so a host may offer no row listener, and code that hands it to the lists must
     * allow for that.
     */
    val itemListener: ConsumableAdapter.ConsumableAdapterCallback?
    fun submitAutocompleteFoodString(query: String, position: Int)
    fun dismissAutocomplete()
    fun onSearchTapped()
    fun onSearchDismissed()
    fun submitQuery(query: String)
    fun onFoodQueryEntered(query: String)
    fun onFoodSearchSubmitted()
    fun onSearchInputTouched()
    fun onSearchTextChanged(text: String)
    fun onBarcodeScanned(barcode: String)
    fun onScanRequested()
    /**
     * History and favourites report the same pair, sort order and breakdown, each through its own
     * call.
     */
    fun onHistoryFilterChanged(sortOrder: SortOrderModel, breakdown: BreakdownTypeModel)
    fun onFavoritesFilterChanged(sortOrder: SortOrderModel, breakdown: BreakdownTypeModel)
    fun onClearSearch()
    fun onCategorySelected(category: CategoryNode)
}
