package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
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
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The activity card on a returning user's home: a run logged today is listed with the kcal it burned on the day's goal (the plan's). */
@RunWith(RobolectricTestRunner::class)
class ActivityCardTest {

    private val graph get() = KetoDietTrackerApp.mainComponent

    private var app: ActivityController<KetoRootActivity>? = null

    /** Home is closed and the looper run out, so no Compose work is left for the next test. */
    @After
    fun forgetThePlan() {
        app?.destroy()
        TestViews.idle()
        freshDatabase()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** A returning user's app (a started plan) with the activity card alone on home: the activity and the card. */
    private fun cardOnHome(): Pair<KetoRootActivity, ActivityWidgetFragment> {
        graph.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.ACTIVITY))).blockingAwait()
        val activity = ComposeTaps.startedHome().first.also { app = it }.get()
        waitFor { activity.supportFragmentManager.all().any { it is ActivityWidgetFragment && it.view != null } }
        return activity to activity.supportFragmentManager.all().filterIsInstance<ActivityWidgetFragment>().single()
    }

    /** The card's menu, opened from its button once the card has its state. */
    private fun openMenu(activity: KetoRootActivity, card: ActivityWidgetFragment): View {
        waitFor { card.viewModel.uiState.value != null }
        card.requireView().findViewById<View>(R.id.iv_food_widget_menu).performClick()
        waitFor { activity.supportFragmentManager.all().any { it is ActivityWidgetMenuFragment && it.view != null } }
        return activity.supportFragmentManager.all().filterIsInstance<ActivityWidgetMenuFragment>().single().requireView()
    }

    // Robolectric draws no frames: home's Compose roots lay out the views they host (the card's list) when asked.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        (v as? ViewRootForTest)?.measureAndLayoutForTest()
        (v as? ViewGroup)?.children?.forEach(::layout)
    }

    @Test
    fun exerciseLoggedTodayShowsWithItsBurnedKcal() {
        val (activity, card) = cardOnHome()
        val today = DateRepository.dayToDate(DateRepository.defaultDay())
        thread { graph.database.activityTemplateDao().insertAll(listOf(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f))) }.join()
        val running = graph.exerciseSource.searchExercises("Run").blockingFirst().single()
        graph.exerciseSource.addExercise(running.withStart(0L, today)).blockingAwait()

        val list = card.requireView().findViewById<RecyclerView>(R.id.rcv_activity_list)
        waitFor { layout(list.rootView); list.childCount == 1 }

        assertEquals("Running", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        // 30 minutes at MET 8 on the day's kcal goal: 8 * goal / 1440 * 30.
        val goal = graph.statisticsRepository.observeWeekly(today).blockingFirst()
        val kcal = (8f * goal / 1440f * 30f).roundToInt()
        assertEquals(activity.getString(R.string.activity_kcal_burned, kcal), card.requireView().findViewById<TextView>(R.id.txv_kcal_burned).text.toString())
    }

    /** The card's menu: its switch adds the burned kcal to the day's goal (stored); the tracker import, whose sign-in fails here, stays off. */
    @Test
    fun menuStoresAddBurnedKcalAndTrackerImportStaysOffWithoutSignIn() {
        val (activity, card) = cardOnHome()
        val menu = openMenu(activity, card)
        val settings = { graph.preferencesRepository.userPreferences.blockingFirst() }
        val added = !settings().isExpanded

        menu.findViewById<SwitchCompat>(R.id.sw_add_to_goals).performClick()
        waitFor { settings().isExpanded == added && card.viewModel.uiState.value!!.addBurnedCalsToGoal == added }
        menu.findViewById<SwitchCompat>(R.id.sw_import_from_fitbit).performClick()
        TestViews.idle()
        assertEquals(false, settings().isEnabled)
        assertEquals(View.GONE, card.requireView().findViewById<View>(R.id.item_activity_fitbit).visibility)
    }

    /** The tracker import switched on: its sign-in fails here, and the card says so. */
    @Test
    fun failedTrackerSignInIsShown() {
        val (activity, card) = cardOnHome()
        openMenu(activity, card).findViewById<SwitchCompat>(R.id.sw_import_from_fitbit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Fitbit sign-in is not available" }
    }
}
