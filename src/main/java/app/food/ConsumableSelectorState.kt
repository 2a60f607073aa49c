/*
 * Holds one immutable snapshot of a food and recipe picker: search text, the active tab and
 * source, each loaded page wrapped in a Response, the user's selections with their serving
 * overrides, and account limits in Global. Lazy properties turn each page into a flat list of
 * ListItem rows through the shared buildItems helper. That helper adds group headers and footers,
 * drops rows of collapsed groups, swaps the blocked entry for a loading placeholder and flags
 * candidates whose carbs would pass the goal. Changes go through copy, and each lazy list is
 * computed at most once per instance.
 */
package app.food

import app.diet.CategoryNode
import app.diet.ConsumableKey
import app.diet.toConsumableKey
import app.model.calories.Carbohydrate
import app.nutrition.Entry
import app.nutrition.EatableLike
import app.nutrition.Filter
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.ListItem
import app.nutrition.MealType
import app.nutrition.NutritionGoal
import app.nutrition.Query
import app.nutrition.Recipe
import app.nutrition.SortOrder
import app.settings2.AppOptionsDao
import java.math.BigDecimal
import java.math.RoundingMode
import post.EatableGroup
import post.EatableType
import post.GroupSelection
import post.toGroup
import result.Response2 as Response
import result.dataOrNull

/**
 * The appFavorites, modified and selected overrides from NutrientSelector feed both the limit
 * checks and the carb math in buildItems. Every page defaults to Response.Loading.
 */
data class ConsumableSelectorState(
    val foodSearchString: String = "",
    val foodAutocomplete: Autocomplete = Autocomplete(),
    val searchContainerState: SearchContainerState = SearchContainerState.SEARCH,
    val global: Global = Global(),
    val pagesHolder: PagesHolder = PagesHolder(),
    val categories: List<Any> = listOf(),
    val filters: Filters = Filters(),
    val paginationHolder: PaginationHolder = PaginationHolder(),
    val eatableLikes: MapConsumableLike = mapOf(),
    override val appFavorites: Set<ConsumableKey> = setOf(),
    override val modified: MapOverridden = mapOf(),
    override val selected: MapConsumable = mapOf(),
    val lastSelectedRecipe: Recipe? = null,
    val isNestedSearch: Boolean = false,
    val recipeSearchHolder: RecipeSearch = RecipeSearch(),
    val collapsedGroups: Set<GroupSelection> = setOf(),
    val selectorTracks: MapSelector = mapOf(),
    private val _blockerPosition: Pair<ConsumableKey, SelectorSource>? = null,
    val favoritesPage: Response<List<EatableGroup>> = Response.Loading,
    val historyPage: Response<List<EatableGroup>> = Response.Loading,
    val recipeGroupsPage: Response<List<EatableGroup>> = Response.Loading,
    val recipeSearchPage: Response<List<EatableGroup>> = Response.Loading,
    val searchPage: Response<List<EatableGroup>> = Response.Loading,
    val barcodesPage: Response<List<EatableGroup>> = Response.Loading,
    val bufferOfSelected: Response<List<EatableGroup>> = Response.Loading
) : NutrientSelector {

    // True only when the limit rule applies and the countMapItems() result plus today's consumed
    // count is strictly above freeTrialMealsCount. For example, with a limit of 3, two selected
    // and two eaten today, 4 > 3 gives true. Unlike canBeSelected, this check ignores
    // isNestedSearch.
    val isLimitExceeded: Boolean by lazy {
        selected.countMapItems() + global.todayConsumedCount > global.freeTrialMealsCount &&
                isCarbLimitApplied()
    }


    // Maps the current tab and search source to the query to run. MostUsed, Recent and Popular
    // search sources give null, and so does any tab other than SEARCH or FAVORITES.
    val activeAction: Query? by lazy {
        run {
            when (pagesHolder.current) {
                ListTab.SEARCH -> {
                    when (pagesHolder.search) {
                        SelectorSource.SearchSource.BarcodeSource -> Query.Empty
                        SelectorSource.SearchSource.HistorySource -> Query.History(filters.history)
                        SelectorSource.SearchSource.SearchAllSource -> Query.WebSearch(foodSearchString)
                        else -> null
                    }
                }

                ListTab.FAVORITES -> Query.Favorites(filters.favorites)
                else -> null
            }
        }
    }

    // Non-custom search results are de-duplicated by their product id
    val searchItems: List<ListItem> by lazy {
        // Walks the rows in order and keeps only the first candidate for each remoteId, so later
        // duplicates from other groups are dropped.
        run {
            val groups = searchPage.dataOrNull()
            // The set is only sized from the group count when data is present. Its capacity does
            // not limit how many ids it can hold.
            val seenProductIds = if (groups != null) HashSet<Long>(groups.size) else HashSet<Long>()
            searchPage.buildItems(activeBlocker, SelectorSource.SearchSource.SearchAllSource)
                .filter { item ->
                    var keep = true
                    if (item is ListItem.ConsumableCandidate) {
                        // Custom foods are never de-duplicated.
                        if (item.eatable.source.id.getSourceId() !is FoodKey.Custom) {
                            val entity = item.eatable.source
                            // A null remoteId is never in the set and is never added to it, so
                            // entries without one are always kept. With remoteIds 7, 7 and null,
                            // the rows kept are the first 7 and the null entry.
                            keep = entity.fullId.remoteId !in seenProductIds
                            entity.fullId.remoteId?.let { seenProductIds.add(it) }
                        }
                    }
                    keep
                }
        }
    }

    // Only this list passes withHeaders, so it is the only one that gets ExpandableHeader and
    // ExpandableFooter rows. It never shows a blocker placeholder.
    val recipeGroupItems: List<ListItem> by lazy {
        recipeGroupsPage.buildItems(
            blockerKey = null,
            pageMarker = SelectorSource.RecipesSource.RecipeGroupsSource,
            withHeaders = true
        )
    }

    val recipeSearchItems: List<ListItem> by lazy {
        recipeSearchPage.buildItems(
            blockerKey = null,
            pageMarker = SelectorSource.RecipesSource.RecipeSearchSource
        )
    }

    // Passing an expandableMarker lets a non-premium user see a free-trial Banner after the rows
    // whenever the groups report hasNonEmpty().
    val historyItems: List<ListItem> by lazy {
        historyPage.buildItems(
            blockerKey = activeBlocker,
            pageMarker = SelectorSource.SearchSource.HistorySource,
            expandableMarker = SelectorSource.SearchSource.HistorySource
        )
    }

    val barcodeItems: List<ListItem> by lazy {
        barcodesPage.buildItems(
            blockerKey = activeBlocker,
            pageMarker = SelectorSource.SearchSource.BarcodeSource
        )
    }

    val favoriteItems: List<ListItem> by lazy {
        favoritesPage.buildItems(
            blockerKey = activeBlocker,
            pageMarker = SelectorSource.FavoritesSource,
            expandableMarker = SelectorSource.FavoritesSource
        )
    }

    // No pageMarker is given, so a blocker from any source matches an entry here.
    val bufferedItems: List<ListItem> by lazy {
        bufferOfSelected.buildItems(activeBlocker)
    }


    val catalogueItems: List<CategoryNode> by lazy {
        // categories is typed List<Any>, so this keeps only the CategoryNode elements.
        categories.filterIsInstance<CategoryNode>()
    }

    // A getter that is recomputed on each access. Outside the limit rule, or inside a nested
    // search, no entry is replaced by a placeholder.
    val activeBlocker: Pair<ConsumableKey, SelectorSource>?
        get() = if (isCarbLimitApplied() && !isNestedSearch)
            _blockerPosition
        else null


    // A Food is refused once the count already reaches the limit. A Recipe is refused if adding
    // all its ingredients would go past it. With a limit of 3 and a count of 2, a food is allowed
    // (2 >= 3 is false), but a two-ingredient recipe is refused (4 > 3). A nested search lifts
    // both limits.
    fun canBeSelected(eatable: Entry): Boolean {
        val count = selected.countMapItems() + global.todayConsumedCount
        val overLimit = when (eatable) {
            is Food -> count >= global.freeTrialMealsCount
            is Recipe -> count + eatable.ingredients.size > global.freeTrialMealsCount
        }
        return !(overLimit && isCarbLimitApplied() && !isNestedSearch)
    }

    // The limits apply only to non-premium users while _blockAddition is set.
    private fun isCarbLimitApplied(): Boolean =
        !global.isUserPremium && global._blockAddition

    // Rounds to two decimals with half-even rounding, so each carb comparison below is made at the
    // same scale.
    private fun Float.to2Trail(): BigDecimal =
        this.toBigDecimal().setScale(2, RoundingMode.HALF_EVEN)

    private fun Response<List<EatableGroup>>.buildItems(
        blockerKey: Pair<ConsumableKey, SelectorSource>?,
        pageMarker: SelectorSource? = null,
        expandableMarker: ExpandableMarker? = null,
        withHeaders: Boolean = false,
        hideEmptyGroups: Boolean = false
    ): List<ListItem> {
        // If there is no data, a Loading response becomes a single EmptyItem row and any other
        // response becomes an empty list.
        val groups: List<EatableGroup> = dataOrNull()
            ?: return if (this is Response.Loading) listOf(ListItem.EmptyItem) else emptyList()
        // An Empty response that still carries data gets a trailing EmptyItem after its groups.
        val includeEmpty = this is Response.Empty
        val showFreeTrialFooter =
            expandableMarker != null && !global.isUserPremium && groups.hasNonEmpty()

        // The capacity is only an estimate, because a group can add many rows and the list grows
        // as needed.
        val column = ArrayList<ListItem>(
            groups.size + if (showFreeTrialFooter) 1 else if (includeEmpty) 1 else 0
        ).apply {
            // Keys whose selected carbs still fit into the goal
            val fittingKeys = LinkedHashSet<ConsumableKey>()
            var selectedCarbs: BigDecimal = BigDecimal.ZERO
            // Adds up the carbs of the current selections in map order. A key joins fittingKeys
            // while the running total plus carbs already eaten stays within the goal. For example,
            // with a goal of 50, 30 eaten and selections A at 15 and B at 10, A fits (45) and B
            // does not (55). Selections without a modified entry are skipped.
            for ((key, value) in selected) {
                val modification = modified[key] ?: continue
                val amount = modification.servingAmount
                val portion = value.servings[modification.servingPosition]
                val nutrients = portion.servingNutrients
                // Scales carbs per portion by serving amount over units. For example, 20 g for a
                // 2-unit portion with an amount of 3 gives 30.00. countNetCarbs chooses net or
                // total carbs.
                val carbs = ((if (global.countNetCarbs) nutrients.netCarbs else nutrients.carbohydrate) *
                        amount / portion.numberOfUnits).to2Trail()
                selectedCarbs += carbs
                val withConsumed = selectedCarbs + global.totalCarbsConsumed.toGrams().to2Trail()
                if (withConsumed <= global.goals.carbsGrams.to2Trail()) {
                    fittingKeys.add(key)
                }
            }

            for (group in groups) {
                // Collapse state is checked even when withHeaders is false, so a collapsed group
                // hides its rows in every list.
                val isUncollapsed = group.type.toGroup() !in collapsedGroups
                val header = if (withHeaders) ListItem.Expandable.ExpandableHeader(
                    groupType = group.type,
                    isExpanded = isUncollapsed
                ) else null
                val footer = if (isUncollapsed && withHeaders) ListItem.Expandable.ExpandableFooter(group.type)
                else null

                // Shared groups are always hidden when empty. Other groups are hidden only if
                // hideEmptyGroups is set.
                val hideWhenEmpty = hideEmptyGroups || group.type == EatableType.Shared
                if (group.eatables.isNotEmpty() || !hideWhenEmpty) {
                    header?.let(::add)

                    for (e in group.eatables) {
                        val key: ConsumableKey = e.toConsumableKey()
                        // The entry at the blocker position is replaced by a placeholder item
                        val blocked = blockerKey != null && blockerKey.first == key &&
                                (pageMarker == blockerKey.second || pageMarker == null)

                        // The entry matches when its key equals the blocker key and its source
                        // matches the pageMarker, or no pageMarker was given. A matched entry
                        // becomes a LoadingItem, which is added even when its group is collapsed.
                        val listItem: ListItem? = if (blocked) {
                            ListItem.LoadingItem
                        } else {
                            // Copies the entry with isFavorite set from appFavorites.
                            val item = when (e) {
                                is Food -> e.copy(isFavorite = key in appFavorites)
                                is Recipe -> e.copy(isFavorite = key in appFavorites)
                            }

                            val model = toCandidate(key, item)
                            val eatable = model.food
                            val nutrients = eatable.servingNutrients
                            val candidateCarbs =
                                ((if (global.countNetCarbs) nutrients.netCarbs else nutrients.carbohydrate) *
                                        model.serving.servingAmount / eatable.numberOfUnits).to2Trail()
                            // The candidate is added to the carbs of all current selections but
                            // not to carbs already eaten. That sum is compared with the goal minus
                            // carbs eaten. With a goal of 50 and 30 eaten, 20.00 is left. With 15
                            // selected and a 6 g candidate, 21 > 20 flags it, unless it has zero
                            // carbs or is already among fittingKeys.
                            val newTotal = selectedCarbs + candidateCarbs
                            val carbsLeft = global.goals.carbsGrams - global.totalCarbsConsumed.toGrams()

                            // Rows of a collapsed group, apart from a blocked one, produce
                            // nothing.
                            if (isUncollapsed) {
                                ListItem.ConsumableCandidate(
                                    eatable = model,
                                    candidateCarbs != BigDecimal.ZERO.setScale(2) &&
                                            key !in fittingKeys &&
                                            newTotal > carbsLeft.to2Trail(),
                                    eatableLikes[key] ?: EatableLike.empty
                                )
                            } else null
                        }

                        listItem?.let(::add)
                    }

                    footer?.let(::add)
                }
            }

            if (includeEmpty) add(ListItem.EmptyItem)

            // When shown, the banner always comes last, after any EmptyItem.
            val bannerMarker = if (showFreeTrialFooter) expandableMarker else null
            if (bannerMarker != null) add(
                ListItem.Banner(global.freeTrialMealsCount, bannerMarker)
            )
        }

        return column
    }



    // Lists only the constructor properties, so printing a state never forces the lazy lists.
    override fun toString(): String = "ConsumableSelectorState(foodSearchString=$foodSearchString, " +
            "foodAutocomplete=$foodAutocomplete, searchContainerState=$searchContainerState, " +
            "global=$global, pagesHolder=$pagesHolder, categories=$categories, filters=$filters, " +
            "paginationHolder=$paginationHolder, eatableLikes=$eatableLikes, " +
            "appFavorites=$appFavorites, modified=$modified, selected=$selected, " +
            "lastSelectedRecipe=$lastSelectedRecipe, isNestedSearch=$isNestedSearch, " +
            "recipeSearchHolder=$recipeSearchHolder, collapsedGroups=$collapsedGroups, " +
            "selectorTracks=$selectorTracks, _blockerPosition=$_blockerPosition, " +
            "favoritesPage=$favoritesPage, historyPage=$historyPage, recipeGroupsPage=$recipeGroupsPage, " +
            "recipeSearchPage=$recipeSearchPage, searchPage=$searchPage, " +
            "barcodesPage=$barcodesPage, " +
            "bufferOfSelected=$bufferOfSelected)"

    data class Autocomplete(
        val autocompleteVisible: Boolean = false,
        val items: List<SearchSuggestionItem> = listOf()
    )


    data class RecipeSearch(
        val query: String = "",
        val orderType: SortOrder = SortOrder.AZ,
        val tags: Set<String> = setOf(),
        val searchPage: Int = -1,
        val loadedAll: Boolean = false,
    )

    // FavoritesSource, every RecipesSource and HistorySource implement ExpandableMarker.
    // buildItems takes that marker both to decide on the free-trial banner and to tag it.
    sealed interface ExpandableMarker
    interface SelectableMarker
    interface PageMarker : SelectableMarker


    // _blockAddition together with a non-premium account switches on every limit check.
    // goals.carbsGrams and totalCarbsConsumed drive the carb flagging in buildItems.
    data class Global(
        val currentBreakdown: MealType = MealType.NO_BREAKDOWN,
        val goals: NutritionGoal = NutritionGoal.UnsetGoal,
        val totalCarbsConsumed: Carbohydrate = Carbohydrate(0f),
        val countNetCarbs: Boolean = true,
        val todayConsumedCount: Int = 0,
        val _blockAddition: Boolean = true,
        val isUserPremium: Boolean = false,
        val freeTrialMealsCount: Int = AppOptionsDao.defaultCount
    )

    data class Filters(
        val history: Filter = Filter(),
        val favorites: Filter = Filter(),
        val recipes: Filter = Filter(),
    )

    data class PagesHolder(
        val current: ListTab = ListTab.SEARCH,
        val search: SelectorSource.SearchSource = SelectorSource.SearchSource.MostUsedSource,
        val favorites: SelectorSource = SelectorSource.FavoritesSource,
        val recipes: SelectorSource.RecipesSource = SelectorSource.RecipesSource.RecipeGroupsSource,
        val categories: SelectorSource.CategorySource = SelectorSource.CategorySource.AllCategories
    ) {
        /**
         * Returns the source stored for whichever tab is current. The when covers all four tabs,
         * so there is no fallback branch.
         */
        val currentSource: SelectorSource
            get() = run {
                when (current) {
                    ListTab.SEARCH -> search
                    ListTab.FAVORITES -> favorites
                    ListTab.RECIPES -> recipes
                    ListTab.CATALOGUE -> categories
                }
            }
    }


    data class PaginationHolder(
        val webPagination: Pagination = Pagination()
    )

    data class Pagination(
        val currentPage: Int = 0,
        val totalPages: Int = -1
    ) {
        /**
         * A totalPages of -1 always means no next page. Otherwise there is a next page while
         * currentPage is below the total. Page 2 of 3 gives true, and page 3 of 3 gives false.
         */
        fun hasNextPage(): Boolean {
            return currentPage < totalPages && totalPages != -1
        }

        companion object
    }

    // The sealed hierarchy groups the sources by tab. The marker interfaces each object carries
    // decide which lists may tag a banner or match a blocker.
    sealed interface SelectorSource {

        object FavoritesSource : SelectorSource, ConsumableSelectorState.ExpandableMarker,
            ConsumableSelectorState.PageMarker, ConsumableSelectorState.SelectableMarker


        sealed interface RecipesSource : SelectorSource,
            ConsumableSelectorState.ExpandableMarker, ConsumableSelectorState.SelectableMarker {
            object RecipeGroupsSource : RecipesSource
            object RecipeSearchSource : RecipesSource
        }


        sealed interface SearchSource : SelectorSource {
            object BarcodeSource : SearchSource
            object SearchAllSource : SearchSource, ConsumableSelectorState.PageMarker
            object MostUsedSource : SearchSource
            object RecentSource : SearchSource
            object PopularSource : SearchSource

            object HistorySource : SearchSource, ConsumableSelectorState.PageMarker,
                ConsumableSelectorState.SelectableMarker, ConsumableSelectorState.ExpandableMarker
        }

        sealed interface CategorySource : SelectorSource {
            object AllCategories : CategorySource
            object OtherCategories : CategorySource
        }
    }

}
