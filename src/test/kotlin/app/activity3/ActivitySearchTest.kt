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
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /**
     * Back on home (the search closed by back or by its add button), the activity card once it lists [rows] rows:
     * their names and the card's burned kcal.
     */
    private fun cardOnHome(controller: ActivityController<KetoRootActivity>, rows: Int): Pair<Set<String>, String> {
        val card = { controller.get().supportFragmentManager.all().filterIsInstance<ActivityWidgetFragment>().singleOrNull()?.view }
        val list = { card()?.findViewById<RecyclerView>(R.id.rcv_activity_list) }
        waitFor { card()?.let(::frame); list()?.isShown == true && list()!!.childCount == rows }
        val names = list()!!.children.map { it.findViewById<TextView>(R.id.name).text.toString() }.toSet()
        return names to card()!!.findViewById<TextView>(R.id.txv_kcal_burned).text.toString()
    }

    /**
     * The search's "add manually" opens the custom activity dialog; the name, minutes and kcal applied there are logged
     * on the day shown, with no crash when the insert reports back, and back on home the card lists it with its kcal.
     */
    @Test
    fun customActivityFromTheSearchIsLoggedWithItsCalories() {
        // An exception the main thread does not catch would end the app on a phone.
        var crash: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        val (controller, search) = searchWith()
        val dialog = openCustomDialog(controller, search)
        applyRowing(dialog()!!)

        val logged = loggedOnShownDay()
        // The search, still open, lists the new custom activity (a crash on the insert's result freezes it).
        val list = search.findViewById<RecyclerView>(R.id.rcv_search_result)
        waitFor { frame(search); crash != null || names(list) == listOf("Rowing machine") }
        TestViews.idle(1000)
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(null, crash)
        controller.get().onBackPressedDispatcher.onBackPressed()
        val (names, burned) = cardOnHome(controller, 1)
        controller.destroy()
        TestViews.idle()
        val rowing = logged.single() as CustomDistanceExercise
        assertEquals("Rowing machine", rowing.description)
        assertEquals(320f, rowing.session.customCalories.value, 0.01f)
        assertEquals(40f, rowing.session.time.value, 0.01f)
        assertEquals(setOf("Rowing machine"), names)
        assertEquals(controller.get().getString(R.string.activity_kcal_burned, 320), burned)
    }

    /** Taps the search's "add manually" and waits for the custom activity dialog; the result finds the dialog shown. */
    private fun openCustomDialog(controller: ActivityController<KetoRootActivity>, search: View): () -> CustomActivityDialog? {
        search.findViewById<View>(R.id.add_activity_manually).performClick()
        val dialog = { controller.get().supportFragmentManager.all().filterIsInstance<CustomActivityDialog>().singleOrNull() }
        waitFor { dialog()?.view != null }
        return dialog
    }

    /** Enters 40 minutes of "Rowing machine" at 320 kcal in the custom activity dialog and applies it. */
    private fun applyRowing(dialog: CustomActivityDialog) = with(dialog.requireView()) {
        findViewById<EditText>(R.id.exercise_name).setText("Rowing machine")
        findViewById<EditText>(R.id.kcal).setText("320")
        findViewById<EditText>(R.id.min).setText("40")
        findViewById<View>(R.id.bttn_apply_pick).performClick()
    }

    /** The custom activity dialog open when the phone turns is shown again, and what is applied there is logged. */
    @Test
    fun customActivityDialogIsShownAgainAfterATurn() {
        val (controller, search) = searchWith()
        val dialog = openCustomDialog(controller, search)
        controller.recreate()
        waitFor { dialog()?.dialog?.isShowing == true }
        applyRowing(dialog()!!)
        val logged = loggedOnShownDay()
        controller.destroy()
        TestViews.idle()
        assertEquals("Rowing machine", (logged.single() as CustomDistanceExercise).description)
    }

    /**
     * A new install's first start: KetoDB keeps one database a process, so the one an earlier test opened is forgotten
     * (left open for work that earlier tests left running) and its file deleted, and the app creates it anew. The plan
     * is started as for a returning user, and the search is opened from the activity card on home.
     */
    private fun searchOnFreshInstall(): Pair<ActivityController<KetoRootActivity>, View> {
        KetoDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RuntimeEnvironment.getApplication().deleteDatabase(KetoDB.DATABASE_NAME)
        graph.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.ACTIVITY))).blockingAwait()
        ComposeTaps.startedPlan()
        val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        return controller to openSearch(controller)
    }

    /**
     * On a new install the search lists the eighteen shipped activities; Walking (MET 3.5) for 60 minutes and Yoga
     * (MET 2.5) for 30, picked and saved, are listed on the card with the kcal their METs burn on the day's goal.
     */
    @Test
    fun shippedActivitiesArePickedAndBurnTheirMetsOnTheCard() {
        val (controller, view) = searchOnFreshInstall()
        val list = view.findViewById<RecyclerView>(R.id.rcv_search_result)
        waitFor { frame(view); list.adapter?.itemCount == 18 }
        for ((name, minutes) in listOf("Walking" to "60", "Yoga" to "30")) {
            view.findViewById<EditText>(R.id.etx_search_meal).setText(name)
            waitFor { frame(view); names(list) == listOf(name) }
            list.getChildAt(0).performClick()
            frame(view)
            TestViews.idle()
            list.getChildAt(0).findViewById<EditText>(R.id.etx_first_val_input).setText(minutes)
            list.getChildAt(0).findViewById<CheckBox>(R.id.chbox_add_exercise).performClick()
        }
        view.findViewById<View>(R.id.fab_activity).performClick()

        val (names, burned) = cardOnHome(controller, 2)
        val goal = graph.statisticsRepository.observeWeekly(graph.diaryRepository.date).blockingFirst()
        controller.destroy()
        TestViews.idle()
        assertEquals(setOf("Walking", "Yoga"), names)
        // 3.5 * 60 + 2.5 * 30 = 285 MET-minutes, each MET burning the day's goal / 1440 a minute.
        assertEquals(controller.get().getString(R.string.activity_kcal_burned, (285f * goal / 1440f).roundToInt()), burned)
    }
}
