package app.activity3

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.diet.CustomDistanceExercise
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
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
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ui.customexercise.CustomActivityDialog

/**
 * The add button of the activity card on the started app's home opens the search inside the main screen; a typed
 * query lists the matching exercises, and one picked with its minutes is saved to the day shown.
 */
@RunWith(RobolectricTestRunner::class)
class ActivitySearchTest {

    private val graph get() = KetoDietTrackerApp.mainComponent

    // Robolectric draws no frames: home's Compose roots lay out the views they host when asked.
    private fun frame(view: View) = layout(view.rootView)

    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        (v as? ViewRootForTest)?.measureAndLayoutForTest()
        (v as? ViewGroup)?.children?.forEach(::layout)
    }

    @After
    fun forgetThePlan() = freshDatabase()

    /** Waits until the day shown has logged activities, and returns them. */
    private fun loggedOnShownDay(): List<*> {
        val shown = graph.diaryRepository.date
        var logged: List<*> = emptyList<Any>()
        waitFor { logged = graph.exerciseSource.getStatsForDate(shown).blockingFirst(); logged.isNotEmpty() }
        return logged
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** Opens the search with the add button of the activity card on the app's home; answers its view. */
    private fun openSearch(controller: ActivityController<KetoRootActivity>): View {
        val activity = controller.get()
        waitFor { activity.supportFragmentManager.all().any { it is ActivityWidgetFragment && it.view != null } }
        val screen = activity.supportFragmentManager.all().filterIsInstance<MainContentComposeFragment>().single()
        val card = activity.supportFragmentManager.all().filterIsInstance<ActivityWidgetFragment>().single()

        card.requireView().findViewById<View>(R.id.main_add_activity).performClick()
        var search: SearchFragment? = null
        waitFor { search = screen.childFragmentManager.fragments.filterIsInstance<SearchFragment>().singleOrNull(); frame(screen.requireView()); search?.view?.isShown == true }
        // The search's view is the one the main screen hands to its Compose tree.
        val view = search!!.requireView()
        assertEquals(true, generateSequence<Any>(view.parent) { (it as? View)?.parent }.contains(screen.requireView()))
        return view
    }

    /** A returning user's app with the activity card on home, [templates] stored, and the search opened from the card; answers the app and the search's view. */
    private fun searchWith(vararg templates: ActivityTemplateEntity): Pair<ActivityController<KetoRootActivity>, View> {
        graph.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.ACTIVITY))).blockingAwait()
        val controller = ComposeTaps.startedHome().first
        thread { graph.database.activityTemplateDao().insertAll(templates.toList()) }.join()
        return controller to openSearch(controller)
    }

    @Test
    fun searchOpensOnTheMainScreenAndThePickedExerciseIsSaved() {
        val (controller, view) = searchWith(
            ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f),
            ActivityTemplateEntity(0, "Yoga", "EN", met = 3f, coeff = 1f),
        )
        val list = view.findViewById<RecyclerView>(R.id.rcv_search_result)

        view.findViewById<EditText>(R.id.etx_search_meal).setText("Run")
        waitFor { frame(view); list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.txv_exercize_description).text.toString() == "Running" }
        val row = list.getChildAt(0)
        row.performClick()
        row.findViewById<EditText>(R.id.etx_first_val_input).setText("45")
        row.findViewById<CheckBox>(R.id.chbox_add_exercise).performClick()
        view.findViewById<View>(R.id.fab_activity).performClick()

        val logged = loggedOnShownDay()
        // The screens go and the looper's queue runs empty, so no Compose work is left for the next test.
        controller.destroy()
        TestViews.idle()
        val running = logged.single() as TimeExercise
        assertEquals("Running", running.description)
        assertEquals(45f, running.session.time.value, 0.01f)
    }

    /** Rows' names, top to bottom (without the pace a custom row appends). */
    /** The search's one row, [query] typed first when given, tapped open and drawn anew with its inputs laid out. */
    private fun openedRow(view: View, query: String? = null): View {
        val list = view.findViewById<RecyclerView>(R.id.rcv_search_result)
        query?.let { view.findViewById<EditText>(R.id.etx_search_meal).setText(it) }
        waitFor { frame(view); list.childCount == 1 }
        list.getChildAt(0).performClick()
        frame(view)
        TestViews.idle()
        return list.getChildAt(0)
    }

    /** [row] ticked and the search's add button tapped: the activities then logged on the day shown (the search closed). */
    private fun loggedRow(row: View, view: View, controller: ActivityController<KetoRootActivity>): List<*> {
        row.findViewById<CheckBox>(R.id.chbox_add_exercise).performClick()
        view.findViewById<View>(R.id.fab_activity).performClick()
        val logged = loggedOnShownDay()
        controller.destroy()
        TestViews.idle()
        return logged
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txv_exercize_description).text.toString().substringBefore(" - ") }

    /** Custom templates lead every order; then Recent (nothing used yet) lists by name, Z-A by name reversed; the Custom filter keeps the custom one only. */
    // Under home's header, Robolectric's 470 dp screen leaves the list room for two rows; a phone's 640 dp shows all three.
    @Config(qualifiers = "h640dp")
    @Test
    fun sortAndFilterChangeTheList() {
        val (controller, view) = searchWith(
            ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f),
            ActivityTemplateEntity(0, "Yoga", "EN", met = 3f, coeff = 1f),
            ActivityTemplateEntity(0, "Zumba", "EN", coeff = 1f, isCustom = true, customTime = 30f, customKcal = 200f, customUnclassified = 1f),
        )
        val list = view.findViewById<RecyclerView>(R.id.rcv_search_result)
        waitFor { frame(view); names(list) == listOf("Zumba", "Running", "Yoga") }

        view.findViewById<Spinner>(R.id.sorting_spinner).setSelection(3)
        waitFor { frame(view); names(list) == listOf("Zumba", "Yoga", "Running") }
        view.findViewById<Spinner>(R.id.filter_spinner).setSelection(1)
        waitFor { frame(view); names(list) == listOf("Zumba") }
        controller.destroy()
        TestViews.idle()
    }

    /** A cycling row given 3 miles (the unit picked on the row) is saved with the kcal its speed gives. */
    @Test
    fun rowEditedByDistanceIsSavedWithItsKcal() {
        val (controller, view) = searchWith(ActivityTemplateEntity(0, "Cycling", "EN", units = "mph", coeff = 1f))
        val row = openedRow(view, "Cyc")
        row.findViewById<Spinner>(R.id.spn_second_val_unit_input).setSelection(1)
        frame(view)
        TestViews.idle()
        row.findViewById<EditText>(R.id.etx_second_val_input).setText("3")
        val logged = loggedRow(row, view, controller)
        val cycling = logged.single() as SpeedExercise
        // 3 miles in the template's 30 minutes, 6 mph at coefficient 1, on a 2000 kcal day: 6 * 2000 / 1440 * 30.
        cycling.multiplier = 2000f
        assertEquals(250f, cycling.metricCache.value, 0.1f)
    }

    /** A row of the watts kind given minutes and watts is saved with them, and with the kcal its watts give. */
    @Test
    fun wattsRowIsSavedWithItsKcal() {
        val (controller, view) = searchWith(ActivityTemplateEntity(0, "Rowing", "EN", units = "watt", coeff = 0.06f))
        val row = openedRow(view, "Row")
        row.findViewById<EditText>(R.id.etx_first_val_input).setText("40")
        row.findViewById<EditText>(R.id.etx_second_val_input).setText("150")
        val logged = loggedRow(row, view, controller)
        val rowing = logged.single() as WattsExercise
        assertEquals(40f, rowing.session.time.value, 0.01f)
        assertEquals(150f, rowing.session.energyEffort.value, 0.01f)
        // 150 W at coefficient 0.06 is a rate of 9; on a 2000 kcal day, 40 minutes: 9 * 2000 / 1440 * 40.
        rowing.multiplier = 2000f
        assertEquals(500f, rowing.metricCache.value, 0.1f)
    }

    /**
     * A custom distance row ends in its pace, the minutes a distance unit takes (60 minutes over 6 miles typed on
     * the row); the kcal typed on the row are saved as they are, with the distance.
     */
    @Test
    fun customRowShowsItsPaceAndSavesTypedKcal() {
        val (controller, view) = searchWith(
            ActivityTemplateEntity(0, "Hiking", "EN", coeff = 1f, isCustom = true, customTime = 60f, customKcal = 300f, customDistance = 5f),
        )
        val row = openedRow(view)
        row.findViewById<EditText>(R.id.etx_second_val_input).setText("6")
        row.findViewById<EditText>(R.id.etx_third_val_input).setText("350")
        assertEquals("Hiking - 10'00\" pace", row.findViewById<TextView>(R.id.txv_exercize_description).text.toString())
        val logged = loggedRow(row, view, controller)
        val hiking = logged.single() as CustomDistanceExercise
        assertEquals(350f, hiking.session.customCalories.value, 0.01f)
        assertEquals(6f, hiking.session.customDistance.lastInputValue, 0.01f)
        assertEquals(60f, hiking.session.time.value, 0.01f)
    }

    /** The search's "add manually" opens the custom activity dialog; a name, minutes and kcal applied there are logged on the day shown. */
    @Test
    fun customActivityFromTheSearchIsLoggedWithItsCalories() {
        val (controller, search) = searchWith()
        search.findViewById<View>(R.id.add_activity_manually).performClick()
        val dialog = { controller.get().supportFragmentManager.all().filterIsInstance<CustomActivityDialog>().singleOrNull() }
        waitFor { dialog()?.view != null }
        with(dialog()!!.requireView()) {
            findViewById<EditText>(R.id.exercise_name).setText("Yoga")
            findViewById<EditText>(R.id.min).setText("45")
            findViewById<EditText>(R.id.kcal).setText("200")
            findViewById<View>(R.id.bttn_apply_pick).performClick()
        }

        val logged = loggedOnShownDay()
        controller.destroy()
        TestViews.idle()
        val yoga = logged.single() as UnclassifiedExercise
        assertEquals("Yoga", yoga.description)
        assertEquals(200f, yoga.session.customCalories.value, 0.01f)
        assertEquals(45f, yoga.session.time.value, 0.01f)
    }
}
