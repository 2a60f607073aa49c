/*
 * Opens home with only the weight card, taps the card's menu icon and finds the menu sheet by its
 * tag in the card's child fragment manager. One test observes the activity-scoped
 * ZenroLinViewModel to catch the event that the Edit fat % row publishes. Both tests check that
 * the sheet has left the manager afterwards.
 */
package app.zenrolin

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.weight2.WeightTrackerFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The weight card's menu sheet, opened from the card on home: Edit fat % goes to the host, Cancel closes the sheet. */
@RunWith(RobolectricTestRunner::class)
class ZenroLinFragmentTest {

    /**
     * Set by showMenu; menu() reads through it, so showMenu must run first.
     */
    private lateinit var card: WeightTrackerFragment

    /**
     * Null once the sheet has been dismissed and removed.
     */
    private fun menu() = card.childFragmentManager.findFragmentByTag(ZenroLinFragment::class.java.name)

    /** The app started on home with the weight card alone, the card's dots tapped: the menu. */
    private fun showMenu(): ZenroLinFragment {
        freshDatabase()
        // single and the cast fail the test unless the weight card is the list's only child.
        card = WidgetsListFragmentTest.openHome(listOf(Category.WEIGHT)).childFragmentManager.fragments.single() as WeightTrackerFragment
        card.requireView().findViewById<View>(R.id.iv_weight_widget_menu).performClick()
        // Waits for the sheet's view, not just the fragment, because its rows are clicked next.
        waitFor { menu()?.view != null }
        return menu() as ZenroLinFragment
    }

    @Test
    fun editFatIsPublishedToTheHostAndClosesTheMenu() {
        val menu = showMenu()
        // The card made the activity's view model; a plain factory only looks it up.
        val viewModel = ViewModelProvider(card.requireActivity().viewModelStore, object : ViewModelProvider.Factory {})[ZenroLinViewModel::class.java]
        var published: ZenroLinSingleEvent? = null
        // observeForever needs no lifecycle owner; only the last event delivered is kept.
        viewModel.events.observeForever { published = it }

        menu.requireView().findViewById<TextView>(R.id.tv_edit_fat).performClick()
        TestViews.idle()

        // assertSame requires the shared instance itself, not an equal copy.
        assertSame(ZenroLinSingleEvent.OpenEditFat.instance, published)
        assertNull(menu())
    }

    @Test
    fun cancelClosesTheMenu() {
        val menu = showMenu()

        menu.requireView().findViewById<Button>(R.id.btn_cancel).performClick()
        TestViews.idle()

        assertNull(menu())
    }
}
