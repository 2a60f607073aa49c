/*
 * Renders the recipe tab of a food selector as a search bar, an optional row of search tags, and a
 * scrolling list of recipe groups or search results. RecipeSearchHolder observes the selector
 * state and uses the active recipes source to choose which item list and which page state to show.
 * It forwards each user action to RecipeSearchCallback and passes the result to RecipeSearch,
 * which lays out the screen. RecipeSearch also resets the scroll position when the tab or sort
 * order changes, and in search mode it asks for the next page as the list nears its end. Each list
 * row is drawn by ConsumableSearchItem according to the item's type.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.LiveData
import androidx.compose.runtime.livedata.observeAsState

import androidx.compose.material.CircularProgressIndicator
import app.ui.controls.AnnotatedTextLabel as AppAnnotatedText
import app.ui.controls.TextLabel as AppText
import app.ui.controls.TextInput
import app.diet.ConsumableKey as Consumable
import app.diet.toConsumableKey
import app.food.ConsumableSelectorState.SelectorSource.RecipesSource
import app.foodinfo.ui.carbsInfoText
import app.nutrition.FoodKey
import app.nutrition.ListItem as ConsumableItem
import app.food.ConsumableSelectorState
import foodselector.RecipeSearchCallback
import post.EatableType as RecipeGroupType
import keto.droid.zenrovel.com.ketodiettracker.R
import app.ui.food.FavoriteCheckbox as FavoriteButton
import app.ui.food.MealCard
import app.ui.food.CircleCheckboxStateless as SelectButton
import app.nutrition.Candidate as EatableCandidate
import app.nutrition.NutritionGoal as Goals
import app.nutrition.SortOrder as OrderType
import app.nutrition.Source as SearchTag
import androidx.compose.material.ripple as rememberAppRipple
import result.Response2 as ScreenState
import theme.LocalDesignColors
import app.design.LocalThemeTypography

/**
 * Covers a recipe card with the main colour at 95% alpha. The whole surface is one click target
 * that calls onClick. showBlockerText only hides or shows the image above the text row; the
 * annotated text and arrow are always drawn.
 */
@Composable
fun BlockerCard(
    showBlockerText: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = LocalDesignColors.current
    Column(
        modifier = Modifier
            .background(colors.appColorMain.copy(alpha = 0.95f))
            .clickable { onClick() }
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // EatableCard passes whether the recipe has an image URL here, so a card without an image
        // gets only the text row.
        if (showBlockerText) {
            Image(
                painter = painterResource(id = R.drawable.ic_avocato_pro),
                contentDescription = null,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Builds one string from three resources with only the middle one in bold, so a
            // translation must keep the surrounding fragments meaningful on their own.
            AppAnnotatedText(
                Modifier,
                buildAnnotatedString {
                    append(stringResource(id = R.string.moreMealsAvalible))
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(id = R.string.pro))
                    }
                    append(stringResource(id = R.string.users))
                },
                LocalDesignColors.current.appColorClear,
                TextAlign.Center,
            )
            Image(
                painter = painterResource(id = R.drawable.ic_on_primary_arrow_right),
                contentDescription = null
            )
        }
    }
}

/**
 * Draws the lazy list of recipe rows, passing every callback and flag through unchanged to
 * ConsumableSearchItem. Item keys come from hashCode, so two items with equal hash codes in one
 * list would give duplicate keys, which LazyColumn does not accept. The caller owns scrollState so
 * that it can reset and observe the scroll position.
 */
@Composable
fun ConsumableSearchItems(
    consumables: List<ConsumableItem>,
    selectedConsumeable: Consumable?,
    scrollState: LazyListState,
    onGroupClicked: (RecipeGroupType) -> Unit,
    onViewMoreClicked: (RecipeGroupType) -> Unit,
    onRecipeClicked: (EatableCandidate) -> Unit,
    onRecipeSelected: (EatableCandidate, Boolean) -> Unit,
    onAddedToFavorites: (EatableCandidate, Boolean) -> Unit,
    onBecomeProClicked: () -> Unit,
    isProUser: Boolean,
    goals: Goals,
    countNetCarbs: Boolean = true,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = scrollState,
        contentPadding = PaddingValues(bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        items(consumables, key = { it.hashCode() }) { item ->
            ConsumableSearchItem(
                item = item,
                selectedConsumeable = selectedConsumeable,
                onGroupClicked = onGroupClicked,
                onViewMoreClicked = onViewMoreClicked,
                onRecipeClicked = onRecipeClicked,
                onRecipeSelected = onRecipeSelected,
                onAddedToFavorites = onAddedToFavorites,
                onBecomeProClicked = onBecomeProClicked,
                isProUser = isProUser,
                goals = goals,
                countNetCarbs = countNetCarbs,
            )
        }
        // This trailing spacer has no size except the navigation-bar inset, so the last recipe can
        // scroll clear of the system bar. The bottom content padding of 12dp sits below it.
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

/**
 * Bridges the LiveData state to the stateless RecipeSearch. Each lambda forwards one action to the
 * callback. Some lambdas also attach state the callback needs, such as the current tags or the
 * current sort order.
 */
@Composable
fun RecipeSearchHolder(
    consumableSelectorState: LiveData<ConsumableSelectorState>,
    callback: RecipeSearchCallback,
) {
    // Until the LiveData emits, the screen composes with a default ConsumableSelectorState, so the
    // first frame shows whatever that default holds.
    val state by consumableSelectorState.observeAsState(ConsumableSelectorState())
    // pagesHolder.recipes decides everything shown here. For example, RecipeSearchSource selects
    // recipeSearchItems here and recipeSearchPage below, so the items and the page state always
    // come from the same source.
    val consumableItems = when (state.pagesHolder.recipes) {
        RecipesSource.RecipeGroupsSource -> state.recipeGroupItems
        RecipesSource.RecipeSearchSource -> state.recipeSearchItems
    }
    // activeBlocker pairs a consumable key with the source that raised it. A blocker whose source
    // is not a recipes source is ignored, so it never puts an overlay on a recipe card. The key is
    // matched per card in ConsumableSearchItem.
    val selectedConsumeable = state.activeBlocker
        ?.takeIf { it.second is RecipesSource }
        ?.first
    val recipesScreenState = when (state.pagesHolder.recipes) {
        RecipesSource.RecipeGroupsSource -> state.recipeGroupsPage
        RecipesSource.RecipeSearchSource -> state.recipeSearchPage
    }
    // isLoading is true for both Loading and LoadingData of any type. RecipeSearch uses it only to
    // hold back a page request.
    val isLoading = recipesScreenState is ScreenState.Loading || recipesScreenState is ScreenState.LoadingData<*>
    RecipeSearch(
        consumableItems = consumableItems,
        screenState = recipesScreenState,
        selectedConsumeable = selectedConsumeable,
        tabPage = state.pagesHolder.recipes,
        orderType = state.recipeSearchHolder.orderType,
        onRecipeSelected = { recipe, selected -> callback.recipeActions.onRecipeSelected(recipe, selected) },
        onRecipeClicked = { recipe -> callback.recipeActions.onRecipeClicked(recipe) },
        onGroupClicked = { callback.onGroupClicked(it) },
        onBecomeProClicked = { callback.recipeActions.onBecomeProClicked() },
        onQueryChange = { callback.onQueryChange(it) },
        onQueryClear = { callback.onQueryClear() },
        onSubmitSearch = { callback.onSubmitSearch() },
        onAddTag = { callback.onAddTag() },
        onCreateRecipe = { callback.onCreateRecipe() },
        onTagRemove = { callback.onTagRemove(it, state.recipeSearchHolder.tags) },
        onRemoveAllTags = { callback.onRemoveAllTags() },
        onLoadMore = { callback.onLoadMore(it) },
        onViewMore = { callback.onViewMore(it) },
        onAddedToFavorites = { recipe, isFavorite ->
            callback.recipeActions.onAddedToFavorites(recipe.source, isFavorite)
        },
        onSortTypeSwitch = { callback.onSortTypeSwitch(state.recipeSearchHolder.orderType) },
        searchHolder = state.recipeSearchHolder,
        goals = state.global.goals,
        isProUser = state.global.isUserPremium,
        isLoading = isLoading,
        countNetCarbs = state.global.countNetCarbs,
    )
}

/**
 * Stateless screen body. The search bar stays fixed at the top, and the rest of the height goes to
 * the tag row plus either the list or the empty-state text.
 */
@Composable
fun RecipeSearch(
    consumableItems: List<ConsumableItem>,
    screenState: ScreenState<*>,
    selectedConsumeable: Consumable?,
    tabPage: RecipesSource,
    orderType: OrderType,
    onRecipeSelected: (EatableCandidate, Boolean) -> Unit,
    onRecipeClicked: (EatableCandidate) -> Unit,
    onGroupClicked: (RecipeGroupType) -> Unit,
    onBecomeProClicked: () -> Unit,
    onQueryChange: (String) -> Unit,
    onQueryClear: () -> Unit,
    onSubmitSearch: () -> Unit,
    onAddTag: () -> Unit,
    onCreateRecipe: () -> Unit,
    onTagRemove: (SearchTag) -> Unit,
    onRemoveAllTags: () -> Unit,
    onLoadMore: ((Int) -> Unit)?,
    onViewMore: (RecipeGroupType) -> Unit,
    onAddedToFavorites: (EatableCandidate, Boolean) -> Unit,
    onSortTypeSwitch: () -> Unit,
    searchHolder: ConsumableSelectorState.RecipeSearch,
    goals: Goals,
    isProUser: Boolean,
    isLoading: Boolean,
    countNetCarbs: Boolean = true,
) {
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.appColorLightBg))
            .fillMaxSize()
    ) {
        SearchBar(
            searchQuery = searchHolder.query,
            orderType = orderType,
            onAddTagClicked = onAddTag,
            onCreateRecipe = onCreateRecipe,
            onQueryChange = onQueryChange,
            onQueryClear = onQueryClear,
            onSubmitSearch = onSubmitSearch,
            onOrderTypeSwitch = onSortTypeSwitch,
        )
        // weight(1f) gives this box all the height left under the search bar, so the list scrolls
        // inside it instead of pushing the bar off screen.
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                if (searchHolder.tags.isNotEmpty()) {
                    // Each stored tag is wrapped as a SearchTag.Remote with 0 as its second
                    // argument. RecipeTag shows a Remote tag by its name.
                    RecipeTags(
                        recipeTags = searchHolder.tags.map { SearchTag.Remote(it, 0) },
                        onTagRemove = onTagRemove,
                        onRemoveAllTags = onRemoveAllTags,
                    )
                }
                // The scroll state is created above the empty/non-empty branch. It therefore
                // survives while the list is empty and is shared by the reset effect, the paging
                // check and the list.
                val scrollState = rememberLazyListState()
                // Runs on first composition, where scrolling to 0 changes nothing, and again each
                // time the tab or the sort order changes. A newly ordered or switched list
                // therefore starts at the top.
                LaunchedEffect(tabPage, orderType) {
                    scrollState.scrollToItem(0)
                }
                // Paging runs only for search results. The grouped view never calls onLoadMore.
                if (tabPage == RecipesSource.RecipeSearchSource) {
                    // Becomes true once the last visible item is within the last five entries
                    val isNearEnd by remember(consumableItems.size) {
                        derivedStateOf {
                            (scrollState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >
                                consumableItems.size - 5
                        }
                    }
                    // The effect restarts only when isNearEnd changes value. After a page arrives,
                    // for example growing the list to 40 items while index 16 is the last one
                    // visible, the value turns false. It has to turn true again, at index 36,
                    // before the next request is sent. isLoading is read only when the effect
                    // starts, so a flip that happens while a page is loading sends nothing.
                    LaunchedEffect(isNearEnd) {
                        // With an empty list the last index falls back to 0, and 0 > -5 is true.
                        // The isNotEmpty check keeps that case from requesting a page.
                        if (isNearEnd && consumableItems.isNotEmpty() && !isLoading) {
                            // The page number comes from the search state, not from the item
                            // count. A null onLoadMore turns the request into a no-op.
                            onLoadMore?.invoke(searchHolder.searchPage)
                        }
                    }
                }
                // An empty list shows only text. An Error page gives the connection message; any
                // other state, including loading, gives the no-recipes message.
                if (consumableItems.isEmpty()) {
                    ConsumableSearchStub(
                        stubText = stringResource(
                            id = if (screenState is ScreenState.Error) {
                                R.string.connectionError
                            } else {
                                R.string.noRecipesLabel
                            }
                        )
                    )
                } else {
                    ConsumableSearchItems(
                        consumables = consumableItems,
                        selectedConsumeable = selectedConsumeable,
                        scrollState = scrollState,
                        onGroupClicked = onGroupClicked,
                        onViewMoreClicked = onViewMore,
                        onRecipeClicked = onRecipeClicked,
                        onRecipeSelected = onRecipeSelected,
                        onAddedToFavorites = onAddedToFavorites,
                        onBecomeProClicked = onBecomeProClicked,
                        isProUser = isProUser,
                        goals = goals,
                        countNetCarbs = countNetCarbs,
                    )
                }
            }
        }
    }
}

/**
 * Draws one tag as a rounded pill with its label and an 11dp close icon. Only the icon is
 * clickable, and it calls onRemove. The label is a string resource or fixed text for the three
 * local tags, and the tag's own name for Remote tags.
 */
@Composable
fun RecipeTag(tag: SearchTag, onRemove: () -> Unit) {
    Row(
        modifier = Modifier
            .background(
                colorResource(id = R.color.appColorMain),
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 12.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppText(
            text = when (tag) {
                SearchTag.LocalSource.Empty -> stringResource(id = R.string.tabtext_my_meals)
                SearchTag.LocalSource.Default -> "History"
                SearchTag.LocalSource.Cached -> "Search"
                is SearchTag.Remote -> tag.name
            },
            color = colorResource(id = R.color.appColorClear),
            style = LocalThemeTypography.current.body2.copy(fontWeight = FontWeight.Medium),
        )
        Image(
            painter = painterResource(id = R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier
                .size(11.dp)
                .clickable { onRemove() },
            colorFilter = ColorFilter.tint(colorResource(id = R.color.appColorClear))
        )
    }
}

/**
 * Horizontal row of tags. The first item is a ViewMoreLabel wired to onRemoveAllTags, followed by
 * one removable pill per tag. Keys come from hashCode, so the list must not hold two tags with
 * equal hash codes.
 */
@Composable
fun RecipeTags(
    recipeTags: List<SearchTag>,
    onTagRemove: (SearchTag) -> Unit,
    onRemoveAllTags: () -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .padding(vertical = 8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        item {
            ViewMoreLabel(onRemoveAllTags)
        }
        items(recipeTags, key = { it.hashCode() }) { tag ->
            RecipeTag(tag = tag, onRemove = { onTagRemove(tag) })
        }
    }
}

/**
 * Search field plus three icon actions: sort order, add tag, create recipe. The text is fully
 * controlled, so the field shows only searchQuery and every edit goes out through onQueryChange.
 */
@Composable
fun SearchBar(
    searchQuery: String,
    orderType: OrderType,
    onAddTagClicked: () -> Unit,
    onCreateRecipe: () -> Unit,
    onQueryChange: (String) -> Unit,
    onQueryClear: () -> Unit,
    onSubmitSearch: () -> Unit,
    onOrderTypeSwitch: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The focus manager is read during composition so that the keyboard action below can use
        // it later.
        val focusManager = LocalFocusManager.current
        TextInput(
            modifier = Modifier.weight(1f),
            text = searchQuery,
            leadingIcon = {
                Image(
                    painter = painterResource(id = R.drawable.input_search_ic),
                    contentDescription = null
                )
            },
            placeholder = stringResource(id = R.string.search),
            trailingIcon =
            {
                if (searchQuery.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable { onQueryClear() },
                        colorFilter = ColorFilter.tint(colorResource(id = R.color.appColorLightText)),
                    )
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                focusManager.clearFocus()
                onSubmitSearch()
            }),
            onChange = onQueryChange
        )

        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The sort icon shows the current order and has one drawable for each of the two
            // values, so a new OrderType value would need a branch here. Each icon uses its own
            // remembered interaction source and an unbounded ripple, so the press effect is not
            // clipped to the icon bounds.
            Image(
                painter = painterResource(
                    id = when (orderType) {
                        OrderType.AZ -> R.drawable.ic_sort_a_z
                        OrderType.ZA -> R.drawable.ic_sort_z_a
                    }
                ),
                contentDescription = null,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberAppRipple(false),
                ) { onOrderTypeSwitch() }
            )
            Image(
                painter = painterResource(id = R.drawable.ic_search_tags),
                contentDescription = null,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberAppRipple(false),
                ) { onAddTagClicked() }
            )
            Image(
                painter = painterResource(id = R.drawable.ic_recipe_my_big),
                contentDescription = null,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberAppRipple(false),
                ) { onCreateRecipe() },
            )
        }

    }
}

/**
 * Shows a message for an empty list, centred at the top of a full-width box with 28dp padding. The
 * caller's modifier is applied to both the box and the text.
 */
@Composable
fun ConsumableSearchStub(
    modifier: Modifier = Modifier,
    stubText: String,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(28.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AppText(
            modifier = modifier.align(Alignment.TopCenter),
            text = stubText,
            color = Color(0xFFB3B3B3),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The outer 16dp padding sits outside the clip and the click area. The circle clip then bounds the
 * press ripple to the pill around the label and arrow, which includes the inner 8dp padding.
 */
@Composable
fun ViewMoreLabel(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(16.dp)
            .clip(shape = CircleShape)
            .clickable { onClick() }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            text = stringResource(id = R.string.recipe_cell_footer_viewmore),
            color = colorResource(id = R.color.appColorMain),
            style = LocalThemeTypography.current.body1.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(modifier = Modifier.size(4.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_mid),
            contentDescription = null,
        )
    }
}

/**
 * Maps a recipe candidate onto MealCard. showLock becomes the card icon and isClickable becomes
 * isHighlighted. The box slot holds the optional blocker overlay, and the row slot holds the
 * favourite and select toggles, which report the new checked value.
 */
@Composable
fun EatableCard(
    eatableCandidate: EatableCandidate,
    showLock: Boolean,
    onAddToFav: (Boolean) -> Unit,
    onSelect: (Boolean) -> Unit,
    onClick: () -> Unit,
    onBlockerClick: () -> Unit,
    carbsInfo: String,
    isClickable: Boolean,
    showBlocker: Boolean,
) {
    MealCard(
        imageUrl = eatableCandidate.source.imageUrl,
        mealName = eatableCandidate.source.name,
        info = carbsInfo,
        showIcon = showLock,
        isHighlighted = isClickable,
        onClick = onClick,
        boxSlot = {
            if (showBlocker) BlockerCard(eatableCandidate.source.imageUrl != null, onBlockerClick)
        },
        rowSlot = {
            FavoriteButton(eatableCandidate.source.isFavorite, onAddToFav)
            SelectButton(
                checked = eatableCandidate.isSelected,
                callback = { onSelect(it) },
            )
        }
    )
}

/**
 * Clickable group header with the group's label and an arrow. The arrow animates over 250ms to 180
 * degrees when arrowState is true and back to 0 when it is false. A change in the middle of an
 * animation continues from the current angle.
 */
@Composable
fun RecipeGroupHeader(
    onClick: () -> Unit,
    groupType: RecipeGroupType,
    arrowState: Boolean,
) {
    val arrowRotation by animateFloatAsState(
        targetValue = if (arrowState) 180f else 0f,
        animationSpec = tween(durationMillis = 250),
    )
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .background(LocalDesignColors.current.appColorMediumTone)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AppText(
            modifier = Modifier.align(Alignment.CenterStart),
            text = when (groupType) {
                is RecipeGroupType.Remote -> groupType.groupName
                RecipeGroupType.Pinned -> "History"
                RecipeGroupType.Shared -> stringResource(id = R.string.tabtext_my_meals)
                RecipeGroupType.Unassigned -> "Search"
            },
            style = TextStyle.Default.copy(
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )

        )
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_down_blue),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .rotate(arrowRotation)
        )
    }
}

/**
 * One row of the recipe list, as IndexedItemsContent drew it: a group's header (a tap folds the
 * group), a recipe card (the purchase blocker over the card the free-tier limit stopped), the
 * group's "view more" footer, or a spinner while the page loads.
 */
@Composable
fun ConsumableSearchItem(
    item: ConsumableItem,
    selectedConsumeable: Consumable?,
    onGroupClicked: (RecipeGroupType) -> Unit,
    onViewMoreClicked: (RecipeGroupType) -> Unit,
    onRecipeClicked: (EatableCandidate) -> Unit,
    onRecipeSelected: (EatableCandidate, Boolean) -> Unit,
    onAddedToFavorites: (EatableCandidate, Boolean) -> Unit,
    onBecomeProClicked: () -> Unit,
    isProUser: Boolean,
    goals: Goals,
    countNetCarbs: Boolean,
) {
    // Each row type has its own drawing. A header's arrow follows isExpanded. A recipe card shows
    // its lock only when the source id is FoodKey.Custom, and it is highlighted when isOvereaten
    // is true. A card gets the blocker only for a non-pro user, and only when its consumable key
    // equals the selected blocker key, so at most the matching cards are covered. The carbs text
    // comes from carbsInfoText, using the net-carb setting and the goals.
    when (item) {
        is ConsumableItem.Expandable.ExpandableHeader ->
            RecipeGroupHeader({ onGroupClicked(item.groupType) }, item.groupType, item.isExpanded)
        is ConsumableItem.ConsumableCandidate -> Box(modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp)) {
            EatableCard(
                eatableCandidate = item.eatable,
                showLock = item.eatable.source.id.getSourceId() is FoodKey.Custom,
                onAddToFav = { onAddedToFavorites(item.eatable, it) },
                onSelect = { onRecipeSelected(item.eatable, it) },
                onClick = { onRecipeClicked(item.eatable) },
                onBlockerClick = onBecomeProClicked,
                carbsInfo = carbsInfoText(countNetCarbs, goals, item.eatable),
                isClickable = item.isOvereaten,
                showBlocker = !isProUser && item.eatable.source.toConsumableKey() == selectedConsumeable,
            )
        }
        is ConsumableItem.Expandable.ExpandableFooter -> ViewMoreLabel { onViewMoreClicked(item.groupType) }
        // EmptyItem is drawn as a centred progress spinner in an 8dp-padded, full-width box.
        ConsumableItem.EmptyItem -> Box(
            modifier = Modifier.padding(8.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
        // LoadingItem and Banner draw nothing, but they are listed so that the when stays
        // exhaustive over ListItem.
        ConsumableItem.LoadingItem, is ConsumableItem.Banner -> Unit
    }
}
