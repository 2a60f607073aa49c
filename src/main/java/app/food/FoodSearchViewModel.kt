package app.food

import app.coroutines.Dispatchers
import app.data.repository.DateRepository
import app.settings.SettingsSharedSource
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.first
import app.diet.toCatalogItem
import app.diet.toConsumableKey
import app.model.toConsumableKey
import app.nutrition.EatableLike
import app.usecase.FoodSearchAnalyticsUseCase
import app.usecase.GetDayEditorBreakdownUseCase
import app.usecase.RationParams
import app.usecase.FoodSearchRequest
import app.usecase.MealSuggestionsState
import app.usecase.SaveSearchHistoryUseCase
import app.usecase.SearchFoodUseCase
import app.usecase.EntryUsage
import app.usecase.TrackedNutritionData
import app.nutrition.Query
import app.activity.SortOrderModel
import app.model.NameOrder
import app.nutrition.SortOrder
import app.nutrition.Source
import app.nutrition.mapSource
import app.usecase.DayMealSummaryUseCase
import app.usecase.DaySummaryRequest
import app.usecase.FilterRecipeIdsUseCase
import app.usecase.FindFromBarcodeUseCase
import app.usecase.BreakdownSortSettings
import app.usecase.GetFavoritesUseCase
import app.usecase.GetSearchResultsUseCase
import app.usecase.SearchSuggestionsUseCase
import app.usecase.SuggestionRequest
import app.usecase.RecipeGroupUpdateUseCase
import post.GroupSelection
import post.GroupSelection.Companion.fromModel
import post.GroupSelection.Companion.toModel
import post.toGroup
import app.usecase.RecipeSearchUseCase
import mapper.toOverride
import mvi.viewmodel.MviViewModel
import post.EatableGroup
import post.EatableType
import result.Response2
import result.dataOrNull

/**
 * The food selector's view model ("add food"), shared by the selector's tabs and its basket of
 * picked items: user events are [RecipeEvent]s, results come back as [SearchState] inputs that
 * reduce the [ConsumableSelectorState], one-off actions are [SearchEffect]s.
 */
class FoodSearchViewModel(
    private val searchFoodUseCase: SearchFoodUseCase,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    private val foodSearchAnalyticsUseCase: FoodSearchAnalyticsUseCase,
    getDayEditorBreakdownUseCase: GetDayEditorBreakdownUseCase,
    dateRepository: DateRepository,
    consumedItemRepository: ConsumedItemRepository,
    settings: SettingsSharedSource,
    private val recipeGroupsUseCase: DayMealSummaryUseCase,
    private val recipeSearchUseCase: RecipeSearchUseCase,
    private val filterRecipeIdsUseCase: FilterRecipeIdsUseCase,
    internal val getRecipeGroupUpdateUseCase: RecipeGroupUpdateUseCase,
    private val findFromBarcodeUseCase: FindFromBarcodeUseCase,
    private val getFavoritesUseCase: GetFavoritesUseCase,
    private val searchSuggestionsUseCase: SearchSuggestionsUseCase,
    private val getSearchResultsUseCase: GetSearchResultsUseCase,
    private val setFavoriteUseCase: app.usecase.DiaryEntryLoadUseCase,
    private val deleteEntryUseCase: app.usecase.ConsumptionSyncUseCase,
    dispatchers: Dispatchers,
) : MviViewModel<RecipeEvent, SearchState, ConsumableSelectorState, SearchEffect>(RecipeEvent::class, dispatchers) {

    override fun initialState() = ConsumableSelectorState()

    /** The recipe tags last applied from the tag sheet; the next pages and a new order search with them. */
    private var recipeTags: Set<Source> = emptySet()

    /** The query that the listed recipes' first page was searched with; their next pages search with it, not with text typed since. */
    private var recipeQuery = ""

    // The meal picked on the add button (SettingsDataSource.setBreakdown) is the one the basket is logged to.
    init {
        launchOnIo { getDayEditorBreakdownUseCase.execute(RationParams).onSuccess { emitEvent(SearchState.BreakdownTypeLoaded(it.breakdownTypeModel)) } }
        // The free tier's inputs: the entries already logged on the day, the free meals count (remote config), the purchase and the block flag.
        launchOnIo {
            val logged = consumedItemRepository.countDayEntries(dateRepository.getCurrentDayNumber()).toInt()
            emitEvent(SearchState.FreeTierLoaded(logged, settings.observeTrialMealsCount().first(), settings.hasPurchaseSku(), settings.observeFreeTrialBlockFoodPositions().first()))
        }
        // The stored favourites, so that every tab's hearts show them before the favourites tab is opened.
        loadFavorites(initialState())
    }

    /** The fragments' name for [sendEvent]. */
    fun processUserEvent(event: RecipeEvent) = sendEvent(event)

    /** The collectors' name for [emitInput]. */
    suspend fun emitEvent(event: SearchState) = emitInput(event)

    override fun reduceState(event: SearchState, state: ConsumableSelectorState): ConsumableSelectorState =
        when (event) {
            is RecipeEvent.TextInput -> state.copy(foodSearchString = event.text)
            // A scanned code is the search line's text; the foods carrying it fill the barcode page.
            is RecipeEvent.BarcodeScanned -> state.copy(
                foodSearchString = event.text,
                pagesHolder = state.pagesHolder.copy(current = ListTab.SEARCH, search = ConsumableSelectorState.SelectorSource.SearchSource.BarcodeSource),
                barcodesPage = Response2.Loading,
            )
            is SearchState.ItemsFiltered -> state.copy(
                barcodesPage = if (event.items.isEmpty()) Response2.Idle else Response2.Success(listOf(EatableGroup(EatableType.Unassigned, event.items)))
            )
            // A submitted query opens the web search page, loading until its first page comes.
            is RecipeEvent.TextEntered -> state.copy(
                foodSearchString = event.text,
                pagesHolder = state.pagesHolder.copy(
                    current = ListTab.SEARCH,
                    search = ConsumableSelectorState.SelectorSource.SearchSource.SearchAllSource
                ),
                searchPage = Response2.Loading,
                paginationHolder = ConsumableSelectorState.PaginationHolder(),
                foodAutocomplete = ConsumableSelectorState.Autocomplete(),
            )
            // The search line's drop-down (SearchInputHolder.bindSearch) shows while it has suggestions.
            is SearchState.SuggestionsLoaded -> state.copy(foodAutocomplete = ConsumableSelectorState.Autocomplete(event.suggestions.isNotEmpty(), event.suggestions))
            is SearchState.PagedItems -> state.copy(
                searchPage = if (event.items.isEmpty()) Response2.Idle
                else Response2.Success(listOf(EatableGroup(EatableType.Unassigned, event.items))),
                paginationHolder = ConsumableSelectorState.PaginationHolder(
                    ConsumableSelectorState.Pagination(event.position, event.count)
                ),
            )
            // A failed barcode look-up ends the barcode page's loading; other failures are the search page's.
            is SearchState.ErrorState -> if (state.pagesHolder.search == ConsumableSelectorState.SelectorSource.SearchSource.BarcodeSource) state.copy(barcodesPage = Response2.Error(event.error))
            else state.copy(searchPage = Response2.Error(event.error))
            is SearchState.BreakdownTypeLoaded -> state.copy(global = state.global.copy(currentBreakdown = event.breakdownTypeModel))
            is SearchState.FreeTierLoaded -> state.copy(
                global = state.global.copy(todayConsumedCount = event.logged, freeTrialMealsCount = event.freeMeals, isUserPremium = event.premium, _blockAddition = event.blockAddition)
            )
            // The camera allowed, the search tab shows the scanner page (ConsumableSelectorAdapter's 530).
            is RecipeEvent.ToggleChanged -> if (!event.enabled) state
            else state.copy(pagesHolder = state.pagesHolder.copy(current = ListTab.SEARCH, search = ConsumableSelectorState.SelectorSource.SearchSource.PopularSource))
            // The scanner page's Cancel shows the search line again.
            is RecipeEvent.Close -> state.copy(pagesHolder = state.pagesHolder.copy(search = ConsumableSelectorState.SelectorSource.SearchSource.SearchAllSource))
            // A picked item joins the basket while the free-trial limit allows it; unticking takes it out again.
            // A refused pick is the blocker of the page shown: its row gives way to the upsell placeholder, unticked.
            // The basket's list (SelectorFragment) shows the picked items.
            is RecipeEvent.EatableToggled -> {
                val key = event.eatable.toConsumableKey()
                if (event.checked && !state.canBeSelected(event.eatable)) state.copy(_blockerPosition = key to state.pagesHolder.currentSource)
                else state.copy(selected = if (event.checked) state.selected + (key to event.eatable) else state.selected - key)
                    .let { it.copy(bufferOfSelected = Response2.Success(listOf(EatableGroup(EatableType.Unassigned, it.selected.values.toList())))) }
            }
            // A row's add box (with the row's serving) does the same; its serving and amount (an info sheet's Select sends
            // those set there) are kept as the item's override, which Save logs.
            is RecipeEvent.CandidateChanged -> reduceState(RecipeEvent.EatableToggled(event.candidate.source, event.isSelected), state)
                .copy(modified = state.modified + (event.candidate.source.toConsumableKey() to toOverride(event.candidate)))
            // A deleted food or recipe leaves the basket too.
            is RecipeEvent.EatableRemoved -> reduceState(RecipeEvent.EatableToggled(event.eatable, false), state)
            // The basket's Reset unticks every picked item.
            is RecipeEvent.Reset -> state.selected.values.fold(state) { s, eatable -> reduceState(RecipeEvent.EatableToggled(eatable, false), s) }
            is RecipeEvent.NewTabSelected -> state.copy(pagesHolder = state.pagesHolder.copy(current = event.newTab))
            // The search tab opened shows the page of its source (the search line with its results).
            is SearchState.SearchTabOpened -> state.copy(pagesHolder = state.pagesHolder.copy(current = ListTab.SEARCH, search = event.searchTab))
            // The groups, with those the user folded.
            is SearchState.ResultsReceived -> state.copy(
                recipeGroupsPage = Response2.Success(event.items.filterIsInstance<EatableGroup>()),
                collapsedGroups = event.items.filterIsInstance<GroupSelection>().toSet(),
            )
            // A tap on a group's header folds or unfolds it.
            is RecipeEvent.GroupTypeChanged -> when (val group = event.groupType.toGroup()) {
                null -> state
                in state.collapsedGroups -> state.copy(collapsedGroups = state.collapsedGroups - group)
                else -> state.copy(collapsedGroups = state.collapsedGroups + group)
            }
            is SearchState.ErrorLoadingRecipes -> state.copy(recipeGroupsPage = Response2.Error(event.throwable))
            // A listed recipe's like (loaded with its page, or changed on its info sheet), which logging it stores again.
            is RecipeEvent.LikeUpdated -> state.copy(eatableLikes = state.eatableLikes + event.like)
            // The favourites tab's list; what it lists is a favourite, which the rows' hearts show (appFavorites).
            is SearchState.ItemsChanged -> event.items.filterIsInstance<app.nutrition.Entry>().let { items ->
                state.copy(favoritesPage = Response2.Success(listOf(EatableGroup(EatableType.Unassigned, items))), appFavorites = state.appFavorites + items.map { it.toConsumableKey() })
            }
            // A heart (a row's or the info sheet's) ticks or unticks the item in every list.
            is RecipeEvent.FavoriteToggled -> event.eatable.toConsumableKey().let { key ->
                state.copy(appFavorites = if (event.favorite) state.appFavorites + key else state.appFavorites - key)
            }
            // Picked tags turn the recipes tab from its groups to the recipes having those tags; no tags turn it back.
            is RecipeEvent.ApplySelectRecipeTags -> state.copy(
                pagesHolder = state.pagesHolder.copy(
                    recipes = if (event.tags.isEmpty()) ConsumableSelectorState.SelectorSource.RecipesSource.RecipeGroupsSource
                    else ConsumableSelectorState.SelectorSource.RecipesSource.RecipeSearchSource
                ),
                recipeSearchHolder = state.recipeSearchHolder.copy(
                    tags = event.tags.filterIsInstance<Source.Remote>().map { it.name }.toSet(), searchPage = 0, loadedAll = false
                ),
                recipeSearchPage = Response2.Loading,
            )
            // The recipes tab's search line: the query typed; submitted, the tab lists the recipes found with it.
            is RecipeEvent.SearchQueryChanged -> state.copy(recipeSearchHolder = state.recipeSearchHolder.copy(query = event.text))
            is RecipeEvent.Submit -> state.copy(
                pagesHolder = state.pagesHolder.copy(recipes = ConsumableSelectorState.SelectorSource.RecipesSource.RecipeSearchSource),
                recipeSearchHolder = state.recipeSearchHolder.copy(searchPage = 0, loadedAll = false),
                recipeSearchPage = Response2.Loading,
            )
            // The recipes tab's A-Z / Z-A switch.
            is RecipeEvent.SortOrderChanged -> if (state.pagesHolder.current != ListTab.RECIPES) state else state.copy(
                recipeSearchHolder = state.recipeSearchHolder.copy(
                    orderType = if (event.sortOrderModel == SortOrderModel.ALPHABETIC_INVERSE) SortOrder.ZA else SortOrder.AZ, searchPage = 0
                )
            )
            // A first page of the search replaces the list, unless a search with another query, order or tags has started since it was asked.
            is SearchState.SearchResults -> if (event.queryText != recipeQuery || event.order != state.recipeSearchHolder.orderType || event.tags != recipeTags) state else state.copy(
                recipeSearchPage = if (event.recipes.isEmpty()) Response2.Empty
                else Response2.Success(listOf(EatableGroup(EatableType.Unassigned, event.recipes))),
                recipeSearchHolder = state.recipeSearchHolder.copy(loadedAll = event.showAll),
            )
            is SearchState.FailureState -> state.copy(recipeSearchPage = Response2.Error(event.error))
            // A next page of the search is appended to the recipes already listed, unless a search with another query, order or tags has started since.
            is SearchState.SearchResultsWithCount -> if (event.queryText != recipeQuery || event.order != state.recipeSearchHolder.orderType || event.tags != recipeTags) state else state.copy(
                recipeSearchPage = Response2.Success(
                    listOf(EatableGroup(EatableType.Unassigned, state.recipeSearchItemsSource() + event.recipes))
                ),
                recipeSearchHolder = state.recipeSearchHolder.copy(searchPage = event.count, loadedAll = event.showAll),
            )
            else -> state
        }

    private fun ConsumableSelectorState.recipeSearchItemsSource() =
        recipeSearchPage.dataOrNull().orEmpty().flatMap { it.eatables }

    /** The recipe groups of the tab, each ordered by name as the switch says. */
    private fun loadRecipeGroups(state: ConsumableSelectorState) = launchOnIo {
        recipeGroupsUseCase.execute(DaySummaryRequest(state.recipeSearchHolder.orderType.toNameOrder()))
            .onSuccess { result ->
                val groups = result.recipeGroups.map { it.toDomain() }
                val folded = filterRecipeIdsUseCase.execute(groups.mapNotNull { it.type.toGroup()?.toModel() }).getOrDefault(emptySet())
                emitEvent(SearchState.ResultsReceived(groups + folded.map { it.fromModel() }))
                result.recipeLikes.forEach { emitEvent(RecipeEvent.LikeUpdated(it.toConsumableKey() to EatableLike(it.isLiked, it.likeCount))) }
            }
            .onFailure { emitEvent(SearchState.ErrorLoadingRecipes(it)) }
    }

    /** The user's favourites, in the order and for the meal that the favourites tab's filter asks. */
    private fun loadFavorites(state: ConsumableSelectorState) = launchOnIo {
        getFavoritesUseCase.execute(BreakdownSortSettings(state.filters.favorites.sortOrderModel, state.filters.favorites.type))
            .onSuccess { emitEvent(SearchState.ItemsChanged(it.items)) }
    }

    /** One page of the recipes with the query and any applied tags (the server's recipe search); a first page keeps its query as [recipeQuery]. */
    private fun searchRecipes(state: ConsumableSelectorState, page: Int, query: String = state.recipeSearchHolder.query.also { recipeQuery = it }, tags: Set<Source> = recipeTags) = launchOnIo {
        val order = state.recipeSearchHolder.orderType.toNameOrder()
        recipeSearchUseCase.execute(RecipeSearchUseCase.Parameters(query, page, tags.map { it.mapSource() }, order))
            .onSuccess { (dtos, likes) ->
                val recipes = dtos.map { it.toRecord().toEntity() }
                likes.forEach { emitEvent(RecipeEvent.LikeUpdated(it.toConsumableKey() to EatableLike(it.isLiked, it.likeCount))) }
                // An empty page means the list is complete.
                emitEvent(
                    if (page == 0) SearchState.SearchResults(recipes, recipes.isEmpty(), query, tags, state.recipeSearchHolder.orderType)
                    else SearchState.SearchResultsWithCount(recipes, recipes.isEmpty(), query, tags, page, state.recipeSearchHolder.orderType)
                )
            }
            .onFailure { emitEvent(SearchState.FailureState(it)) }
    }

    private fun SortOrder.toNameOrder() = if (this == SortOrder.ZA) NameOrder.ZA else NameOrder.AZ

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
            // Typed text gets the backend's suggestions; an emptied line offers the search history.
            is RecipeEvent.TextInput -> launchOnIo {
                (if (event.text.isBlank()) searchSuggestionsUseCase.execute()
                else getSearchResultsUseCase.execute(SuggestionRequest(event.text)).map { it.products })
                    .onSuccess { emitEvent(SearchState.SuggestionsLoaded(it)) }
            }
            // A picked suggestion is searched as if submitted.
            is RecipeEvent.SelectionChanged -> sendEvent(RecipeEvent.TextEntered(event.text))
            is RecipeEvent.BarcodeScanned -> launchOnIo {
                findFromBarcodeUseCase.execute(event.text)
                    .onSuccess { emitEvent(SearchState.ItemsFiltered(it)) }
                    .onFailure { emitEvent(SearchState.ErrorState(it)) }
            }
            // The basket is logged to the meal the selector was opened for, then the selector closes (GoBack:
            // the tabs take Dismiss as the camera permission request).
            // The logged basket also goes to the backend's tracking (NavigateTo: the host hands it to the entry flow),
            // each item with the query of the page shown at Save.
            is RecipeEvent.Save -> launchOnIo {
                val candidates = NutrientSelector.Defaults.collectCandidates(state)
                val tracked = TrackedNutritionData(candidates.map {
                    (state.activeAction ?: Query.Empty) to EntryUsage(it.source, it.serving.servingAmount, it.source.servings[it.serving.servingPosition])
                }, state.global.currentBreakdown)
                foodSearchAnalyticsUseCase.execute(
                    MealSuggestionsState(state.global.currentBreakdown, candidates, state.eatableLikes)
                ).onSuccess { launchOnMain { publishEvent(SearchEffect.NavigateTo(tracked)); publishEvent(SearchEffect.GoBack) } }
            }
            // A quick food made in the selector is logged the same way, alone, with the amount typed for it.
            is RecipeEvent.CandidateSelected -> launchOnIo {
                foodSearchAnalyticsUseCase.execute(MealSuggestionsState(state.global.currentBreakdown, listOf(event.candidate), state.eatableLikes))
                    .onSuccess { launchOnMain { publishEvent(SearchEffect.GoBack) } }
            }
            // The search tab opens on its search line where it shows its first page, most used, which has none.
            is RecipeEvent.NewTabSelected -> if (event.newTab == ListTab.RECIPES) loadRecipeGroups(state)
            else if (event.newTab == ListTab.FAVORITES) loadFavorites(state)
            else if (event.newTab == ListTab.SEARCH && state.pagesHolder.search == ConsumableSelectorState.SelectorSource.SearchSource.MostUsedSource) launchOnMain { emitEvent(SearchState.SearchTabOpened(ConsumableSelectorState.SelectorSource.SearchSource.SearchAllSource)) }
            is RecipeEvent.GroupTypeChanged -> launchOnIo { SelectionCoroutine(this, event, state)() }
            is RecipeEvent.ApplySelectRecipeTags -> {
                // Tags named again (the recipes tab knows only names) keep the ids they were applied with.
                recipeTags = event.tags.map { t -> recipeTags.firstOrNull { (it as? Source.Remote)?.name == (t as? Source.Remote)?.name } ?: t }.toSet()
                if (event.tags.isNotEmpty()) searchRecipes(state, 0)
            }
            is RecipeEvent.SortOrderChanged -> if (state.pagesHolder.current == ListTab.RECIPES) {
                if (state.pagesHolder.recipes == ConsumableSelectorState.SelectorSource.RecipesSource.RecipeSearchSource) searchRecipes(state, 0)
                else loadRecipeGroups(state)
            }
            is RecipeEvent.Submit -> searchRecipes(state, 0)
            // The list (tags applied or a query submitted) asks for the page after the one it shows, until an empty page ended it.
            is RecipeEvent.RequestNextRecipeSearchPage -> if (!state.recipeSearchHolder.loadedAll) {
                searchRecipes(state, event.currentPage + 1, recipeQuery)
            }
            // A tapped item opens its info sheet (the hosts' ShowGoals): its serving as picked, whether it is in the basket, its like.
            is RecipeEvent.EatableSelected -> {
                val key = event.eatable.toConsumableKey()
                publishEvent(SearchEffect.ShowGoals(state.toCandidate(key, event.eatable), key in state.selected, state.eatableLikes[key]))
            }
            // A food row's tap (the lists' onCandidateClick) opens the same sheet.
            is RecipeEvent.ModelUpdated -> handleEvent(RecipeEvent.EatableSelected(event.model.source), state)
            is RecipeEvent.AddTag -> publishEvent(SearchEffect.ShowTagSelector(recipeTags))
            // The tabs open a new recipe in the editor on OpenBarcodeScanner (HomeFragment).
            is RecipeEvent.CreateRecipe -> publishEvent(SearchEffect.OpenBarcodeScanner)
            // A recipe saved in that editor (new, copied or edited) is listed in the tab's groups: "My recipes".
            is RecipeEvent.NewRecipeHasCreated -> loadRecipeGroups(state)
            // The barcode button (a search tap) asks for the camera: the tabs take Dismiss as the permission request.
            is RecipeEvent.Edit -> publishEvent(SearchEffect.Dismiss)
            // ShowSettings is the purchase sheet (BaseListFragment).
            is RecipeEvent.BecomeProClicked -> publishEvent(SearchEffect.ShowSettings)
            // A heart stores the item's favourite flag, as the info sheet does, and the favourites tab, if shown, loads
            // again; the basket stays as it is.
            is RecipeEvent.FavoriteToggled -> launchOnIo {
                setFavoriteUseCase.execute(when (val e = event.eatable) {
                    is app.nutrition.Food -> e.copy(isFavorite = event.favorite)
                    is app.nutrition.Recipe -> e.copy(isFavorite = event.favorite)
                })
                if (state.pagesHolder.current == ListTab.FAVORITES) loadFavorites(state)
            }
            // A recipe row's menu: edit and copy open the editor on the recipe (HomeFragment), delete asks first
            // (BaseListFragment), then the recipe is deleted and the lists that showed it load again.
            is RecipeEvent.RecipeEditRequested -> publishEvent(SearchEffect.EditRecipe(event.model))
            is RecipeEvent.RecipeCopyRequested -> publishEvent(SearchEffect.CopyRecipe(event.recipe))
            is RecipeEvent.RecipeRemoved -> publishEvent(SearchEffect.ShowRecipe(event.recipe))
            // One's own food (a quick food) the same way: its sheet's trash or row's remove asks first (BaseListFragment).
            is RecipeEvent.RecipeModelLoaded -> publishEvent(SearchEffect.ShowFoodModel(event.model))
            is RecipeEvent.EatableRemoved -> launchOnIo {
                deleteEntryUseCase.execute(event.eatable)
                loadFavorites(state)
                loadRecipeGroups(state)
            }
            else -> {}
        }
    }
}
