/*
 * Drives the home cards' edit dialog with real clicks and touch events, then checks what reaches
 * the widget settings store and the home card list. Each test opens home with a fixed card order
 * through openEditDialog, which returns the list fragment and the dialog's root view. row then
 * finds a card's row by its title in one of the dialog's two recycler lists. After the change,
 * Save or Cancel is clicked, and the test waits for the store's first emission and the list's
 * child fragments to settle before asserting.
 */
package app.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.home.WidgetsListFragment
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import app.water.widget.WaterWidgetComposeFragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home cards' edit dialog: a card taken out and put back goes to the end, a card dragged by its handle takes its new place, and Save stores that order, which the home list follows (each card once, also on a turned phone); Cancel stores nothing. */
@RunWith(RobolectricTestRunner::class)
class OrderWidgetsDialogTest {
    @Test
    fun savingAReorderedListChangesTheStoredOrder() {
        val (list, dialog) = openEditDialog(listOf(Category.WATER, Category.WEIGHT, Category.ACTIVITY))
        // Removing Water moves its row to the to-add list; the idle lets the dialog rebind before
        // that list is searched.
        row(dialog, R.id.rcv_dialog_order_widgets_in_use_list, "Water").findViewById<View>(R.id.bttn_remove).performClick()
        TestViews.idle()
        row(dialog, R.id.rcv_dialog_order_widgets_to_add_list, "Water").findViewById<View>(R.id.bttn_add).performClick()
        TestViews.idle()
        dialog.findViewById<View>(R.id.bttn_dialog_order_widgets_save).performClick()

        // Water, taken out and added back, is expected at the end: [WATER, WEIGHT, ACTIVITY]
        // becomes [WEIGHT, ACTIVITY, WATER].
        val saved = listOf(Category.WEIGHT, Category.ACTIVITY, Category.WATER)
        val store = KetoDietTrackerApp.mainComponent.widgetSettings
        // The store is written after the click, so its first emission is polled until it matches;
        // the assertion after it then shows the stored list if it differs.
        TestViews.waitFor { store.widgetsInUse().blockingFirst() == saved.map { RepresentationKey.Widget(it) } }
        assertEquals(saved.map { RepresentationKey.Widget(it) }, store.widgetsInUse().blockingFirst())
        // The home list is rebuilt in the stored order, so its first card becomes the weight card;
        // a count of three means each card is there once and the dialog has gone.
        TestViews.waitFor { list.childFragmentManager.fragments.firstOrNull() is app.weight2.WeightTrackerFragment }
        assertEquals(3, list.childFragmentManager.fragments.size)
    }

    @Test
    fun savingOnATurnedPhoneShowsEachStoredCardOnce() {
        // A returning user's home (the default cards), the phone turned: the card list made again follows the activity's
        // kept view model once more, so Save's list comes twice. Without the turn the list is made once and comes once.
        val app = ComposeTaps.startedHome().first
        // recreate destroys and rebuilds the activity, as a turn of the phone does, so fragments
        // found before it are stale; the local functions below look them up again at each call.
        app.recreate()
        // Searches depth first, each fragment before its children, because the list fragment sits
        // nested under other fragments.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // single fails the test if the rebuilt activity holds no list fragment or more than one.
        fun list() = app.get().supportFragmentManager.all().filterIsInstance<WidgetsListFragment>().single()
        // The edit dialog is also a child of the list, so it is filtered out to leave only the
        // cards.
        fun cards() = list().childFragmentManager.fragments.filter { it !is OrderWidgetsDialog }
        TestViews.waitFor { list().view != null && cards().any { it is WaterWidgetComposeFragment } }
        TestViews.idle(1000)
        // Minus removes only the first Water, so a Water card listed twice would stay in kept;
        // kept is the expected card order once Water is gone.
        val kept = cards().map { it::class } - WaterWidgetComposeFragment::class

        list().requireView().findViewById<View>(R.id.bttn_add_widget).performClick()
        TestViews.idle()
        val dialog = list().childFragmentManager.fragments.filterIsInstance<OrderWidgetsDialog>().single().requireView()
        row(dialog, R.id.rcv_dialog_order_widgets_in_use_list, "Water").findViewById<View>(R.id.bttn_remove).performClick()
        TestViews.idle()
        dialog.findViewById<View>(R.id.bttn_dialog_order_widgets_save).performClick()

        val store = KetoDietTrackerApp.mainComponent.widgetSettings
        TestViews.waitFor { store.widgetsInUse().blockingFirst().none { it.type == Category.WATER } }
        TestViews.idle(1000)
        // Equal only if each remaining card appears once, in the same order as before Save.
        assertEquals(kept, cards().map { it::class })
        // The views in the list's container must be exactly the card fragments' views, in order,
        // so no card is drawn twice or left behind.
        assertEquals(cards().map { it.requireView() }, list().widgetViews!!.container.children.toList())
    }

    @Test
    fun draggingARowByItsHandleAndSavingStoresTheNewOrder() {
        // The tips card is always in use (the dialog lists it in neither list).
        val (_, dialog) = openEditDialog(listOf(Category.TIPS, Category.WATER, Category.WEIGHT, Category.ACTIVITY))
        val recycler = dialog.findViewById<RecyclerView>(R.id.rcv_dialog_order_widgets_in_use_list)
        fun titles() = (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.txv_widget_name).text.toString() }
        TestViews.waitFor { titles() == listOf("Water", "Weight", "Activity") }

        // The finger goes down on Water's handle, moves it past Weight (within the list, so it does not scroll) and lifts.
        val water = recycler.getChildAt(0)
        val handle = water.findViewById<View>(R.id.icon_draggable)
        // Child coordinates are relative to their parent, so the row's offset plus the handle's
        // offset plus half its size gives the handle's centre in the recycler.
        val x = water.left + handle.left + handle.width / 2f
        val y = water.top + handle.top + handle.height / 2f
        // All the events share one down time, which marks them as a single gesture.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
            TestViews.idle(50)
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Five moves of a quarter row each: with a 100 px row the finger goes to +25, +50, +75,
        // +100 and +125, a small step at a time rather than one jump.
        for (step in 1..5) touch(MotionEvent.ACTION_MOVE, step * water.height / 4f)
        touch(MotionEvent.ACTION_UP, 5 * water.height / 4f)
        TestViews.idle()
        assertEquals(listOf("Weight", "Water", "Activity"), titles())
        dialog.findViewById<View>(R.id.bttn_dialog_order_widgets_save).performClick()

        // TIPS keeps its place at the head though the dialog never listed it; only the three
        // listed cards are reordered.
        val saved = listOf(Category.TIPS, Category.WEIGHT, Category.WATER, Category.ACTIVITY).map { RepresentationKey.Widget(it) }
        val store = KetoDietTrackerApp.mainComponent.widgetSettings
        TestViews.waitFor { store.widgetsInUse().blockingFirst() == saved }
        assertEquals(saved, store.widgetsInUse().blockingFirst())
    }

    @Test
    fun cancellingAfterTakingACardOutKeepsTheStoredOrderAndHomesCards() {
        val (list, dialog) = openEditDialog(listOf(Category.WATER, Category.WEIGHT, Category.ACTIVITY))
        // Card classes before any change, the dialog left out, to compare with the list after
        // Cancel.
        val cards = list.childFragmentManager.fragments.filter { it !is OrderWidgetsDialog }.map { it.javaClass }
        row(dialog, R.id.rcv_dialog_order_widgets_in_use_list, "Water").findViewById<View>(R.id.bttn_remove).performClick()
        TestViews.idle()
        // The lookup waits until Water shows in the to-add list, so Cancel follows a removal the
        // dialog has taken in.
        row(dialog, R.id.rcv_dialog_order_widgets_to_add_list, "Water")
        dialog.findViewById<View>(R.id.bttn_dialog_order_widgets_cancel).performClick()
        TestViews.idle(1000)

        val kept = listOf(Category.WATER, Category.WEIGHT, Category.ACTIVITY).map { RepresentationKey.Widget(it) }
        assertEquals(kept, KetoDietTrackerApp.mainComponent.widgetSettings.widgetsInUse().blockingFirst())
        // Not filtered this time, so it equals the earlier list only if the dialog has also left
        // the list's child fragments.
        assertEquals(cards, list.childFragmentManager.fragments.map { it.javaClass })
    }

    /** Home started with [order] as its cards, and its edit button tapped: the dialog's view. */
    private fun openEditDialog(order: List<Category>): Pair<WidgetsListFragment, View> {
        ComposeTaps.freshDatabase()
        val list = WidgetsListFragmentTest.openHome(order)
        list.requireView().findViewById<View>(R.id.bttn_add_widget).performClick()
        TestViews.idle()
        // single fails if the button opened no dialog or two; the dialog's view is returned
        // because the tests click inside it.
        return list to list.childFragmentManager.fragments.filterIsInstance<OrderWidgetsDialog>().single().requireView()
    }

    /**
     * Returns the first attached row of the given recycler whose name text equals title, waiting
     * until such a row is bound.
     */
    private fun row(dialog: View, list: Int, title: String): View {
        val recycler = dialog.findViewById<RecyclerView>(list)
        fun rows() = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        TestViews.waitFor { rows().any { it.findViewById<TextView>(R.id.txv_widget_name).text == title } }
        return rows().first { it.findViewById<TextView>(R.id.txv_widget_name).text == title }
    }
}
