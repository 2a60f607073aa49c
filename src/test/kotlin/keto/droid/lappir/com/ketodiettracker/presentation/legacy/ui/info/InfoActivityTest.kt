/*
 * Starts the root activity on a fresh database with a plan, waits for the legacy root fragment,
 * and triggers the drawer's info item. The intent that item records is used to build InfoActivity,
 * whose content fragment's view is the article list. A search query then narrows that list.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.info

import android.content.Intent
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.drawer2.LegacyRootFragment
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import com.google.android.material.navigation.NavigationView
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's info row opens the info screen, whose list shows the FAQ asset's articles and filters them by the search. */
@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    @Test
    fun theDrawersInfoRowListsTheArticlesAndTheSearchFiltersThem() {
        freshDatabase()
        startedPlan()
        val root = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // The drawer belongs to the legacy root, so its menu is only acted on once that fragment
        // fills the container.
        waitFor { root.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        root.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_info, 0)
        TestViews.idle()
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow.
        val opened: Intent = shadowOf(root).nextStartedActivity
        val info = Robolectric.buildActivity(InfoActivity::class.java, opened).setup().get()
        val list = info.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView() as RecyclerView
        // Each row yields two texts with the title first, so the texts at even indices are the
        // titles.
        fun titles() = TestViews.viewTexts(list).filterIndexed { i, _ -> i % 2 == 0 }

        // Waits for both the adapter count and the laid-out children, because the titles are read
        // from views that are shown.
        waitFor { list.adapter?.itemCount == 4 && list.childCount == 4 }
        assertEquals(listOf("What is the keto diet?", "What are net carbs?", "How are my goals calculated?", "How much water should I drink?"), titles())

        // Passing false only changes the text without submitting, so the list filters as the query
        // is typed.
        info.findViewById<SearchView>(R.id.search_view).setQuery("water", false)
        waitFor { list.childCount == 1 }
        assertEquals(listOf("How much water should I drink?"), titles())
    }
}
