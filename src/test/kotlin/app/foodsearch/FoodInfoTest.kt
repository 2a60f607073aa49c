/*
 * Tests the food info sheet and the food selector around it, against the server started by
 * KetoServer. Most tests start the app through selector(), which taps the main screen's add button
 * and Lunch and returns the BaseListFragment hosting the tabs; others drive the view models
 * directly through sendEvent or processUserEvent. Robolectric draws no frames, so frame and layout
 * force Compose to lay out before texts and semantics are read. semantics flattens every Compose
 * root into one node list for finding buttons by position or action. Results are checked in the
 * repositories, the server's like count and the selector's state; @After destroys the app and
 * empties the database.
 */
package app.foodsearch

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.diet.RecipeModel
import app.food.BaseListFragment
import app.food.ListTab
import app.food.RecipeEvent
import app.food.SearchEffect
import app.food.action.EditedFoodState
import app.food.action.RecipeCommand
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.imagepicker.PhotoPickerFragment
import app.imagepicker.PhotoPickerTest
import app.nutrition.FoodKey
import app.nutrition.ListItem
import app.recipe.editor.RecipeEditorFragment
import app.usecase.GoalsForDateUseCase
import app.usecase.RecipeUpdateUseCase
import app.usecase.SelectionResult
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper.ImageCropperActivity
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import result.Response2

/**
 * The food info sheet: its view model on a food tapped in the search results (its favourite, which the selector's
 * favourites tab then lists); on screen, opened from the food selector of the started app (the add button's Lunch): its
 * kcal and net carbs lines with their share of the plan's goals, following a typed amount (a zero total is a 0 share),
 * its heart, a recipe's like (kept when the recipe is logged), and the edit of one's own recipe; the menu of
 * one's own recipe on the favourites tab: edit saved over it (an empty name refused; a close with changes asks, and its
 * Close leaves the recipe; a photo tapped in its picker's gallery goes through the cropper and is saved as the recipe's
 * photo), copy stored as a second recipe, delete; one's own quick food deleted from its sheet, or shown a
 * favourite before the favourites tab is opened; two quick tab taps, ending on the second tab; the recipes tab's
 * searched list: its next page loaded at its end (of the submitted query; not added to a newer search, nor to the list in
 * a new order), a card's heart.
 */
@RunWith(RobolectricTestRunner::class)
class FoodInfoTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent
    /**
     * Null until selector() runs, so close only destroys an app that was started.
     */
    private var app: ActivityController<KetoRootActivity>? = null

    @After
    fun close() {
        app?.destroy()
        // Idles the main looper so the destroyed activity's pending work runs before the database
        // is reset.
        shadowOf(Looper.getMainLooper()).idle()
        ComposeTaps.freshDatabase()
    }

    // Robolectric draws no frames, and a frame is when Compose lays out what it shows (the selector's pages).
    private fun frame(v: View) = v.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

    /** A frame's layout without its drawing (some icons of the recipe list and the sheets have no size to draw in here). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        // Depth first over the view tree, keeping each Compose root that the window holds.
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        roots(v.rootView).forEach { it.measureAndLayoutForTest() }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The like count that the server gives for recipe [id]. */
    private fun serverLikes(id: Long) = Regex("\"like_count\"\\s*:\\s*(\\d+)").find(java.net.URL("${server.baseUrl()}apiplatform5/recipes/shared?id=$id").readText())!!.groupValues[1].toInt()

    private fun semantics(root: View): List<SemanticsNode> {
        // Pre-order walk: a node, then each child's subtree, so list order follows tree order.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        // Uses the unmerged trees, so each clickable and text node appears on its own rather than
        // merged into its parent.
        fun roots(v: View): List<SemanticsNode> = listOfNotNull((v as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
            ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        return roots(root).flatMap(::nodes)
    }

    /** The started app of a returning user, its add button's Lunch tapped (after [beforeOpening]): the selector's tab host, on the main screen. */
    private fun selector(beforeOpening: () -> Unit = {}): BaseListFragment {
        // startedHome answers the activity controller and the main screen's root view.
        val (started, root) = ComposeTaps.startedHome()
        app = started
        // Runs before the add button is tapped, so anything stored here exists before the selector
        // is opened.
        beforeOpening()
        val activity = started.get()
        // The add button is the main screen's one clickable while its menu is closed.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { SemanticsActions.OnClick in config }) + children.flatMap { it.clickables() }
        ((root as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().single().config[SemanticsActions.OnClick].action!!.invoke()
        // 300 ms of idle let the add menu appear before Lunch is looked for among its texts.
        TestViews.idle(300)
        ComposeTaps.tap(root, "Lunch")
        // Only a host laid out with a non-zero height counts, so a BaseListFragment that is not
        // shown is skipped.
        fun host() = activity.supportFragmentManager.all().filterIsInstance<BaseListFragment>().firstOrNull { (it.view?.height ?: 0) > 0 }
        // frame is called on each poll because the selector's pages are Compose and only lay out
        // in a frame.
        ComposeTaps.waitFor { frame(root); host() != null }
        return host()!!
    }

    /** The info sheet that [host] shows, once its compose content has [text]; answers its dialog's root view. */
    private fun sheet(host: Fragment, text: String): View {
        // The sheet is a dialog fragment under the host, so its content lives in the dialog's
        // window, not the activity's.
        fun root() = host.childFragmentManager.all().filterIsInstance<ComposeFoodInfoBottomSheetFragment>().firstOrNull()?.dialog?.window?.decorView
        // Layout runs in every poll so the texts appear once Compose has composed them.
        ComposeTaps.waitFor { root()?.let { layout(it); text in TestViews.composeTexts(it) } == true }
        return root()!!
    }

    /** The selector's recipes tab, tapped, once it lists [name]. */
    private fun recipesTab(host: BaseListFragment, name: String) {
        // Tab 2 is Recipes, matching the order Search, Favourites, Recipes asserted in
        // twoQuickTabTapsEndOnTheSecondTab.
        host.requireView().findViewById<TabLayout>(R.id.tabs_layout).getTabAt(2)!!.view.performClick()
        ComposeTaps.waitFor { layout(host.requireView()); name in TestViews.composeTexts(host.requireView()) }
    }

    /** The info sheet's view model holding the first search result for "chees". */
    private fun opened(): RecipeDetailViewModel {
        val search = component.foodSearchViewModel()
        // Uses its own view model instance with no screen, so events are sent and state is read
        // directly.
        search.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        // The first candidate of the results; items of other kinds are skipped by
        // filterIsInstance.
        val food = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>().first().eatable.source
        // A tapped result asks its host to open the info sheet on it, as BaseListFragment does.
        search.sendEvent(RecipeEvent.EatableSelected(food))
        assertTrue(TestViews.waitFor { search.events.value is SearchEffect.ShowGoals })
        val show = search.events.value as SearchEffect.ShowGoals
        val info = component.foodInfoViewModel()
        // Passes the ShowGoals effect's fields into the info view model as the host would on
        // receiving it.
        info.sendEvent(RecipeCommand.CandidateConfirmed(show.model, show.existingEntry, liked = show.isEditing))
        // The candidate is set asynchronously; waiting for it keeps callers from reading a null
        // candidate.
        assertTrue(TestViews.waitFor { info.states.value?.candidate != null })
        return info
    }

    @Test
    fun theKcalAndNetCarbsLinesShowTheAmountAndItsShareOfThePlansGoalsAndFollowATypedAmount() {
        val host = selector()
        val graph = component.graph
        // Today's goals, read from the app's own repositories; caloriesGoal and carbsGoal give the
        // denominators of the expected shares.
        val goals = runBlocking(Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Instance).getOrThrow()!! }
        // A bar: 190 kcal, and 19 g of carbs of which 12 g fibre and 5 g sugar alcohols, so 2 g net carbs.
        val sheet = searchedSheet(host, "Keto Bar Peanut Butter", "keto bar")
        // Answers the two texts after label: the amount, then its share, such as "190" and its
        // percentage for "kcal".
        fun line(label: String) = TestViews.composeTexts(sheet).let { it.subList(it.indexOf(label) + 1, it.indexOf(label) + 3) }
        // A rounded percentage: with a goal of 2000 kcal, 190 / 2000 * 100 = 9.5 rounds to 10,
        // giving "10%".
        fun share(value: Float, goal: Float) = "${(value / goal * 100).roundToInt()}%"
        // Waits for the share, which shows only after the goals load, rather than for the amount
        // alone.
        ComposeTaps.waitFor { layout(sheet); line("kcal").last().endsWith("%") }
        assertEquals(listOf("190", share(190f, goals.caloriesGoal)), line("kcal"))
        // The expected net-carbs share divides by a quarter of carbsGoal: with a carbsGoal of 100,
        // 2 g is 2 / 25 * 100 = 8%.
        assertEquals(listOf("2 g", share(2f, goals.carbsGoal / 4)), line("Net carbs"))

        // 3 bars typed in the amount field.
        ComposeTaps.type(sheet, 0, "3")
        // Three bars at 190 kcal each make 570; once that shows, the typed amount has reached the
        // state.
        ComposeTaps.waitFor { layout(sheet); "570" in TestViews.composeTexts(sheet) }
        assertEquals(listOf("570", share(570f, goals.caloriesGoal)), line("kcal"))
        // Net carbs scale with it: 3 bars at 2 g each make 6 g.
        assertEquals(listOf("6 g", share(6f, goals.carbsGoal / 4)), line("Net carbs"))
    }

    @Test
    fun aShareOfAZeroTotalIsZero() {
        // percentOf(5, 0) answers 0 rather than the Infinity that 5f / 0f gives.
        assertEquals(0f, EditedFoodState.percentOf(5f, 0f))
    }

    @Test
    fun aFavouriteIsStoredAndListedOnTheFavouritesTab() {
        // An empty database, so the favourites check can only pass on this test's heart.
        ComposeTaps.freshDatabase()
        val info = opened()
        info.sendEvent(RecipeCommand.FavoriteSet(true))
        val favorites = component.graph.favoritesRepository
        assertTrue(TestViews.waitFor { runBlocking(Dispatchers.IO) { favorites.loadConsumables() }.isNotEmpty() })
        // The info view model's own candidate is marked a favourite as well.
        assertTrue(info.states.value!!.candidate!!.source.isFavorite)

        // The selector opened again, on its favourites tab (as the tab's selection sends it).
        val selector = component.foodSearchViewModel()
        selector.sendEvent(RecipeEvent.NewTabSelected(ListTab.FAVORITES))
        val name = info.states.value!!.candidate!!.source.name
        assertTrue(TestViews.waitFor { selector.states.value?.favoriteItems.orEmpty().any { (it as? ListItem.ConsumableCandidate)?.eatable?.source?.name == name } })
    }

    /** The server's food [name], found by the selector's search for [query], its row tapped: its info sheet. */
    private fun searchedSheet(host: BaseListFragment, name: String, query: String = "chees"): View {
        val page = host.requireView()
        // Tab 0 is the search tab; its search field is an Android EditText inside the page.
        page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(0)!!.view.performClick()
        ComposeTaps.waitFor { frame(page); page.findViewById<EditText?>(R.id.actxv_search_meal)?.isShown == true }
        // onEditorAction with IME_ACTION_SEARCH submits the query as the keyboard's search key
        // would.
        page.findViewById<EditText>(R.id.actxv_search_meal).run { setText(query); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        fun row() = page.findViewById<RecyclerView?>(R.id.rcv_items)?.children?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == name }
        // frame runs on each poll so the page lays out the results list that holds the rows.
        ComposeTaps.waitFor { frame(page); row() != null }
        row()!!.performClick()
        return sheet(host, name)
    }

    @Test
    fun theSheetsHeartStoresTheFavouriteShownInTheReopenedSelectorAndLeavesTheBasketAsItWas() {
        val host = selector()
        val sheet = searchedSheet(host, "Cream Cheese")

        // The top bar: its close cross, its empty title, then its buttons (a food from the server has only the heart).
        val nodes = semantics(sheet)
        // drop keeps the nodes from the empty title onwards, in tree order; the first of them with
        // a click action is the heart.
        nodes.drop(nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "" })
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }
        TestViews.idle()
        // host.processor is the selector's live view model; its selection stays empty, so the
        // heart did not add to the basket.
        assertTrue(host.processor.states.value!!.selected.isEmpty())

        // The selector opened again (a new view model) and searched: the food's row is a favourite.
        val again = component.foodSearchViewModel()
        again.sendEvent(RecipeEvent.TextEntered("chees"))
        // A row passes only when the name matches and isFavorite is set on the same candidate.
        assertTrue(TestViews.waitFor { again.states.value?.searchItems.orEmpty().filterIsInstance<ListItem.ConsumableCandidate>().any { it.eatable.source.name == "Cream Cheese" && it.eatable.source.isFavorite } })
    }

    @Test
    fun theAmountTypedOnTheSheetIsLogged() {
        val host = selector()
        val sheet = searchedSheet(host, "Cheddar Cheese")
        // 3 slices typed in the amount field, then the sheet's Select.
        ComposeTaps.type(sheet, 0, "3")
        // The sheet's Select puts the cheddar into the selector's basket with the typed amount.
        ComposeTaps.tap(sheet, "Select")

        // The selector's Select saves the basket to the meal: the cheddar, 3 of its slice serving.
        val select = host.requireActivity().findViewById<ViewGroup>(R.id.food_selector_select)
        // Waits until the Select bar shows "1", the basket's one food, before tapping it.
        ComposeTaps.waitFor { layout(select); "1" in TestViews.composeTexts(select) }
        ComposeTaps.tap(select, "Select")
        val graph = component.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        val eaten = logged().single()
        // The stored amount is 3 of the current serving, and that serving's description names one
        // slice of 28 g.
        assertEquals(listOf("Cheddar Cheese", 3f, "1 slice (28 g)"), listOf(eaten.consumable.name, eaten.servingAmount, eaten.consumable.servings[eaten.currentServingPosition].servingDescription))
    }

    @Test
    fun aPublishedRecipesLikeReachesTheServerAndIsCounted() {
        // Recipe 501's count on the server, read before and after the tap.
        fun serverLikes() = serverLikes(501)
        val likes = serverLikes()
        val host = selector()
        recipesTab(host, "Bacon and Egg Breakfast Cups")
        ComposeTaps.tap(host.requireView(), "Bacon and Egg Breakfast Cups")
        // The sheet is found by the like count among its texts, which also shows that it displays
        // the server's count.
        val sheet = sheet(host, "$likes")

        // The count under the heart, tapped, is the heart's.
        ComposeTaps.tap(sheet, "$likes")
        ComposeTaps.waitFor { "${likes + 1}" in TestViews.composeTexts(sheet) }
        // The like is sent to the server, not only shown: the server's count rises by one.
        ComposeTaps.waitFor { serverLikes() == likes + 1 }
    }

    @Test
    fun aRecipeLikedAndLoggedFromTheSelectorStaysLiked() {
        fun serverLikes() = serverLikes(505)
        val likes = serverLikes()
        val host = selector()
        recipesTab(host, "Almond Flour Chocolate Mug Cake")
        ComposeTaps.tap(host.requireView(), "Almond Flour Chocolate Mug Cake")
        // Likes recipe 505 through its sheet by tapping its count.
        ComposeTaps.tap(sheet(host, "$likes"), "$likes")
        ComposeTaps.waitFor { serverLikes() == likes + 1 }

        // The liked recipe ticked in the selector and saved to the meal.
        val selector = host.processor
        // recipeGroupItems holds the recipes tab's grouped list; the recipe is picked from it by
        // name.
        val recipe = selector.states.value!!.recipeGroupItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable.source }.first { it.name == "Almond Flour Chocolate Mug Cake" }
        selector.sendEvent(RecipeEvent.EatableToggled(recipe, true))
        selector.sendEvent(RecipeEvent.Save)
        ComposeTaps.waitFor { selector.events.value == SearchEffect.GoBack }
        val graph = component.graph
        // The logged entry's consumable is the recipe model; its localId keys the stored like.
        val logged = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
            .first().toModel().consumable as RecipeModel
        // The like stored for the logged recipe keeps isLiked and the raised count.
        val like = runBlocking(Dispatchers.IO) { graph.dietSyncRepository.loadRecipeLike(logged.localId!!) }!!
        assertTrue(like.isLiked)
        assertEquals(likes + 1, like.likeCount.likeCount)
        // The server's like was not taken back.
        assertTrue(serverLikes() > likes)
    }

    @Test
    fun anOwnRecipesEditOpensTheEditorOnIt() {
        val host = selector()
        // The user's own copy of a server recipe, as the shared recipe's "Add to my recipes" stores it.
        val repository = component.graph.dietSyncRepository
        // syncRecipe answers a pair whose first element is the recipe handed to
        // RecipeUpdateUseCase.
        runBlocking(Dispatchers.IO) { RecipeUpdateUseCase(repository).execute(repository.syncRecipe("501")!!.first) }
        recipesTab(host, "Bacon and Egg Breakfast Cups")
        // The own recipes' group comes first.
        ComposeTaps.tap(host.requireView(), "Bacon and Egg Breakfast Cups")
        // Waits for the sheet by its Edit text.
        val sheet = sheet(host, "Edit")
        ComposeTaps.tap(sheet, "Edit")
        // Editing an existing recipe opens with a Save button, while a copy opens with Next, as
        // the copy test below shows.
        editorOnTheRecipe(host, "Save")
    }

    /** The recipes tab's search line, "chicken" submitted: the server's first page of 20 recipes with it, A-Z; answers the tab's page. */
    private fun searchedChicken(host: BaseListFragment): View {
        recipesTab(host, "Bacon and Egg Breakfast Cups")
        val page = host.requireView()
        // Field 0 on the recipes page is its search line.
        ComposeTaps.type(page, 0, "chicken")
        // The node with an IME action is the search line; invoking it submits the query as the
        // keyboard's search key would.
        semantics(page).first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
        // Bacon Wrapped Chicken Thighs is the first A-Z result, so its text means the first page
        // is shown.
        ComposeTaps.waitFor { layout(page); "Bacon Wrapped Chicken Thighs" in TestViews.composeTexts(page) }
        return page
    }

    /** Scrolls the recipes tab's searched list on [page] to its end, where it asks for its next page, until [done]. */
    private fun scrolledToTheEnd(host: BaseListFragment, page: View, done: () -> Boolean) {
        fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        ComposeTaps.waitFor {
            // The list is the node that can scroll to an index and has a chicken recipe among its
            // texts, so other scrollables are skipped.
            val list = semantics(page).first { SemanticsActions.ScrollToIndex in it.config && it.texts().any { t -> "Chicken" in t } }
            // Index size - 1 is the last loaded item: with 20 loaded it scrolls to 19, the end
            // where the list asks for the next page.
            list.config[SemanticsActions.ScrollToIndex].action!!.invoke(host.processor.states.value!!.recipeSearchItems.size - 1)
            // Laying out after the scroll lets the list compose its last items and react to
            // reaching its end.
            layout(page)
            done()
        }
    }

    @Test
    fun aSearchedRecipesNextPageLoadsAtTheListsEndAndItsCardsHeartIsStored() {
        val host = selector()
        val page = searchedChicken(host)
        // Scrolled to its end, the list asks for the next page, whose one recipe then shows at the end.
        val last = "Tuscan Chicken with Spinach"
        // With 20 per page, the 21st recipe comes on page two.
        scrolledToTheEnd(host, page) { last in TestViews.composeTexts(page) }

        // Its card's heart: the first clickable inside the card, beside the name.
        fun SemanticsNode.clickables(): List<SemanticsNode> = listOfNotNull(takeIf { SemanticsActions.OnClick in config }) + children.flatMap { it.clickables() }
        // From the name's text node up through its parents to the first clickable: the card
        // itself.
        val card = generateSequence(semantics(page).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == last } }) { it.parent }
            .first { SemanticsActions.OnClick in it.config }
        // The card's first clickable descendant is the heart.
        card.children.flatMap { it.clickables() }.first().config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }
        // The favourites tab lists it.
        val favorites = component.foodSearchViewModel()
        // A fresh view model on the favourites tab lists what was stored.
        favorites.sendEvent(RecipeEvent.NewTabSelected(ListTab.FAVORITES))
        ComposeTaps.waitFor { favorites.states.value?.favoriteItems.orEmpty().any { (it as? ListItem.ConsumableCandidate)?.eatable?.source?.name == last } }
    }

    @Test
    fun aSearchedRecipesNextPageIsOfTheSubmittedQueryNotOfTextTypedSince() {
        val host = selector()
        val page = searchedChicken(host)
        // "egg" typed on the search line, not submitted, then the list scrolled to its end: chicken's next page comes.
        ComposeTaps.type(page, 0, "egg")
        // A searchPage above 0 marks the next page as loaded.
        scrolledToTheEnd(host, page) { host.processor.states.value!!.recipeSearchHolder.searchPage > 0 }
        val names = host.processor.states.value!!.recipeSearchItems.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        // 21 names, the last from chicken's page two, so the next page used chicken and not the
        // typed "egg".
        assertEquals(listOf(21, "Tuscan Chicken with Spinach"), listOf(names.size, names.last()))
    }

    @Test
    fun aNextRecipePageStillLoadingIsNotAddedToANewSearch() {
        ComposeTaps.freshDatabase()
        val search = component.foodSearchViewModel()
        fun names() = search.states.value?.recipeSearchItems.orEmpty().filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        // Driven on the view model alone: the query is set, then submitted, as two events.
        search.sendEvent(RecipeEvent.SearchQueryChanged("chicken"))
        TestViews.idle()
        search.sendEvent(RecipeEvent.Submit)
        // 20 names make a full first page.
        assertTrue(TestViews.waitFor { names().size == 20 })
        // "bacon" typed; the list's end asks for chicken's next page, and "bacon" is submitted before it has come.
        search.sendEvent(RecipeEvent.SearchQueryChanged("bacon"))
        TestViews.idle()
        // The next page is asked for, and bacon is submitted right after, before that page has
        // come.
        search.sendEvent(RecipeEvent.RequestNextRecipeSearchPage(0))
        search.sendEvent(RecipeEvent.Submit)
        assertTrue(TestViews.waitFor { "Bacon and Egg Breakfast Cups" in names() })
        // Neither chicken's next page nor its page number comes into bacon's list.
        assertFalse(TestViews.waitFor(2000) { "Tuscan Chicken with Spinach" in names() || search.states.value!!.recipeSearchHolder.searchPage != 0 })
    }

    @Test
    fun aNextRecipePageStillLoadingIsNotAddedToTheListInTheOtherOrder() {
        val host = selector()
        val page = searchedChicken(host)
        fun names() = host.processor.states.value!!.recipeSearchItems.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        // The list's end asks for A-Z's next page (as the list sends it), and the sort switch, the first of the three buttons
        // at the search line's right end, is tapped before that page has come.
        fun SemanticsNode.root() = generateSequence(this) { it.parent }.last().id
        val field = semantics(page).first { SemanticsActions.OnImeAction in it.config }
        // Candidates are clickables in the field's root that lie to its right and start above its
        // bottom, so on its row; sorted left to right, the last three are the line's buttons and
        // the first of those is the sort switch.
        val sort = semantics(page).filter {
            SemanticsActions.OnClick in it.config && it.root() == field.root() && it.boundsInRoot.left >= field.boundsInRoot.right && it.boundsInRoot.top < field.boundsInRoot.bottom
        }.sortedBy { it.boundsInRoot.left }.takeLast(3).first()
        // The next-page request goes in just before the sort tap, so that page is still loading
        // when the order changes.
        host.processor.processUserEvent(RecipeEvent.RequestNextRecipeSearchPage(0))
        sort.config[SemanticsActions.OnClick].action!!.invoke()
        // In Z-A order, Tuscan Chicken with Spinach, last of the 21 in A-Z, comes first.
        ComposeTaps.waitFor { names().firstOrNull() == "Tuscan Chicken with Spinach" }
        // A-Z's next page and its page number do not come into Z-A's first page.
        assertFalse(TestViews.waitFor(2000) { names().size != 20 || host.processor.states.value!!.recipeSearchHolder.searchPage != 0 })
        // Scrolled to its end, Z-A's list ends with its own next page: each of the 21 recipes once, A-Z's first last.
        scrolledToTheEnd(host, page) { host.processor.states.value!!.recipeSearchHolder.searchPage > 0 }
        val names = names()
        // 21 names and 21 distinct names mean no recipe is repeated, and Z-A's second page ends
        // with A-Z's first.
        assertEquals(listOf(21, 21, "Bacon Wrapped Chicken Thighs"), listOf(names.size, names.toSet().size, names.last()))
    }

    /** The user's own copy of the server's recipe, made a favourite, its row's menu tapped on the favourites tab: the menu. */
    private fun ownRecipesMenu(host: BaseListFragment): View {
        val repository = component.graph.dietSyncRepository
        // Stores one's own copy of recipe 501, as anOwnRecipesEditOpensTheEditorOnIt does.
        runBlocking(Dispatchers.IO) { RecipeUpdateUseCase(repository).execute(repository.syncRecipe("501")!!.first) }
        recipesTab(host, "Bacon and Egg Breakfast Cups")
        // Its card's heart, as the recipes tab sends it.
        val own = host.processor.states.value!!.recipeGroupItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .first { it.eatable.source.id.getSourceId() is FoodKey.Custom }.eatable.source
        // An own recipe is told apart by its source id being FoodKey.Custom; it is made a
        // favourite so that it shows on the favourites tab with its menu.
        host.processor.processUserEvent(RecipeEvent.FavoriteToggled(own, true))
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }
        val page = host.requireView()
        // Tab 1 is Favourites.
        page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(1)!!.view.performClick()
        // The row's menu shows for one's own recipe.
        ComposeTaps.waitFor { layout(page); favouriteRow(page)?.findViewById<View>(R.id.iv_menu)?.isShown == true }
        favouriteRow(page)!!.findViewById<View>(R.id.iv_menu).performClick()
        // The menu opens as a PopupWindow; the application's shadow keeps the latest one, whose
        // content holds the edit, copy and delete items.
        return shadowOf(host.requireActivity().application).latestPopupWindow.contentView
    }

    /** The favourites tab's row of [name] (the own recipe), if listed (the tab's list is the one beside its empty-list text). */
    private fun favouriteRow(page: View, name: String = "Bacon and Egg Breakfast Cups"): View? = page.findViewById<View?>(R.id.txv_empty_favorites_list_stub)
        ?.let { stub -> generateSequence(stub.parent as? View) { it.parent as? View }.firstNotNullOfOrNull { it.findViewById<RecyclerView?>(R.id.rcv_items) } }
        ?.children?.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == name }

    /** Waits for the recipe editor that [host] shows on the recipe, its description step's button reading [button]; answers its dialog's root view. */
    private fun editorOnTheRecipe(host: BaseListFragment, button: String): View {
        // The editor is a dialog fragment under the host, so its content lives in the dialog's
        // window.
        fun editor() = host.childFragmentManager.all().filterIsInstance<RecipeEditorFragment>().singleOrNull()?.dialog?.window?.decorView
        // Ready when an editable text field holds the recipe's name, that is, once the editor has
        // loaded the recipe.
        ComposeTaps.waitFor { editor()?.let { layout(it); semantics(it).any { n -> n.config.getOrNull(SemanticsProperties.EditableText)?.text == "Bacon and Egg Breakfast Cups" } } == true }
        assertTrue(button in TestViews.composeTexts(editor()!!))
        return editor()!!
    }

    private fun editorShown(host: BaseListFragment) = host.childFragmentManager.all().any { it is RecipeEditorFragment }

    /** One's own stored recipes. */
    private fun ownRecipes() = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.fetchLatestRecipes() }
        .filter { it.isLocal }.map { it.toRecord().toEntity() }

    @Test
    fun anOwnRecipesMenuEditSavesOverIt() {
        val host = selector()
        ownRecipesMenu(host).findViewById<View>(R.id.tv_edit_my_meals).performClick()
        // Editing saves over the recipe from its first step.
        val editor = editorOnTheRecipe(host, "Save")
        // An empty name is refused: Save stores nothing and the editor stays.
        ComposeTaps.type(editor, 0, "")
        ComposeTaps.tap(editor, "Save")
        // Half a second for any save to run; the editor must still show and the stored name stay
        // unchanged.
        TestViews.idle(500)
        assertTrue(editorShown(host))
        assertEquals(listOf("Bacon and Egg Breakfast Cups"), ownRecipes().map { it.name })
        // The name typed again and the cook time changed: the one recipe is stored with them.
        ComposeTaps.type(editor, 0, "Bacon and Egg Breakfast Cups")
        // Field 3 on this step is the cook time, stored as 30 below.
        ComposeTaps.type(editor, 3, "30")
        ComposeTaps.tap(editor, "Save")
        ComposeTaps.waitFor { !editorShown(host) }
        // Still one own recipe: the edit replaced it rather than adding another.
        assertEquals(listOf("Bacon and Egg Breakfast Cups" to 30), ownRecipes().map { it.name to it.cookTime })
    }

    @Test
    fun anOwnRecipesMenuCopyIsStoredAsASecondRecipe() {
        val host = selector()
        ownRecipesMenu(host).findViewById<View>(R.id.tv_copy_my_meals).performClick()
        // A copy is a new recipe, made through the steps.
        val editor = editorOnTheRecipe(host, "Next")
        // Three Next taps walk through the steps to the last one, which offers Save and publish.
        repeat(3) { ComposeTaps.tap(editor, "Next") }
        ComposeTaps.tap(editor, "Save and publish")
        ComposeTaps.waitFor { !editorShown(host) }
        val stored = ownRecipes()
        // The original and the copy.
        assertEquals(2, stored.size)
        assertEquals(3, stored[0].ingredients.size)
        // The copy keeps each ingredient's food and serving, in the same order.
        assertEquals(stored[0].ingredients.map { it.source.name to it.serving }, stored[1].ingredients.map { it.source.name to it.serving })
    }

    @Test
    fun anOwnRecipesEditClosedWithChangesAsksAndItsCloseLeavesTheRecipe() {
        val host = selector()
        ownRecipesMenu(host).findViewById<View>(R.id.tv_edit_my_meals).performClick()
        val editor = editorOnTheRecipe(host, "Save")
        ComposeTaps.type(editor, 0, "Bacon cups")
        // The top bar's cross (the editor's first clickable), with a change unsaved: the alert asks; its Close discards.
        ComposeTaps.tapMenu(editor)
        // The alert is a platform dialog; ShadowDialog answers the latest one shown.
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing && editorShown(host))
        // btn_ok is the alert's Close; the unsaved name change is dropped.
        alert.findViewById<View>(R.id.btn_ok).performClick()
        ComposeTaps.waitFor { !editorShown(host) }
        assertEquals(listOf("Bacon and Egg Breakfast Cups"), ownRecipes().map { it.name })
    }

    @Test
    fun aGalleryPhotoTappedInTheEditorsPickerIsCroppedAndSavedAsTheRecipesPhoto() {
        val host = selector()
        ownRecipesMenu(host).findViewById<View>(R.id.tv_edit_my_meals).performClick()
        val editor = editorOnTheRecipe(host, "Save")
        // The editor's "Add photo" opens the picker on the device's gallery (PhotoPickerTest's), storage read granted.
        Robolectric.setupContentProvider(PhotoPickerTest.Gallery::class.java, MediaStore.AUTHORITY)
        // Granted on the application's shadow before the picker opens, so its storage permission
        // check passes.
        shadowOf(component.graph.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        ComposeTaps.tap(editor, "Add photo")
        fun picker() = host.childFragmentManager.all().filterIsInstance<PhotoPickerFragment>().singleOrNull()?.view
        // A photo's tile (the clickable around its check box): the first of Recent, b.jpg, opens the cropper on it. The grid
        // composes its tiles in a layout after the one that shows the folder's name: wait for the tile itself.
        fun tile() = picker()?.let { layout(it); semantics(it).firstOrNull { n -> SemanticsActions.OnClick in n.config && n.parent?.config?.contains(SemanticsActions.OnClick) == true } }
        ComposeTaps.waitFor { "Recent" in TestViews.composeTexts(picker() ?: return@waitFor false) && tile() != null }
        // The parent's click, the tile's, is what opens the cropper.
        tile()!!.parent!!.config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle()
        val activity = host.requireActivity()
        // The picker starts the cropper for a result; the activity's shadow records that intent.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ImageCropperActivity::class.java.name, started.component?.className)
        // The picked photo's uri is passed under the image_uri extra.
        assertEquals(Uri.parse("/sdcard/DCIM/b.jpg"), started.getParcelableExtra<Uri>("image_uri"))
        // The cropper answers with the picture it saved (a uri of the app's FileProvider): the picker closes on it, and
        // the editor saves it as the recipe's photo.
        val crop = Uri.parse("content://${activity.packageName}.provider/pictures/crop.jpg")
        // Feeds the cropper's answer back to the activity as RESULT_OK with the crop's uri.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(crop))
        ComposeTaps.waitFor { picker() == null }
        ComposeTaps.tap(editor, "Save")
        ComposeTaps.waitFor { !editorShown(host) }
        // The recipe's imageUrl is the crop's uri string.
        assertEquals(listOf(crop.toString()), ownRecipes().map { it.imageUrl })
    }

    @Test
    fun anOwnRecipesMenuDeleteConfirmedDeletesIt() {
        val host = selector()
        ownRecipesMenu(host).findViewById<View>(R.id.txv_delete_my_meals).performClick()
        TestViews.idle()
        // Confirms the delete alert.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        val page = host.requireView()
        ComposeTaps.waitFor { layout(page); favouriteRow(page) == null }
        // Gone from the database: the recipes tab's groups, loaded again, hold no own recipe.
        ComposeTaps.waitFor { host.processor.states.value!!.recipeGroupItems.filterIsInstance<ListItem.ConsumableCandidate>().none { it.eatable.source.id.getSourceId() is FoodKey.Custom } }
        // Deleting the recipe also leaves no stored favourite.
        assertTrue(runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isEmpty())
    }

    @Test
    fun anOwnQuickFoodsTrashConfirmedDeletesIt() {
        // The selector is opened first, then the quick food is stored and its sheet is opened
        // through the view model rather than by a row tap.
        val host = selector()
        // A quick food typed and saved as the quick-food sheet does.
        val food = ComposeTaps.savedQuickFood()
        // Its row's tap opens its sheet, as the lists send it (the Favourites tab, shown before the Recipes tab has loaded
        // its groups, keeps the looper busy: the recipes page's spinner asks for frames).
        host.processor.processUserEvent(RecipeEvent.EatableSelected(food))

        // The sheet's trash (one's own food), confirmed.
        ComposeTaps.deleteFromSheet(sheet(host, "Trail mix"))
        // Gone from the database: no version of the food is stored.
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.database.eatableRecipeDao().findIdByConsumableIndex(food.fullId.indexId!!) } == null }
    }

    @Test
    fun aFavouriteStoredBeforeTheSelectorOpensShowsAsFavouriteBeforeTheFavouritesTabIsOpened() {
        // lateinit because the food is assigned inside the lambda that selector runs before
        // opening.
        lateinit var food: app.nutrition.Entry
        val host = selector {
            // One's own quick food, its heart tapped on an earlier visit to the selector.
            food = ComposeTaps.savedQuickFood()
            // A separate view model instance stores the favourite, so the selector opened
            // afterwards must read it from storage.
            component.foodSearchViewModel().sendEvent(RecipeEvent.FavoriteToggled(food, true))
            ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }
        }
        // Its row's tap (as the lists send it), the favourites tab never opened: its sheet shows it a favourite.
        host.processor.processUserEvent(RecipeEvent.EatableSelected(food))
        // Waits for the sheet; its root view is not needed.
        sheet(host, "Trail mix")
        // ViewModelProvider(host) answers the RecipeDetailViewModel stored for the host.
        assertTrue(ViewModelProvider(host)[RecipeDetailViewModel::class.java].states.value!!.candidate!!.source.isFavorite)
    }

    @Test
    fun anOwnQuickFoodFavouritedOnItsSheetIsListedAsFavouriteOnTheFavouritesTab() {
        val host = selector()
        val page = host.requireView()
        // The sheet's heart: the top bar's button after the trash of one's own food.
        fun heart(sheet: View) = semantics(sheet).let { nodes -> nodes.drop(nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "" }) }
            .filter { SemanticsActions.OnClick in it.config }[1].config[SemanticsActions.OnClick].action!!.invoke()
        // The info sheet fragment, or null once it is dismissed.
        fun shown() = host.childFragmentManager.all().filterIsInstance<ComposeFoodInfoBottomSheetFragment>().singleOrNull()
        // A saved quick food's sheet (as its row's tap sends it), its heart tapped, the sheet closed.
        host.processor.processUserEvent(RecipeEvent.EatableSelected(ComposeTaps.savedQuickFood()))
        heart(sheet(host, "Trail mix"))
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }
        // Dismissed directly on the fragment rather than through its cross.
        shown()!!.dismiss()
        ComposeTaps.waitFor { shown() == null }

        // The favourites tab (the recipes tab first: its page's spinner keeps the looper busy until its groups are loaded).
        recipesTab(host, "Bacon and Egg Breakfast Cups")
        // Tab 1, favourites, opened once the recipes tab has loaded.
        page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(1)!!.view.performClick()
        ComposeTaps.waitFor { layout(page); favouriteRow(page, "Trail mix")?.isShown == true }
        // The favourites row's heart box is checked.
        assertTrue(favouriteRow(page, "Trail mix")!!.findViewById<CheckBox>(R.id.chbox_add_favorites).isChecked)

        // The row's tap: its sheet again, with its heart ticked; unticked there, the food leaves the tab.
        favouriteRow(page, "Trail mix")!!.performClick()
        val sheet = sheet(host, "Trail mix")
        assertTrue(ViewModelProvider(host)[RecipeDetailViewModel::class.java].states.value!!.candidate!!.source.isFavorite)
        // The second heart tap unticks the favourite, and the row then leaves the favourites list.
        heart(sheet)
        ComposeTaps.waitFor { layout(page); favouriteRow(page, "Trail mix") == null }
    }

    @Test
    fun twoQuickTabTapsEndOnTheSecondTab() {
        val host = selector()
        val page = host.requireView()
        // The tabs that the selector's state shows in turn; each turn to Recipes loads its list from the server again.
        val shown = mutableListOf<ListTab>()
        // Records each change of the current tab and skips repeats, so the list is the order in
        // which tabs were shown.
        host.processor.states.observe(host.viewLifecycleOwner) { if (shown.lastOrNull() != it.pagesHolder.current) shown += it.pagesHolder.current }
        // Two taps in a row, with no idle between them.
        page.findViewById<TabLayout>(R.id.tabs_layout).run { getTabAt(1)!!.view.performClick(); getTabAt(2)!!.view.performClick() }
        // A task at a time: were the pager and the state to chase each other between the two tabs, an idle would not return.
        repeat(1000) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(listOf(ListTab.SEARCH, ListTab.FAVORITES, ListTab.RECIPES), shown)
        // The pager ends on item 2, the recipes page.
        assertEquals(2, page.findViewById<ViewPager2>(R.id.pager).currentItem)
    }
}
