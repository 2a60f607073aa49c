package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DateRepository
import app.entity.ActivityTemplateEntity
import app.entity.CurrentWeightEntity
import app.entity.DailyEffortEntity
import app.entity.FatEntity
import app.entity.WeightExpectationsEntity
import app.model2.ApiWeightGoal
import app.model2.PhysicalActivity
import kotlinx.coroutines.runBlocking
import app.model2.DbDay
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The activity card on home: a run logged today is listed with the kcal it burned on the day's goal. */
@RunWith(RobolectricTestRunner::class)
class ActivityCardTest {

    private val graph get() = KetoDietTrackerApp.mainComponent

    @After
    fun forgetThePlan() = freshDatabase()

    @Test
    fun exerciseLoggedTodayShowsWithItsBurnedKcal() {
        freshDatabase()
        val today = DateRepository.dayToDate(DateRepository.defaultDay())
        // What the onboarding stores: activity level, weight goal, body fat and weight, which the day's kcal goal comes from.
        runBlocking {
            with(graph.mainRepository) {
                saveFood(DailyEffortEntity(DbDay(today), PhysicalActivity.SEDENTARY))
                saveSettings(WeightExpectationsEntity(DbDay(today), ApiWeightGoal.MAINTAIN))
                saveReport(FatEntity(DbDay(today), 25f))
                deleteEntry(CurrentWeightEntity(DbDay(today), 80f))
            }
        }
        thread { graph.database.activityTemplateDao().insertAll(listOf(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f))) }.join()
        val running = graph.exerciseSource.searchExercises("Run").blockingFirst().single()
        graph.exerciseSource.addExercise(running.withStart(0L, today)).blockingAwait()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = ActivityWidgetFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        val list = card.requireView().findViewById<RecyclerView>(R.id.rcv_activity_list)
        waitFor { list.childCount == 1 }

        assertEquals("Running", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        // 30 minutes at MET 8 on the day's kcal goal: 8 * goal / 1440 * 30.
        val goal = graph.statisticsRepository.observeWeekly(today).blockingFirst()
        val kcal = (8f * goal / 1440f * 30f).roundToInt()
        assertEquals(activity.getString(R.string.activity_kcal_burned, kcal), card.requireView().findViewById<TextView>(R.id.txv_kcal_burned).text.toString())
    }

    /** The card's menu: its switch adds the burned kcal to the day's goal (stored); the tracker import, whose sign-in fails here, stays off. */
    @Test
    fun menuStoresAddBurnedKcalAndTrackerImportStaysOffWithoutSignIn() {
        freshDatabase()
        startedPlan()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = ActivityWidgetFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { card.viewModel.uiState.value != null }
        card.requireView().findViewById<View>(R.id.iv_food_widget_menu).performClick()
        waitFor { activity.supportFragmentManager.fragments.any { it is ActivityWidgetMenuFragment } }
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<ActivityWidgetMenuFragment>().single().requireView()
        val settings = { graph.preferencesRepository.userPreferences.blockingFirst() }
        val added = !settings().isExpanded

        menu.findViewById<SwitchCompat>(R.id.sw_add_to_goals).performClick()
        waitFor { settings().isExpanded == added && card.viewModel.uiState.value!!.addBurnedCalsToGoal == added }
        menu.findViewById<SwitchCompat>(R.id.sw_import_from_fitbit).performClick()
        TestViews.idle()
        assertEquals(false, settings().isEnabled)
        assertEquals(View.GONE, card.requireView().findViewById<View>(R.id.item_activity_fitbit).visibility)
    }
}
