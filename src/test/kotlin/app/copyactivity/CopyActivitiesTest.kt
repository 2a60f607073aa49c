/*
 * Drives the real home screen under Robolectric to copy an exercise logged on another day onto
 * today's date. The test logs the exercise through the graph's exercise source and then finds the
 * activity card among nested fragments. It opens the copy sheet from the card and clicks the other
 * day in the sheet's Compose calendar through its semantics tree. It then ticks the single listed
 * exercise and saves it. The result is checked through the same exercise source, after the
 * activity is destroyed and the looper is drained so no queued Compose work outlives the test.
 */
package app.copyactivity

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DateRepository
import app.entity.ActivityTemplateEntity
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.Date
import com.soywiz.klock.days
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Copying activities from the activity card on the started app's home: a day picked on the sheet's calendar
 * lists its exercises; the picked ones are copied to the day shown.
 */
@RunWith(RobolectricTestRunner::class)
class CopyActivitiesTest {

    /**
     * Read anew on every access, so each use reaches the component the running app holds at that
     * moment.
     */
    private val graph get() = KetoDietTrackerApp.mainComponent

    /**
     * Runs after the test, so later tests do not see the exercise logged here or the copy made
     * from it.
     */
    @After
    fun forgetThePlan() = freshDatabase()

    @Test
    fun anotherDaysExerciseIsCopiedToToday() {
        // A returning user's app started with the activity card on home.
        graph.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.ACTIVITY))).blockingAwait()
        // The controller is kept so the activity can be destroyed before the assertion at the end.
        val controller = ComposeTaps.startedHome().first
        val today = Date(DateRepository.defaultDay())
        // Another day of the month the calendar opens on: yesterday, or tomorrow on the first.
        val from = if (today.day > 1) (today.dateTimeDayStart - 1.days).date else (today.dateTimeDayStart + 1.days).date
        // Inserted on a worker thread and joined, so the template exists before the search on the
        // next line.
        thread { graph.database.activityTemplateDao().insertAll(listOf(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f))) }.join()
        // single() fails the test unless "Run" matches exactly the one template inserted above.
        val running = graph.exerciseSource.searchExercises("Run").blockingFirst().single()
        graph.exerciseSource.addExercise(running.withStart(0L, DateRepository.dayToDate(from.encoded))).blockingAwait()
        val activity = controller.get()
        // Fragments are collected depth first through every child manager, so a card nested inside
        // another fragment is still found.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        waitFor { activity.supportFragmentManager.all().any { it is ActivityWidgetFragment && it.view != null } }
        val card = activity.supportFragmentManager.all().filterIsInstance<ActivityWidgetFragment>().single()
        card.requireView().findViewById<View>(R.id.main_copy_activity).performClick()
        var dialog: CopyActivityDialogFragment? = null
        // The dialog is captured inside the wait; the loop ends only once it exists and its view
        // has been created.
        waitFor { dialog = activity.supportFragmentManager.all().filterIsInstance<CopyActivityDialogFragment>().singleOrNull(); dialog?.view != null }
        val view = dialog!!.requireView()

        val calendar = view.findViewById<ComposeView>(R.id.calendar_container)
        // Depth-first search for the first node whose text holds the day's number, e.g. "14".
        // Where the number shows up more than once, the first match in tree order wins.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == from.day.toString() } == true) node
            else node.children.firstNotNullOfOrNull(::find)
        var day: SemanticsNode? = null
        // The ComposeView's first child is the Compose root. Its unmerged tree keeps the text node
        // separate from the clickable cell that holds it.
        waitFor { day = find((calendar.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode); day != null }
        // The text node itself may carry no click action, so the loop climbs to the nearest
        // ancestor that has one.
        while (day!!.config.getOrNull(SemanticsActions.OnClick) == null) day = day!!.parent
        day!!.config[SemanticsActions.OnClick].action!!.invoke()

        val list = view.findViewById<RecyclerView>(R.id.list)
        // Exactly one row is expected, because only Running was logged on that day.
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        view.findViewById<View>(R.id.fab_save).performClick()

        // Today as the Date the exercise source takes, used both to wait for the copy and to check
        // it.
        val todayDate = DateRepository.dayToDate(today.encoded)
        waitFor { graph.exerciseSource.getStatsForDate(todayDate).blockingFirst().isNotEmpty() }
        // Compose work still queued when a test ends is dropped with the looper's queue, and Compose
        // would wait for it in every later test: the screens go and the queue runs empty first.
        controller.destroy()
        TestViews.idle()
        // The copy arrives as exactly one Running entry on today, with no duplicate.
        assertEquals(listOf("Running"), graph.exerciseSource.getStatsForDate(todayDate).blockingFirst().map { it.description })
    }
}
