/*
 * Builds a list of one page per entry in pages, and picks each page's layout from its tab and, for
 * the search tab, from the current search source in ConsumableSelectorState. updateState diffs the
 * old and new state with DiffCallback before RecyclerView rebinds, so a page whose view type
 * changes gets a new holder and a page whose shown fields changed is rebound. Every bind is
 * wrapped in detachListeners and attachListeners, and those listeners forward typing, IME search,
 * spinner changes, clicks and scans to the QueryScope callback. One SuggestionPopup is shared by
 * all search holders and moves to whichever holder is attached to the window. The recipes page is
 * a Compose view that reads stateLiveData itself.
 */
package app.food

import android.content.Context
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.activity.BreakdownTypeModel as BreakdownType
import app.activity.SortOrderModel as FilterSortOrder
import app.category.CategoryAdapter
import app.diet.CategoryNode
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose.NestedScrollComposeView as ComposeHostView
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose.RecipeSearchHolder
import app.nutrition.Filter as FilterModel
import app.nutrition.ListItem
import app.nutrition.NutritionGoal
import result.Response2
import app.food.ConsumableSelectorState.SelectorSource.CategorySource as CatalogueSource
import app.food.ConsumableSelectorState.SelectorSource.RecipesSource
import app.food.ConsumableSelectorState.SelectorSource.SearchSource
import theme.KetoTheme
import ui.text.NoteTextWatcher
import app.utils.hideKeyboard
import app.food.RecipeListHolder as DrawerHelper
import app.food.CategoryViewHolder as CatalogueBinding

/**
 * pages fixes both the item count and the order of the pages. expanded is read here once and
 * passed into the bind calls. stateLiveData reaches only the Compose page.
 */
class ConsumableSelectorAdapter(
    context: Context,
    private val pages: List<ListTab>,
    private val callback: QueryScope,
    private val stateLiveData: LiveData<ConsumableSelectorState>,
    private val expanded: Boolean
) : RecyclerView.Adapter<ConsumableSelectorAdapter.ItemViewHolder>() {

    companion object

    /**
     * A single popup instance serves every search holder; onViewAttachedToWindow and
     * onViewDetachedFromWindow move it between their inputs, and its submit and dismiss actions go
     * straight to the callback.
     */
    private val autocomplete = SuggestionPopup(context,
        callback::submitAutocompleteFoodString,
        callback::dismissAutocomplete)

    init {
        // Stable ids come from getItemId, which returns the view type, so a page whose source
        // changes counts as a different item rather than a rebind of the same one.
        setHasStableIds(true)
    }

    /**
     * Starts as a default state and is replaced only in updateState; every bind reads whatever
     * value is held here at that moment.
     */
    private var state = ConsumableSelectorState()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no animator, the change notifications sent by updateState swap or rebind pages
        // without cross-fade or move animations.
        recyclerView.itemAnimator = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // These codes must match what getViewType returns. Search codes are 500 plus an offset, so
        // 510 is HistorySource and 540 is SearchAllSource (the two were swapped, which showed the
        // history for a typed query). Any other value throws.
        return when (viewType) {
            20 -> ItemViewHolder.CatalogueViewHolder(this, inflater.inflate(R.layout.view_catalogue, parent, false))
            30 -> ItemViewHolder.FavoritesViewHolder(this, inflater.inflate(R.layout.view_favorites, parent, false))
            // The recipes page is built in code rather than inflated, and it fills the parent in
            // both directions.
            40 -> {
                val ctx = inflater.context
                val cv = ComposeHostView(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Under this strategy the composition survives the view being detached and
                    // reattached by RecyclerView, and is disposed only when the view tree's
                    // lifecycle owner is destroyed.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        KetoTheme {
                            // The LiveData and callback are handed to the composable directly, so
                            // this page updates from the LiveData, not from onBindViewHolder.
                            RecipeSearchHolder(stateLiveData, callback)
                        }
                    }
                }
                ItemViewHolder.ComposeViewHolder(this, cv)
            }
            500 -> ItemViewHolder.SearchViewHolder.SearchResultsViewHolder(this, inflater.inflate(R.layout.view_websearch, parent, false))
            510 -> ItemViewHolder.SearchViewHolder.HistoryViewHolder(this, inflater.inflate(R.layout.view_history, parent, false))
            520 -> ItemViewHolder.SearchViewHolder.SearchClearViewHolder(this, inflater.inflate(R.layout.layout_barcode_scanner_access_stub, parent, false))
            530 -> ItemViewHolder.SearchViewHolder.BarcodeScannerViewHolder(this, inflater.inflate(R.layout.layout_new_barcode_scanner, parent, false))
            540 -> ItemViewHolder.SearchViewHolder.WebSearchViewHolder(this, inflater.inflate(R.layout.view_websearch, parent, false))
            550 -> ItemViewHolder.SearchViewHolder.EmptySearchViewHolder(this, inflater.inflate(R.layout.view_search_empty, parent, false))
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * The count depends only on pages, never on state, so state changes can rebind or replace a
     * page but never add or remove one.
     */
    override fun getItemCount() = pages.size

    /**
     * Example: a search page showing HistorySource has id 510, and switching it to SearchAllSource
     * gives id 540 at the same position.
     */
    override fun getItemId(position: Int) = getItemViewType(position).toLong()

    /**
     * The type is computed from the adapter's current state, which is why updateState must store
     * the new state before dispatching updates.
     */
    override fun getItemViewType(position: Int) = getViewType(state, position)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Listeners are removed first, so any view changes the bind methods make happen while no
        // listener is set and are not reported back to the callback.
        holder.detachListeners()

        // BarcodeScannerViewHolder, EmptySearchViewHolder and ComposeViewHolder match none of the
        // branches below, so for them a bind only removes and re-adds listeners.
        if (holder is ItemViewHolder.SearchViewHolder) {
            when (holder) {
                is ItemViewHolder.SearchViewHolder.WebSearchViewHolder ->
                    holder.bindWebSearch(
                        state.foodSearchString,
                        state.foodAutocomplete.items,
                        state.foodAutocomplete.autocompleteVisible,
                        state.searchItems,
                        state.global.goals,
                        state.global.countNetCarbs,
                        state.searchPage
                    )
                is ItemViewHolder.SearchViewHolder.HistoryViewHolder ->
                    holder.bindHistory(
                        state.foodSearchString,
                        state.historyItems,
                        state.filters.history,
                        state.global.goals,
                        state.global.countNetCarbs,
                        state.foodAutocomplete.items,
                        state.foodAutocomplete.autocompleteVisible,
                        expanded
                    )
                is ItemViewHolder.SearchViewHolder.SearchResultsViewHolder ->
                    holder.bindSearchResults(
                        state.foodSearchString,
                        state.barcodeItems,
                        state.barcodesPage,
                        state.global.goals,
                        state.global.countNetCarbs,
                        state.foodAutocomplete.items,
                        state.foodAutocomplete.autocompleteVisible,
                        state.pagesHolder.search == SearchSource.BarcodeSource,
                        expanded
                    )
                is ItemViewHolder.SearchViewHolder.SearchClearViewHolder ->
                    holder.bindClearSearch(
                        state.foodSearchString,
                        state.foodAutocomplete.items,
                        state.foodAutocomplete.autocompleteVisible,
                        expanded
                    )
            }
        } else if (holder is ItemViewHolder.CatalogueViewHolder) {
            holder.bindCategories(state.catalogueItems)
        } else if (holder is ItemViewHolder.FavoritesViewHolder) {
            holder.bindFavorites(state.favoriteItems, state.filters.favorites, state.global.goals, state.global.countNetCarbs, expanded)
        }

        // Listeners go back on only after all bound data is in place.
        holder.attachListeners()
    }

    /**
     * Attach and detach pair up per holder, so the scanner runs and the shared popup is hooked up
     * only while that page's view is on screen.
     */
    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ItemViewHolder.SearchViewHolder.BarcodeScannerViewHolder) {
            // BarcodeScannerViewHolder is nested in SearchViewHolder but does not extend it, so it
            // has no search input and is handled on its own.
            holder.barcodeBinding.startScanning()
        } else if (holder is ItemViewHolder.SearchViewHolder) {
            val searchInputBinding = holder.searchInputBinding
            // The input's state is refreshed before the popup is attached to it.
            searchInputBinding.refreshState()
            autocomplete.attachTo(searchInputBinding.searchInput)
            searchInputBinding.setPopup(autocomplete)
        }
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ItemViewHolder.SearchViewHolder.BarcodeScannerViewHolder) {
            // Scanning stops as soon as the page leaves the window, matching the start in
            // onViewAttachedToWindow.
            holder.barcodeBinding.stopScanning()
        } else if (holder is ItemViewHolder.SearchViewHolder) {
            val searchInputBinding = holder.searchInputBinding
            // The popup is detached from this input and the input's popup reference is cleared, so
            // a holder that is off screen no longer points at the shared popup.
            autocomplete.detachFrom(searchInputBinding.searchInput)
            searchInputBinding.setPopup(null)
        }
    }

    fun onSearchTapped() {
        callback.onSearchTapped()
    }

    fun onSearchDismissed() = callback.onSearchDismissed()

    fun submitQuery(query: String) = callback.submitQuery(query)

    /**
     * The query is reported as entered before the submit call, so the callback already holds the
     * text when the search is submitted.
     */
    fun submitFoodQuery(query: String) {
        callback.onFoodQueryEntered(query)
        callback.onFoodSearchSubmitted()
    }


    /**
     * The diff is computed first, because DiffCallback reads both states explicitly. The field is
     * then set before dispatch, because the rebinds triggered by dispatchUpdatesTo read it through
     * getItemViewType and onBindViewHolder.
     */
    fun updateState(newState: ConsumableSelectorState) {
        val res = DiffUtil.calculateDiff(DiffCallback(state, newState))
        state = newState
        res.dispatchUpdatesTo(this)
    }

    /**
     * Declared inner so it can use the adapter's pages and getViewType; old and new positions
     * always refer to the same page list.
     */
    inner class DiffCallback(private val oldState: ConsumableSelectorState, private val newState: ConsumableSelectorState) : DiffUtil.Callback() {
        /**
         * Positions match when both states give the same view type. Example: RecentSource (520) to
         * SearchAllSource (540) gives false, so RecyclerView drops the old holder and creates a
         * new one.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldView = getViewType(oldState, oldItemPosition)
            val newView = getViewType(newState, newItemPosition)

            val same = oldView == newView

            return same
        }

        /**
         * Both sizes are pages.size, so the diff never reports inserts or removes, only changes or
         * replacements at the same positions.
         */
        override fun getOldListSize() = pages.size

        override fun getNewListSize() = pages.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A position outside pages throws rather than falling through to a default comparison.
            val oldTab = pages.getOrElse(oldItemPosition) { throw IllegalStateException("unknown OLD position $oldItemPosition at search adapter selector pages $pages") }
            val newTab = pages.getOrElse(newItemPosition) { throw IllegalStateException("unknown NEW position $newItemPosition at search adapter selector pages $pages") }
            // The tab, the net-carb setting and the goals are checked for every page; a change in
            // any of them rebinds every page.
            val same = oldTab == newTab && //
                    oldState.global.countNetCarbs == newState.global.countNetCarbs && //
                    oldState.global.goals == newState.global.goals && //
                    when (oldTab) {
                        ListTab.SEARCH -> {
                            // Any change of search source yields false; the branches below compare
                            // only the fields of the source that both states share.
                            val source = oldState.pagesHolder.search
                            source == newState.pagesHolder.search && when (source) {
                                // These sources map to 550 and 530, whose holders take no state in
                                // onBindViewHolder, so only the shared checks above matter for
                                // them.
                                SearchSource.MostUsedSource,
                                SearchSource.PopularSource -> true
                                // RecentSource maps to the clear holder (520), which binds
                                // autocomplete.
                                SearchSource.RecentSource -> {
                                    oldState.foodAutocomplete.autocompleteVisible == newState.foodAutocomplete.autocompleteVisible && //
                                    oldState.foodAutocomplete.items == newState.foodAutocomplete.items
                                }
                                // SearchAllSource maps to the web-search holder (540), so it
                                // compares the fields that holder binds: items, itemsState and
                                // autocomplete.
                                SearchSource.SearchAllSource -> {
                                    oldState.searchPage == newState.searchPage && //
                                    oldState.searchItems == newState.searchItems && //
                                    oldState.foodAutocomplete.autocompleteVisible == newState.foodAutocomplete.autocompleteVisible && //
                                    oldState.foodAutocomplete.items == newState.foodAutocomplete.items
                                }
                                // HistorySource maps to the history holder (510), so it compares
                                // the history fields.
                                SearchSource.HistorySource -> {
                                    oldState.historyPage == newState.historyPage && //
                                    oldState.filters.history == newState.filters.history && //
                                    oldState.historyItems == newState.historyItems && //
                                    oldState.foodAutocomplete.autocompleteVisible == newState.foodAutocomplete.autocompleteVisible && //
                                    oldState.foodAutocomplete.items == newState.foodAutocomplete.items
                                }
                                SearchSource.BarcodeSource -> {
                                    oldState.barcodesPage == newState.barcodesPage && //
                                    oldState.barcodeItems == newState.barcodeItems && //
                                    oldState.foodAutocomplete.autocompleteVisible == newState.foodAutocomplete.autocompleteVisible && //
                                    oldState.foodAutocomplete.items == newState.foodAutocomplete.items
                                }
                            }
                        }
                        // Only the item list of the active recipes source is compared; the other
                        // list may change without a rebind.
                        ListTab.RECIPES -> {
                            val listState = oldState.pagesHolder.recipes
                            listState == newState.pagesHolder.recipes && when (listState) {
                                RecipesSource.RecipeGroupsSource -> oldState.recipeGroupItems == newState.recipeGroupItems
                                RecipesSource.RecipeSearchSource -> oldState.recipeSearchItems == newState.recipeSearchItems
                            }
                        }
                        // Favorites compare their source, page, filter and items in one chain, so
                        // a change in any of them rebinds the page.
                        ListTab.FAVORITES -> {
                            val favoritesTrue = oldState.pagesHolder.favorites == newState.pagesHolder.favorites && //
                                    oldState.favoritesPage == newState.favoritesPage && //
                                    oldState.filters.favorites == newState.filters.favorites && //
                                    oldState.favoriteItems == newState.favoriteItems
                            favoritesTrue
                        }
                        // Both catalogue sources compare the same catalogueItems list.
                        ListTab.CATALOGUE -> {
                            val catalogueSource = oldState.pagesHolder.categories
                            catalogueSource == newState.pagesHolder.categories && when (catalogueSource) {
                                CatalogueSource.AllCategories,
                                CatalogueSource.OtherCategories -> oldState.catalogueItems == newState.catalogueItems
                            }
                        }
                    }

            return same
        }
    }

    /**
     * The popup is hidden first and then detached.
     */
    fun resetAutocomplete() {
        autocomplete.hide()
        autocomplete.detach()
    }

    /**
     * The nested holders are not inner classes, so they reach the callback through this getter on
     * the adapter they were given.
     */
    fun getCallback(): QueryScope = callback

    fun getStateLiveData(): LiveData<ConsumableSelectorState> = stateLiveData


    /**
     * Every holder keeps the adapter that created it. detachListeners and attachListeners are the
     * hooks onBindViewHolder calls around each bind.
     */
    sealed class ItemViewHolder(private val adapter: ConsumableSelectorAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Empty by default, so holders with nothing to wire (Compose and empty search) need not
         * override either hook.
         */
        open fun detachListeners() {}

        open fun attachListeners() {}

        fun getAdapter() = adapter

        /**
         * Holds the Compose host only; its content is set when it is created in
         * onCreateViewHolder.
         */
        class ComposeViewHolder(adapter: ConsumableSelectorAdapter, private val composeView: ComposeHostView) :
            ItemViewHolder(adapter, composeView)


        /**
         * The search holders share one result list and one search input row. Their listeners are
         * built once per holder and reused on every attach, so each attach sets the same instances
         * that the previous detach removed.
         */
        sealed class SearchViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : ItemViewHolder(adapter, rootView) {
            val listBinding = DrawerHelper(rootView)

            val searchInputBinding = SearchInputHolder(rootView)

            /**
             * The clear button goes to onSearchTapped and the barcode button to onSearchDismissed.
             */
            private val onClearClick: (View) -> Unit = { adapter.getCallback().onSearchTapped() }
            private val onSubmitClick: (View) -> Unit = { adapter.getCallback().onSearchDismissed() }

            private val editorActionListener = TextView.OnEditorActionListener { textView, actionId, event -> onEditorAction(textView, actionId, event) }

            /**
             * Returning false leaves the touch unconsumed, so the input still handles it after the
             * callback and onTouched have run.
             */
            private val touchListener = View.OnTouchListener { _, _ ->
                adapter.getCallback().onSearchInputTouched()
                searchInputBinding.onTouched()
                false
            }

            /**
             * When the text becomes empty, the completions are cleared and the reset button turns
             * INVISIBLE, so it keeps its space in the layout. Every text change is also sent to
             * the callback, with null sent as an empty string.
             */
            private val textWatcher = object : NoteTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isEmpty()) {
                        searchInputBinding.clearCompletions()
                    }
                    searchInputBinding.resetButton.visibility = if (s.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    adapter.getCallback().onSearchTextChanged(sequence?.toString() ?: "")
                }
            }

            override fun detachListeners() {
                super.detachListeners()

                // The inner list's item callback is cleared together with the input listeners.
                listBinding.adapter.consumableAdapterCallback = null
                searchInputBinding.clearButton.setOnClickListener(null)
                searchInputBinding.addBarcodeButton.setOnClickListener(null)
                searchInputBinding.searchInput.setOnTouchListener(null)
                // addTextChangedListener adds to a list instead of replacing, so this removal is
                // what keeps a single copy of the watcher across repeated binds.
                searchInputBinding.searchInput.removeTextChangedListener(textWatcher)
                searchInputBinding.searchInput.setOnEditorActionListener(null)
            }

            override fun attachListeners() {
                super.attachListeners()

                listBinding.adapter.consumableAdapterCallback = getAdapter().getCallback().itemListener
                searchInputBinding.clearButton.setOnClickListener(onClearClick)
                searchInputBinding.addBarcodeButton.setOnClickListener(onSubmitClick)
                searchInputBinding.searchInput.setOnTouchListener(touchListener)
                searchInputBinding.searchInput.addTextChangedListener(textWatcher)
                searchInputBinding.searchInput.setOnEditorActionListener(editorActionListener)
            }

            /**
             * Only the IME search action is handled. The keyboard is hidden, completions cleared,
             * the input refreshed and unfocused, and then the text is submitted.
             */
            private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                val applyChange = actionId == EditorInfo.IME_ACTION_SEARCH
                if (applyChange) {
                    val txt = searchInputBinding.searchInput.text.toString()
                    hideKeyboard(searchInputBinding.searchInput)
                    searchInputBinding.clearCompletions()
                    searchInputBinding.refreshState()
                    searchInputBinding.searchInput.clearFocus()
                    // Blank input still closes the keyboard and clears focus but submits nothing.
                    if (txt.isNotEmpty()) {
                        getAdapter().getCallback().submitQuery(txt)
                    }
                }
                // Returning true consumes the search action; for any other action false lets the
                // default editor handling run.
                return applyChange
            }

            /**
             * Extends ItemViewHolder directly, so it gets neither the search input nor the list of
             * SearchViewHolder.
             */
            class BarcodeScannerViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : ItemViewHolder(adapter, rootView) {
                /**
                 * Each scan result is forwarded as is to onBarcodeScanned.
                 */
                val barcodeBinding = BarcodeScannerView(rootView) { adapter.getCallback().onBarcodeScanned(it) }
                private val onScanClick: (View) -> Unit = { adapter.getCallback().onScanRequested() }

                override fun detachListeners() {
                    super.detachListeners()
                    barcodeBinding.cancelButton.setOnClickListener(null)
                }

                override fun attachListeners() {
                    super.attachListeners()
                    barcodeBinding.cancelButton.setOnClickListener(onScanClick)
                }
            }

            class HistoryViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : SearchViewHolder(adapter, rootView) {
                /**
                 * Sets the spinners from the filter, then renders the list, then binds the search
                 * input.
                 */
                fun bindHistory(searchString: String, items: List<ListItem>, filter: FilterModel, goals: NutritionGoal, expanded: Boolean, autocompleteItems: List<String>, acFocused: Boolean, showBarcodeScanner: Boolean) {
                    filterBar.updateSpinners(
                        filter.typeNames(itemView.context),
                        filter.typeIndex,
                        filter.sortOrderNames(itemView.context),
                        filter.sortOrderModelIndex
                    )
                    listBinding.render(items, goals, expanded, false, refreshColor = showBarcodeScanner)
                    searchInputBinding.bindSearch(searchString, autocompleteItems, acFocused)
                }

                /**
                 * Property initializers run in declaration order during construction, so this and
                 * itemSelectedListener exist before onBindViewHolder first calls attachListeners.
                 */
                private val filterBar = FilterSortHolder(rootView)
                fun getFilterBar() = filterBar

                override fun attachListeners() {
                    super.attachListeners()
                    filterBar.sortingSpinner.onItemSelectedListener = itemSelectedListener
                    filterBar.filterSpinner.onItemSelectedListener = itemSelectedListener
                }

                override fun detachListeners() {
                    super.detachListeners()
                    filterBar.sortingSpinner.onItemSelectedListener = null
                    filterBar.filterSpinner.onItemSelectedListener = null
                }

                /**
                 * Both spinners share this listener, so a change in either one reports the current
                 * values of both. Each position indexes the enum constants directly: sort position
                 * 1 becomes FilterSortOrder.values()[1]. The spinner entries must therefore follow
                 * the enums' declaration order.
                 */
                private val itemSelectedListener = SpinnerSelectionListener {
                    val newSortingPosition = filterBar.sortingSpinner.selectedItemPosition
                    val filter = FilterSortOrder.values()[newSortingPosition]
                    val filterPosition2 = filterBar.filterSpinner.selectedItemPosition
                    val filterPosition = BreakdownType.values()[filterPosition2]
                    adapter.getCallback().onHistoryFilterChanged(filter, filterPosition)
                }
            }

            /**
             * Has no bind method and no listeners of its own.
             */
            class EmptySearchViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : ItemViewHolder(adapter, rootView)

            /**
             * Adds a second SearchInputHolder over the same root view, whose clear button calls
             * onClearClearch-free path: it goes to onClearSearch instead of the base class wiring.
             */
            class SearchClearViewHolder(adapter: ConsumableSelectorAdapter, private val rootView: View) : SearchViewHolder(adapter, rootView) {
                private val clearSearchBinding = SearchInputHolder(rootView)
                fun bindClearSearch(searchString: String, autocompleteItems: List<String>, acFocused: Boolean, showBarcode: Boolean) {
                    searchInputBinding.bindSearch(searchString, autocompleteItems, acFocused)
                    // The background is changed only when showBarcode is true.
                    if (showBarcode) {
                        rootView.setBackgroundColor(rootView.context.getColor(R.color.appColorClear))
                    }
                }

                private val clearClickListener: (View) -> Unit = { adapter.getCallback().onClearSearch() }

                override fun detachListeners() {
                    super.detachListeners()
                    clearSearchBinding.clearButton.setOnClickListener(null)
                }

                /**
                 * Calling super first means this clear-button listener is set after the base
                 * class's own clear-button wiring.
                 */
                override fun attachListeners() {
                    super.attachListeners()
                    clearSearchBinding.clearButton.setOnClickListener(clearClickListener)
                }
            }

            class SearchResultsViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : SearchViewHolder(adapter, rootView) {
                /**
                 * Apart from the search text and autocomplete values, all arguments are passed
                 * through to the list's render call.
                 */
                fun bindSearchResults(
                    searchString: String,
                    items: List<ListItem>,
                    itemsState: Response2<*>,
                    goals: NutritionGoal,
                    expanded: Boolean,
                    autocompleteItems: List<String>,
                    acFocused: Boolean,
                    showBarcodeScanner: Boolean,
                    has_second_video: Boolean
                ) {

                    listBinding.render(items, goals, expanded, showBarcodeScanner, itemsState, has_second_video)
                    searchInputBinding.bindSearch(searchString, autocompleteItems, acFocused)
                }
            }

            class WebSearchViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : SearchViewHolder(adapter, rootView) {
                /**
                 * Binds the input before the list, the reverse of bindSearchResults.
                 */
                fun bindWebSearch(searchString: String, autocompleteItems: List<String>, acFocused: Boolean, items: List<ListItem>, global_adv: NutritionGoal, expanded: Boolean, itemsState: Response2<*>) {
                    searchInputBinding.bindSearch(searchString, autocompleteItems, acFocused)
                    listBinding.render(items, global_adv, expanded, false, itemsState)
                }
            }
        }

        /**
         * Category clicks reach onCategorySelected through a listener set on the inner category
         * adapter only between binds.
         */
        class CatalogueViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : ItemViewHolder(adapter, rootView) {
            private val categoriesBinding = CatalogueBinding(rootView)
            private val categoryListener = object : CategoryAdapter.CategoryClickListener {
                override fun onCategoryClick(category: CategoryNode) {
                    adapter.getCallback().onCategorySelected(category)
                }
            }

            /**
             * The base hooks are empty, so leaving out the super calls here changes nothing.
             */
            override fun detachListeners() {
                categoriesBinding.adapter.setListener(null)
            }

            override fun attachListeners() {
                categoriesBinding.adapter.setListener(categoryListener)
            }

            fun bindCategories(categories: List<CategoryNode>) {
                categoriesBinding.submitCategories(categories)
            }
        }

        /**
         * Uses its own list helper and filter bar, not the search input row.
         */
        class FavoritesViewHolder(adapter: ConsumableSelectorAdapter, rootView: View) : ItemViewHolder(adapter, rootView) {
            private val filterBar = FilterSortHolder(rootView)
            fun getFilterBar() = filterBar

            /**
             * The empty-list message is shown only when there are no favorite items.
             */
            private val emptyView = rootView.findViewById<TextView>(R.id.txv_empty_favorites_list_stub)
            /**
             * The second argument selects the favorites variant of the list helper; the third shows
             * the menu (edit, copy, delete) on the user's own recipes listed here.
             */
            private val favoritesListBinding = DrawerHelper(rootView, true, true)

            override fun detachListeners() {
                super.detachListeners()

                // The item callback is cleared before the spinner listeners.
                favoritesListBinding.adapter.consumableAdapterCallback = null

                filterBar.sortingSpinner.onItemSelectedListener = null
                filterBar.filterSpinner.onItemSelectedListener = null
            }

            override fun attachListeners() {
                super.attachListeners()

                favoritesListBinding.adapter.consumableAdapterCallback = getAdapter().getCallback().itemListener

                filterBar.sortingSpinner.onItemSelectedListener = itemSelectedListener
                filterBar.filterSpinner.onItemSelectedListener = itemSelectedListener
            }

            /**
             * Works the same way as the history spinners, but the result goes to
             * onFavoritesFilterChanged.
             */
            private val itemSelectedListener = SpinnerSelectionListener {
                val newSortingPosition = filterBar.sortingSpinner.selectedItemPosition
                val filter = FilterSortOrder.values()[newSortingPosition]
                val filterPosition2 = filterBar.filterSpinner.selectedItemPosition
                val filterPosition = BreakdownType.values()[filterPosition2]
                adapter.getCallback().onFavoritesFilterChanged(filter, filterPosition)
            }

            fun bindFavorites(items: List<ListItem>, filter: FilterModel, global_adv: NutritionGoal, expanded: Boolean, compact: Boolean) {
                // With zero items the message is VISIBLE; otherwise it is GONE and takes no space.
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                val outputs = filter.typeNames(itemView.context)
                val spinPos = filter.typeIndex
                val sort_outputs = filter.sortOrderNames(itemView.context)
                val pos2 = filter.sortOrderModelIndex
                // The spinners are updated here, while onBindViewHolder has their listeners
                // removed.
                filterBar.updateSpinners(outputs, spinPos, sort_outputs, pos2)
                favoritesListBinding.render(items, global_adv, expanded, false, refreshColor = compact)
            }
        }
    }

    /**
     * One mapping serves onCreateViewHolder, getItemId and DiffCallback, so its codes must stay in
     * step with the cases in onCreateViewHolder.
     */
    private fun getViewType(state: ConsumableSelectorState, position: Int): Int {

        // A position beyond pages gives null and ends up as -1 here.
        val type = when (pages.getOrNull(position)) {
            // Search page view types start at 500.
            ListTab.SEARCH -> {
                // Each source adds its offset to 500; SearchAllSource gives 1 * 500 + 40 = 540,
                // the web-search holder.
                when (state.pagesHolder.search) {
                    is SearchSource.SearchAllSource -> 1 * 500 + 40
                    is SearchSource.BarcodeSource -> 1 * 500 + 0
                    is SearchSource.HistorySource -> 1 * 500 + 10
                    SearchSource.PopularSource -> 1 * 500 + 30
                    SearchSource.RecentSource -> 1 * 500 + 20
                    SearchSource.MostUsedSource -> 1 * 500 + 50
                }
            }
            // The tabs outside search use fixed codes below 500; RECIPES is 4 * 10 = 40, the
            // Compose page.
            ListTab.FAVORITES -> 30
            ListTab.RECIPES -> 4 * 10
            ListTab.CATALOGUE -> 20
            null -> -1
        }

        // -1 never reaches RecyclerView; a position outside pages throws here instead.
        if (type == -1) {
            throw IllegalStateException("unknown position $position at search adapter selector pages $pages")
        }

        return type
    }

}
