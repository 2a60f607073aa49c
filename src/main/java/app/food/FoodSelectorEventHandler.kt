/*
 * Translates each UI callback from the food selector, covering search, filters, tags, barcode and
 * list rows, into a RecipeEvent passed to processEvent; search dismissal alone goes to the
 * quick-food handler as QuickFoodAction.Cancel. List-row callbacks live in one adapter callback
 * object, handed out through both itemListener and getCallbacks, so adapters and this class report
 * the same events. Nothing is stored or filtered, and each callback sends exactly one event at the
 * time it is called.
 */
package app.food

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel
import app.diet.CategoryNode
import app.food.consumed.ConsumableAdapter
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import app.nutrition.Source
import post.EatableType
import melvano.QuickFoodAction

class FoodSelectorEventHandler(
    override val processEvent: (RecipeEvent) -> Unit,
    private val processQuickFoodEvent: (QuickFoodAction) -> Unit
) : SearchCallbacks(), QueryScope {

    /**
     * Single instance shared by all lists; each row action becomes one RecipeEvent carrying the
     * recipe or entry.
     */
    private val callbacks = object : ConsumableAdapter.ConsumableAdapterCallback() {
        // The recipe menu's delete asks to delete the recipe, as the info sheet's trash
        // does (RecipeRemoved).
        override fun onDelete(ofRecipe: Recipe) {
            processEvent(RecipeEvent.RecipeRemoved(ofRecipe))
        }

        override fun onEdit(ofRecipe: Recipe) {
            processEvent(RecipeEvent.RecipeEditRequested(ofRecipe))
        }


        override fun onCopy(ofRecipe: Recipe) {
            processEvent(RecipeEvent.RecipeCopyRequested(ofRecipe))
        }

        // Load-more carries no data and is reported as RecipeEvent.Cancel.
        override fun onLoadMore() {
            processEvent(RecipeEvent.Cancel)
        }

        // The lists' upsell row and button open the purchase sheet (as the recipes tab's); logging is the select button's.
        override fun onProClick() {
            processEvent(RecipeEvent.BecomeProClicked)
        }

        override fun onFavoriteChecked(itemConsumable: Entry, checked: Boolean) {
            processEvent(RecipeEvent.FavoriteToggled(itemConsumable, checked))
        }

        override fun onCandidateClick(model: Candidate) {
            processEvent(RecipeEvent.ModelUpdated(model))
        }

        // Precondition: the entry must be a Food; for any other Entry the cast throws
        // ClassCastException before any event is sent.
        override fun onRemoveClick(itemConsumable: Entry) {
            processEvent(RecipeEvent.RecipeModelLoaded(itemConsumable as Food))
        }

        // flagOne is passed on unchanged together with the candidate.
        override fun onMealsChecked(item: Candidate, flagOne: Boolean) {
            processEvent(RecipeEvent.CandidateChanged(item, flagOne))
        }
    }

    override fun dismissAutocomplete() {
        processEvent(RecipeEvent.Dismiss)
    }

    override fun onSearchInputTouched() {
        processEvent(RecipeEvent.Back)
    }

    /**
     * History and favorites filters carry the same two models but emit different events
     * (SortAndBreakdownChanged versus SortOrderChanged), so the receiver can tell which list
     * changed.
     */
    override fun onHistoryFilterChanged(
        sortOrderModel: SortOrderModel,
        breakdownTypeModel: BreakdownTypeModel
    ) {
        processEvent(
            RecipeEvent.SortAndBreakdownChanged(
                sortOrderModel, breakdownTypeModel
            )
        )
    }

    override fun onFavoritesFilterChanged(
        sortOrderModel: SortOrderModel,
        breakdownTypeModel: BreakdownTypeModel
    ) {
        processEvent(
            RecipeEvent.SortOrderChanged(
                sortOrderModel, breakdownTypeModel
            )
        )
    }

    override fun onClearSearch() {
        processEvent(RecipeEvent.ClearFilters)
    }

    override fun onGroupTypeSelected(groupType: EatableType) {
        processEvent(RecipeEvent.GroupTypeChanged(groupType))
    }

    /**
     * Same object that getCallbacks returns, so rows wired through either path emit identical
     * events.
     */
    override val itemListener get() = getCallbacks()

    override fun getCallbacks(): ConsumableAdapter.ConsumableAdapterCallback {
        return this.callbacks
    }

    override fun onGroupTypeToggled(groupType: EatableType) {
        processEvent(RecipeEvent.GroupTypeSelected(groupType))
    }

    override fun onCategorySelected(category: CategoryNode) {
        processEvent(RecipeEvent.CategorySelected(category))
    }

    override fun onFoodQueryEntered(queryString: String) {
        processEvent(RecipeEvent.SearchQueryChanged(queryString))
    }

    override fun onFoodSearchSubmitted() {
        processEvent(RecipeEvent.Submit)
    }

    override fun onSearchTapped() {
        processEvent(RecipeEvent.Edit)
    }

    override fun onHelpClicked() {
        processEvent(RecipeEvent.Reset)
    }

    override fun onSearchTextChanged(text: String) {
        processEvent(RecipeEvent.TextInput(text))
    }

    override fun onScanRequested() {
        processEvent(RecipeEvent.Close)
    }

    /**
     * Today sends an empty tag set rather than an event of its own.
     */
    override fun onTodayRequested() {
        processEvent(RecipeEvent.ApplySelectRecipeTags(emptySet()))
    }

    override fun onTagSelected(tag: Source) {
        processEvent(RecipeEvent.TagSelected(tag))
    }

    override fun onBarcodeScanned(barcode: String) {
        processEvent(RecipeEvent.BarcodeScanned(barcode))
    }

    override fun onDismissSheet() {
        processEvent(RecipeEvent.Retry)
    }

    override fun onUndoRequested() {
        processEvent(RecipeEvent.Expand)
    }

    /**
     * The only callback routed to processQuickFoodEvent instead of processEvent.
     */
    override fun onSearchDismissed() {
        processQuickFoodEvent(
            QuickFoodAction.Cancel
        )
    }

    /**
     * The serving count travels unchanged inside RequestNextRecipeSearchPage.
     */
    override fun onServingChanged(serving: Int) {
        processEvent(RecipeEvent.RequestNextRecipeSearchPage(serving))
    }

    /**
     * Query and page are forwarded as given; no trimming or bounds check happens here.
     */
    override fun submitAutocompleteFoodString(queryString: String, page: Int) {
        processEvent(RecipeEvent.SelectionChanged(queryString, page))
    }

    override fun submitQuery(queryString: String) {
        processEvent(RecipeEvent.TextEntered(queryString))
    }

    override fun onMealSelected() {
        processEvent(RecipeEvent.Done)
    }

    override fun onAddTag() = processEvent(RecipeEvent.AddTag)

    override fun onCreateRecipe() = processEvent(RecipeEvent.CreateRecipe)

    /**
     * Same event as the lists' onProClick, so both upsell entry points reach one handler.
     */
    override fun onBecomeProClicked() = processEvent(RecipeEvent.BecomeProClicked)

    /**
     * Goes through the shared callbacks, so a favorite toggled here and one toggled from a list
     * row both emit FavoriteToggled.
     */
    override fun onAddedToFavorites(recipe: Entry, isFavorite: Boolean) = callbacks.onFavoriteChecked(recipe, isFavorite)

}
