/*
 * Tests the food selector's recipes tab against the local server by driving a FoodSearchViewModel
 * with events and reading the recipe items in its state. The first two tests check group listing,
 * the reversed order, and a folded group that stays folded for a new view model. They also check
 * that reopening the tab through the real screens lists no group twice. The last four send the
 * app's API through heldRequests, which holds back one matching request until the test releases
 * it. Each of these waits for the newer list, releases the held page, then asserts the list stays
 * unchanged for two seconds.
 */
package app.food

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel
import app.nutrition.ListItem
import app.nutrition.Source
import app.recipe.editor.RecipeEditorFragmentTest
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import post.EatableType
import result.Response2

/**
 * The food selector's recipes tab: the server's (stand-in's) recipe groups with their recipes, ordered A-Z or Z-A, folded by a
 * tap on their header, listed once each when the tab opens again; a searched list's page answered late (a first page after a new
 * order, query or tags, a next page after new tags) stays out of the newer list.
 */
@RunWith(RobolectricTestRunner::class)
class RecipeTabTest {
    /**
     * heldRequests forwards every request to this server's baseUrl and sets the URL property back
     * to it afterward.
     */
    private val server = KetoServer.ensureStarted()

    /** The recipe names under each group header of the tab. */
    private fun groups(viewModel: FoodSearchViewModel): Map<String, List<String>> {
        // A linked map keeps the groups in the order their headers arrive, so keys.toList() can be
        // compared with the shown order.
        val groups = linkedMapOf<String, MutableList<String>>()
        // Candidates that come before any header are grouped under the empty key.
        var current = ""
        for (item in viewModel.states.value!!.recipeGroupItems) when (item) {
            is ListItem.Expandable.ExpandableHeader -> current = (item.groupType as? EatableType.Remote)?.groupName ?: "mine"
            is ListItem.ConsumableCandidate -> groups.getOrPut(current) { mutableListOf() } += item.eatable.source.name
            else -> {}
        }
        return groups
    }

    @Test
    fun theRecipesTabListsEachGroupsRecipesAndTheSwitchTurnsTheirOrder() {
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.sendEvent(RecipeEvent.NewTabSelected(ListTab.RECIPES))
        // The page loads asynchronously, so the test polls until it becomes Success instead of
        // asserting at once.
        assertTrue(TestViews.waitFor { viewModel.states.value?.recipeGroupsPage is Response2.Success })
        assertEquals(listOf("Breakfast", "Lunch and Dinner", "Quick Meals"), groups(viewModel).keys.toList())
        assertEquals(listOf("Almond Flour Chocolate Mug Cake", "Bacon and Egg Breakfast Cups"), groups(viewModel)["Breakfast"])

        // Reordering is asynchronous too, so the next line waits for the swapped Breakfast pair
        // rather than reading the state right away.
        viewModel.sendEvent(RecipeEvent.SortOrderChanged(SortOrderModel.ALPHABETIC_INVERSE, BreakdownTypeModel.ALL))
        assertTrue(TestViews.waitFor { groups(viewModel)["Breakfast"] == listOf("Bacon and Egg Breakfast Cups", "Almond Flour Chocolate Mug Cake") })

        // A tap on a group's header folds it, and it stays folded the next time the tab opens.
        val breakfast = viewModel.states.value!!.recipeGroupItems.filterIsInstance<ListItem.Expandable.ExpandableHeader>()
            .first { (it.groupType as? EatableType.Remote)?.groupName == "Breakfast" }.groupType
        // The event carries the header's own group type, taken from the current items, so it
        // matches the group being folded.
        viewModel.sendEvent(RecipeEvent.GroupTypeChanged(breakfast))
        TestViews.idle()
        // Breakfast's header is still in the items, but with no candidates under it, groups()
        // gives it no key.
        assertEquals(listOf("Lunch and Dinner", "Quick Meals"), groups(viewModel).keys.toList())
        // A second view model from the component still has Breakfast folded, so the fold outlives
        // the view model that made it.
        val reopened = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        reopened.sendEvent(RecipeEvent.NewTabSelected(ListTab.RECIPES))
        assertTrue(TestViews.waitFor { reopened.states.value?.recipeGroupsPage is Response2.Success })
        assertEquals(listOf("Lunch and Dinner", "Quick Meals"), groups(reopened).keys.toList())
    }

    @Test
    fun theTabOpenedAgainListsEachGroupOnce() {
        // From home's add button and its Lunch, the selector's recipes tab, which loads the server's groups; back home.
        val (app, host) = RecipeEditorFragmentTest.recipesTab()
        // The fixed wait is a time bound, not a condition; if the loads take longer, the second
        // visit may not start from stored groups.
        TestViews.idle(2000) // its loads stored
        app.get().onBackPressedDispatcher.onBackPressed()
        ComposeTaps.waitFor { !host.isAdded }
        // Fragments can be nested, so the tree is flattened recursively through each child
        // manager.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // single() fails unless exactly one home fragment is present.
        val root = app.get().supportFragmentManager.all().filterIsInstance<MainContentComposeFragment>().single().requireView()
        TestViews.idle(1000) // home laid out again

        // The same taps again: the tab, loaded from the stored groups (the server's list is unchanged), lists each once.
        ComposeTaps.tapMenu(root)
        ComposeTaps.waitFor { "Lunch" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Lunch")
        // Only a BaseListFragment whose view has positive height counts, so this stays null until
        // the selector has been laid out.
        fun again() = app.get().supportFragmentManager.all().filterIsInstance<BaseListFragment>().firstOrNull { (it.view?.height ?: 0) > 0 }
        // Lays out the root on each poll, so the selector gets a size without a drawn frame.
        ComposeTaps.waitFor { RecipeEditorFragmentTest.layout(root); again() != null }
        // The tab at index 2 is clicked directly on its view; the next wait expects it to load
        // recipe groups.
        again()!!.requireView().findViewById<TabLayout>(R.id.tabs_layout).getTabAt(2)!!.view.performClick()
        ComposeTaps.waitFor { again()!!.processor.states.value?.recipeGroupsPage is Response2.Success }
        val headers = again()!!.processor.states.value!!.recipeGroupItems.filterIsInstance<ListItem.Expandable.ExpandableHeader>()
        // The exact three-name list fails if any group shows twice; headers that are not Remote
        // are dropped by mapNotNull.
        assertEquals(listOf("Breakfast", "Lunch and Dinner", "Quick Meals"), headers.mapNotNull { (it.groupType as? EatableType.Remote)?.groupName })
        app.destroy()
        // Draining the main looper runs the tasks that destroy posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * [block] with the app's API sent through a server in front of the shared one: a request whose query holds [held] counts
     * down the block's `asked` and waits for its `release`; each request is then answered as the shared server answers it.
     */
    private fun heldRequests(held: String, block: (asked: CountDownLatch, release: CountDownLatch) -> Unit) {
        // With a count of one, asked opens on the first held request; later held requests find it
        // already at zero and do not block on it.
        val asked = CountDownLatch(1)
        // A single countDown lets every handler waiting on release go on.
        val release = CountDownLatch(1)
        // Port 0 lets the system pick a free loopback port; a backlog of 0 takes the system
        // default.
        val front = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        front.createContext("/") { exchange ->
            if (held in exchange.requestURI.rawQuery.orEmpty()) {
                asked.countDown()
                // The ten-second bound limits how long a handler can wait. The await result is
                // ignored, so a request that times out is still forwarded.
                release.await(10, TimeUnit.SECONDS)
            }
            // The request path begins with "/", which is dropped so it joins the shared base URL,
            // kept with its query. Every answer is sent with status 200.
            val body = URL(server.baseUrl() + exchange.requestURI.toString().drop(1)).readBytes()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Without its own executor, a held handler would stall the server's dispatcher thread and
        // with it every other request; the cached pool runs each exchange on its own thread.
        front.executor = Executors.newCachedThreadPool()
        front.start()
        // The front's address becomes the URL property before block runs, and the finally block
        // restores it.
        System.setProperty(KetoServer.URL_PROPERTY, "http://127.0.0.1:${front.address.port}/")
        try {
            block(asked, release)
        } finally {
            // Releasing first lets any handler still waiting finish before stop(0) shuts the
            // server without a grace delay.
            release.countDown()
            System.setProperty(KetoServer.URL_PROPERTY, server.baseUrl())
            front.stop(0)
        }
    }

    /**
     * Only candidate rows count; with no state yet the list is empty.
     */
    private fun FoodSearchViewModel.searched() = states.value?.recipeSearchItems.orEmpty().filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }

    /** Types [query] in the recipe search line and submits it. */
    private fun FoodSearchViewModel.submit(query: String) {
        sendEvent(RecipeEvent.SearchQueryChanged(query))
        // Idling between the query change and Submit lets the new query land in state before it is
        // submitted.
        TestViews.idle()
        sendEvent(RecipeEvent.Submit)
    }

    @Test
    fun aFirstPageOfTheOldOrderAnsweredLateDoesNotReplaceTheNewOrdersList() = heldRequests("order=AZ") { _, release ->
        ComposeTaps.freshDatabase()
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.sendEvent(RecipeEvent.NewTabSelected(ListTab.RECIPES))
        // Lets the tab's first load settle before the search starts.
        TestViews.idle()
        // "chicken" submitted, and Z-A switched before A-Z's first page has come.
        viewModel.submit("chicken")
        // A-Z's first request is held, so this Z-A change is the newer list.
        viewModel.sendEvent(RecipeEvent.SortOrderChanged(SortOrderModel.ALPHABETIC_INVERSE, BreakdownTypeModel.ALL))
        // Z-A's first result arriving shows the newer order's page was answered while A-Z's stays
        // held.
        assertTrue(TestViews.waitFor { viewModel.searched().firstOrNull() == "Tuscan Chicken with Spinach" })
        // A-Z's first page, answered now, does not replace Z-A's list.
        release.countDown()
        // waitFor(2000) returns false when the condition never holds within two seconds, so
        // assertFalse requires Z-A's first row to stay unchanged after the late page.
        assertFalse(TestViews.waitFor(2000) { viewModel.searched().firstOrNull() != "Tuscan Chicken with Spinach" })
    }

    @Test
    fun aNextPageAnsweredAfterNewTagsIsNotAddedToTheirList() = heldRequests("tags=&page=1") { asked, release ->
        ComposeTaps.freshDatabase()
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.submit("chicken")
        // The wait expects chicken's first page to hold exactly 20 results.
        assertTrue(TestViews.waitFor { viewModel.searched().size == 20 })
        // The list's end asks for chicken's next page, and the tag sheet applies Quick before it has come.
        viewModel.sendEvent(RecipeEvent.RequestNextRecipeSearchPage(0))
        // A count of zero means the next-page request has reached the front server and is now
        // held.
        assertTrue(TestViews.waitFor { asked.count == 0L })
        // Quick's tag has id 5 in the later query strings.
        viewModel.sendEvent(RecipeEvent.ApplySelectRecipeTags(setOf(Source.Remote("Quick", 5))))
        // No chicken recipe is quick: the list is empty, and stays so when chicken's next page comes.
        assertTrue(TestViews.waitFor { viewModel.states.value!!.recipeSearchPage is Response2.Empty })
        release.countDown()
        // Any candidate appearing within two seconds would mean the late chicken page was
        // appended.
        assertFalse(TestViews.waitFor(2000) { viewModel.searched().isNotEmpty() })
    }

    @Test
    fun aFirstPageOfAnOlderQueryAnsweredLateDoesNotReplaceTheNewQuerysList() = heldRequests("query=chicken") { asked, release ->
        ComposeTaps.freshDatabase()
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.submit("chicken")
        // Salmon is sent only once chicken's first page is known to be held.
        assertTrue(TestViews.waitFor { asked.count == 0L })
        // "salmon" submitted before chicken's first page has come.
        viewModel.submit("salmon")
        assertTrue(TestViews.waitFor { viewModel.searched() == listOf("Avocado Salmon Salad") })
        release.countDown()
        // The single salmon row must stay as it is after chicken's page comes.
        assertFalse(TestViews.waitFor(2000) { viewModel.searched() != listOf("Avocado Salmon Salad") })
    }

    @Test
    fun aFirstPageOfOlderTagsAnsweredLateDoesNotReplaceTheNewTagsList() = heldRequests("tags=5&page=0") { asked, release ->
        ComposeTaps.freshDatabase()
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.sendEvent(RecipeEvent.ApplySelectRecipeTags(setOf(Source.Remote("Quick", 5))))
        // Quick's first page (tags=5, page 0) is now held.
        assertTrue(TestViews.waitFor { asked.count == 0L })
        // Dinner applied before Quick's first page has come.
        viewModel.sendEvent(RecipeEvent.ApplySelectRecipeTags(setOf(Source.Remote("Dinner", 3))))
        // Dinner's list is answered while Quick's page stays held.
        assertTrue(TestViews.waitFor { viewModel.searched().firstOrNull() == "Bacon Wrapped Chicken Thighs" })
        release.countDown()
        assertFalse(TestViews.waitFor(2000) { viewModel.searched().firstOrNull() != "Bacon Wrapped Chicken Thighs" })
    }
}
