package app.copyactivity

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DateRepository
import app.entity.ActivityTemplateEntity
import app.entity.CurrentWeightEntity
import app.entity.DailyEffortEntity
import app.entity.FatEntity
import app.entity.WeightExpectationsEntity
import app.model2.ApiWeightGoal
import app.model2.DbDay
import app.model2.PhysicalActivity
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.Date
import com.soywiz.klock.days
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Copying activities from the activity card: a day picked on the sheet's calendar lists its
 * exercises; the picked ones are copied to the day shown.
 */
@RunWith(RobolectricTestRunner::class)
class CopyActivitiesTest {

    private val graph get() = KetoDietTrackerApp.mainComponent

    @After
    fun forgetThePlan() = freshDatabase()

    @Test
    fun anotherDaysExerciseIsCopiedToToday() {
        freshDatabase()
        val today = Date(DateRepository.defaultDay())
        // What the onboarding stores: activity level, weight goal, body fat and weight.
        runBlocking {
            with(graph.mainRepository) {
                saveFood(DailyEffortEntity(DbDay(today.encoded), PhysicalActivity.SEDENTARY))
                saveSettings(WeightExpectationsEntity(DbDay(today.encoded), ApiWeightGoal.MAINTAIN))
                saveReport(FatEntity(DbDay(today.encoded), 25f))
                deleteEntry(CurrentWeightEntity(DbDay(today.encoded), 80f))
            }
        }
        // Another day of the month the calendar opens on: yesterday, or tomorrow on the first.
        val from = if (today.day > 1) (today.dateTimeDayStart - 1.days).date else (today.dateTimeDayStart + 1.days).date
        thread { graph.database.activityTemplateDao().insertAll(listOf(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f))) }.join()
        val running = graph.exerciseSource.searchExercises("Run").blockingFirst().single()
        graph.exerciseSource.addExercise(running.withStart(0L, DateRepository.dayToDate(from.encoded))).blockingAwait()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val card = ActivityWidgetFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        card.requireView().findViewById<View>(R.id.main_copy_activity).performClick()
        var dialog: CopyActivityDialogFragment? = null
        waitFor { dialog = activity.supportFragmentManager.fragments.filterIsInstance<CopyActivityDialogFragment>().singleOrNull(); dialog?.view != null }
        val view = dialog!!.requireView()

        val calendar = view.findViewById<ComposeView>(R.id.calendar_container)
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == from.day.toString() } == true) node
            else node.children.firstNotNullOfOrNull(::find)
        var day: SemanticsNode? = null
        waitFor { day = find((calendar.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode); day != null }
        while (day!!.config.getOrNull(SemanticsActions.OnClick) == null) day = day!!.parent
        day!!.config[SemanticsActions.OnClick].action!!.invoke()

        val list = view.findViewById<RecyclerView>(R.id.list)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        view.findViewById<View>(R.id.fab_save).performClick()

        val todayDate = DateRepository.dayToDate(today.encoded)
        waitFor { graph.exerciseSource.getStatsForDate(todayDate).blockingFirst().isNotEmpty() }
        // Compose work still queued when a test ends is dropped with the looper's queue, and Compose
        // would wait for it in every later test: the screens go and the queue runs empty first.
        controller.destroy()
        TestViews.idle()
        assertEquals(listOf("Running"), graph.exerciseSource.getStatsForDate(todayDate).blockingFirst().map { it.description })
    }
}
