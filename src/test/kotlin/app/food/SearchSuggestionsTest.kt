/*
 * Drives the started app's food selector through its search line and reads the suggestion
 * drop-down, which lives in a window of its own. That window is reached by reflection over
 * WindowManagerGlobal's private mViews list. Robolectric draws no frames, so helpers draw the root
 * onto a 1x1 bitmap, or measure and lay out the pages list by hand, to let pending layout work
 * run. The first test checks prefix suggestions, past searches for an emptied line, and a pick.
 * The other two run the main looper one task at a time to reach tight orderings: the line cleared
 * right after a pick, and the app left before the drop-down shows.
 */
package app.food

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Adding food: the search line offers the backend's suggestions for a typed prefix and, emptied, the past searches; a picked one
 * is searched. The app left while their drop-down is due starts again.
 */
@RunWith(RobolectricTestRunner::class)
class SearchSuggestionsTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aPrefixGetsSuggestionsAndAnEmptiedLineThePastSearches() {
        // From home's add button and its Lunch, "chees" searched: the selector's search line, one past search.
        val (app, root) = ComposeTaps.startedHome()
        ComposeTaps.searchInSelector(root, "Lunch", "chees")
        // Drawing into a 1x1 bitmap runs a draw pass, which Robolectric never does by itself.
        fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        // Depth-first search for the first shown view with the id; returns null when none is
        // shown.
        fun shown(id: Int, v: View = root): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }
        // Names of the shown items list's bound rows; empty when the list is absent or not shown.
        fun rows() = (shown(R.id.rcv_items) as RecyclerView?)?.children?.mapNotNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text?.toString() }?.toList().orEmpty()
        ComposeTaps.waitFor { frame(); rows().isNotEmpty() }
        val line = shown(R.id.actxv_search_meal) as EditText

        // The drop-down under the line is a window of its own; its rows.
        @Suppress("UNCHECKED_CAST")
        fun dropDown() = (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>).firstNotNullOfOrNull { it.findViewById<RecyclerView?>(R.id.rcv_suggestions)?.takeIf { v -> v.isShown } }
            ?.children?.map { it as TextView }?.toList()
        // dropDown() casts mViews to a list of views and takes the first shown suggestions list,
        // returning null when none is shown. A frame is drawn first so a newly posted drop-down is
        // visible.
        fun suggestions(): List<String>? { frame(); return dropDown()?.map { it.text.toString() } }

        line.setText("mozz")
        // The prefix "mozz" yields the single suggestion "Mozzarella Cheese".
        ComposeTaps.waitFor { suggestions() == listOf("Mozzarella Cheese") }
        line.setText("")
        // An emptied line offers the one past search, "chees".
        ComposeTaps.waitFor { suggestions() == listOf("chees") }

        // A suggestion picked from the drop-down is searched, and the drop-down closes.
        line.setText("mozz")
        ComposeTaps.waitFor { suggestions() == listOf("Mozzarella Cheese") }
        // single() requires the drop-down to hold exactly one row before it is clicked.
        dropDown()!!.single().performClick()
        // A null result means no shown suggestions list remains, so the drop-down has closed and
        // the results show the picked food.
        ComposeTaps.waitFor { frame(); suggestions() == null && rows() == listOf("Mozzarella Cheese") }
        assertEquals("Mozzarella Cheese", line.text.toString())
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theLineClearedRightAfterAPickedSuggestionDoesNotCrash() {
        // From home's add button and its Lunch, "mozz" typed in the selector's search line and its suggestion shown.
        val (app, root) = ComposeTaps.startedHome()
        // Passing null opens the selector's search line without submitting any query.
        ComposeTaps.searchInSelector(root, "Lunch", null)
        fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        // Walks the tree level by level, stopping when a level has no children, and takes the
        // first shown search line.
        val line = generateSequence(listOf(root)) { views -> views.flatMap { (it as? ViewGroup)?.children.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten().first { it.id == R.id.actxv_search_meal && it.isShown } as EditText
        // Climbs the line's parents to the list whose adapter is ConsumableSelectorAdapter; first
        // throws if there is none.
        val pages = generateSequence(line as View) { it.parent as? View }.first { it is RecyclerView && it.adapter is ConsumableSelectorAdapter } as RecyclerView
        @Suppress("UNCHECKED_CAST")
        fun dropDown() = (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>).firstNotNullOfOrNull { it.findViewById<RecyclerView?>(R.id.rcv_suggestions)?.takeIf { v -> v.isShown } }
        line.setText("mozz")
        // Waits for exactly one suggestion row.
        ComposeTaps.waitFor { frame(); dropDown()?.childCount == 1 }

        // The suggestion picked; the line takes its text from a frame's rebind, and is cleared before the next task runs.
        dropDown()!!.getChildAt(0).performClick()
        val end = System.currentTimeMillis() + 15_000
        // Each pass runs a single main-looper task, then measures and lays out the pages list at
        // its current size. The rebind that sets the text comes from that layout, and the loop
        // stops before any later task runs.
        while (line.text.toString() != "Mozzarella Cheese" && System.currentTimeMillis() < end) {
            // The short sleep gives background work time to finish.
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).runOneTask()
            pages.measure(View.MeasureSpec.makeMeasureSpec(pages.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pages.height, View.MeasureSpec.EXACTLY))
            pages.layout(pages.left, pages.top, pages.right, pages.bottom)
        }
        assertEquals("Mozzarella Cheese", line.text.toString())
        (line.parent as View).findViewById<View>(R.id.ib_clear_search_line).performClick()
        // Running all remaining tasks after the clear tap is where a crash would surface.
        shadowOf(Looper.getMainLooper()).idle()
        // The line ends empty after the clear.
        assertEquals("", line.text.toString())
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun leavingWithTheDropDownDueDoesNotCrashTheNextStart() {
        // From home's add button and its Lunch, "mozz" typed in the selector's search line.
        val (app, root) = ComposeTaps.startedHome()
        ComposeTaps.searchInSelector(root, "Lunch", null)
        val line = generateSequence(listOf(root)) { views -> views.flatMap { (it as? ViewGroup)?.children.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten().first { it.id == R.id.actxv_search_meal && it.isShown } as EditText
        val pages = generateSequence(line as View) { it.parent as? View }.first { it is RecyclerView && it.adapter is ConsumableSelectorAdapter } as RecyclerView
        line.setText("mozz")

        // The suggestions come (the main looper run a task at a time, so no frame is drawn yet).
        fun suggested() = (pages.adapter as ConsumableSelectorAdapter).getStateLiveData().value!!.foodAutocomplete.items == listOf("Mozzarella Cheese")
        // Fifteen-second bound on polling for the suggestions.
        val end = System.currentTimeMillis() + 15_000
        while (!suggested() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            // One task per pass and no layout, so the drop-down has not yet been posted.
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        // The frame that lays their page out (Robolectric draws none) posts the drop-down; the app is left before it shows.
        pages.measure(View.MeasureSpec.makeMeasureSpec(pages.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pages.height, View.MeasureSpec.EXACTLY))
        // This manual layout is the frame that binds the page and posts the drop-down.
        pages.layout(pages.left, pages.top, pages.right, pages.bottom)
        // No pending adapter updates means the layout has consumed them, so the drop-down is due.
        assertFalse(pages.hasPendingAdapterUpdates())
        // The activity is torn down before the looper runs the posted drop-down task.
        app.pause().stop().destroy()

        // Started again, the app comes up on home.
        val again = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // The new start must reach a home fragment within waitFor's limit.
        ComposeTaps.waitFor { again.get().supportFragmentManager.all().any { it is MainContentComposeFragment } }
        again.destroy()
        // Runs whatever tasks are left over from both activities.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
