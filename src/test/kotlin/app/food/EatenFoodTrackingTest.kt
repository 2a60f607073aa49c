/*
 * Logs a searched food to Lunch through the real home screen and checks what the server records as
 * eaten. The database and plan are set up before the activity is built; the test then finds the
 * main Compose fragment inside the legacy root and drives the selector with ComposeTaps. The one
 * eaten record that appears after Select is compared field by field with the search that found the
 * food.
 */
package app.food

import app.drawer2.LegacyRootFragment
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A food searched on the server and logged from the add button's selector is posted to the server's eaten-food tracking. */
@RunWith(RobolectricTestRunner::class)
class EatenFoodTrackingTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aSearchedFoodLoggedToLunchIsPostedToTheServer() {
        // Reset and plan setup happen before the activity is built, so it starts from that state.
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // The legacy root only appears once startup has finished, so the main content is looked up
        // after it.
        ComposeTaps.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.root_container)!!
            .childFragmentManager.findFragmentById(R.id.main_content) as MainContentComposeFragment
        val root = screen.requireView()
        // The add button, its Lunch, the search tab, "chees" sent from the keyboard and the server's Cream Cheese ticked.
        ComposeTaps.searchInSelector(root, "Lunch", "chees", "Cream Cheese")
        // Records counted before Select, so only the post this test causes is picked out of the
        // shared server's list.
        val before = server.eaten().size
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Select")

        // The server's food 17 in its serving 1019, found by the typed search, eaten at lunch.
        ComposeTaps.waitFor { server.eaten().size > before }
        // single fails if Select posted more than one record.
        val eaten = server.eaten().drop(before).single()
        // Numbers go through toLong, since the parsed record may hold them as any Number type.
        assertEquals(
            listOf(17L, 1019L, "US", mapOf("type" to "search", "search_string" to "chees"), "lunch"),
            listOf((eaten["consumed_id"] as Number).toLong(), (eaten["serving_id"] as Number).toLong(), eaten["region"], eaten["track"], eaten["to_breakdown"]),
        )
    }
}
