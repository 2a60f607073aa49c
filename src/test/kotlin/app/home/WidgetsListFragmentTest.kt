/*
 * Stores a card order in the widget settings, starts the root activity and sends its launch event.
 * It then finds the nested home card list and checks that its child fragments, and their views,
 * come in the stored order. The helper waits in stages: first for any fragment, then for the list
 * to hold one child per stored card, then it idles before returning the list.
 */
package app.home

import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.widget.WaterWidgetComposeFragment
import app.weight2.WeightTrackerFragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A returning user's home lists the cards under the header in the order the user stored. */
@RunWith(RobolectricTestRunner::class)
class WidgetsListFragmentTest {
    @Test
    fun homeListsTheCardsInTheStoredOrder() {
        val list = openHome(listOf(Category.WATER, Category.WEIGHT, Category.ACTIVITY))
        val cards = list.childFragmentManager.fragments
        assertEquals(listOf(WaterWidgetComposeFragment::class, WeightTrackerFragment::class, ActivityWidgetFragment::class), cards.map { it::class })
        // Each card fragment's own view is a direct child of the list's container, in the same
        // order as the fragments.
        assertEquals(cards.map { it.requireView() }, list.widgetViews!!.container.children.toList())
    }

    companion object {
        /**
         * Walks the fragment tree depth first, each fragment before its children, so the home list
         * is found however deeply it is nested.
         */
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

        /** Stores [order] as the cards in use, starts the app as a user whose plan is done and answers the home card list once its cards are added. */
        fun openHome(order: List<Category>): WidgetsListFragment {
            // blockingAwait makes sure the order is stored before the activity starts and reads
            // it.
            KetoDietTrackerApp.mainComponent.widgetSettings.addWidgets(order.map { RepresentationKey.Widget(it) }).blockingAwait()
            val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
            TestViews.waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
            activity.entryViewModel().sendEvent(EntryEvent.Launch)
            fun list() = activity.supportFragmentManager.all().filterIsInstance<WidgetsListFragment>().firstOrNull()
            // Counting the list's child fragments against the stored order avoids returning the
            // list while its cards are still being added.
            TestViews.waitFor { list()?.childFragmentManager?.fragments?.size == order.size }
            TestViews.idle(1000)
            return list()!!
        }
    }
}
