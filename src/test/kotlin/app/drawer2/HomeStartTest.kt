/*
 * Starts the real root activity under Robolectric for a user whose plan is marked started, and
 * checks the root screen. The toolbar's next button advances the view model's day. Drawer rows
 * start activities or swap screens, and drawer settings reach shared preferences and the home
 * cards. The expanded calendar marks days and picks home's day. Each test seeds its data, builds
 * KetoRootActivity with setup() and waits for LegacyRootFragment in the root container before
 * touching anything; most tests also destroy their activity and idle the looper themselves.
 */
package app.drawer2

import android.preference.PreferenceManager
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.calc2.CalcContainerFragment
import app.data.repository.DateRepository
import app.diet.WeightUnit
import app.entity.ActivityTemplateEntity
import app.home.WidgetsListFragment
import app.nutrition.Category
import app.nutrition.RegionItem
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import com.soywiz.klock.Date
import com.soywiz.klock.days
import com.google.android.material.navigation.NavigationView
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.info.InfoActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainViewModel
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
import zendesk.support.requestlist.RequestListActivity
import java.util.Calendar
import kotlin.concurrent.thread

/**
 * A returning user (plan started) cold-starts onto the root screen with the calendar toolbar,
 * where the next-day button picks the following day; its drawer rows open their screens and set
 * the settings home follows; its expanded calendar marks days and picks home's day.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    /**
     * Runs after every test, passed or failed, so the next one starts with no plan and no logged
     * data.
     */
    @After
    fun forgetThePlan() = app.water.ComposeTaps.freshDatabase()

    @Test
    fun aReturningUserStartsOnTheRootScreenWhereTheNextDayIsPicked() {
        app.water.ComposeTaps.startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // Read anew on each call, since the wait below polls until the container holds the legacy
        // root fragment.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        TestViews.waitFor { shown() is LegacyRootFragment }
        val home = shown() as LegacyRootFragment
        TestViews.idle(1000)

        val label = activity.findViewById<TextView>(R.id.month_label)
        // This is the day before the click. The expected day is derived from it rather than from
        // today, so the check holds whatever day home opened on.
        val before = home.viewModel.date.get()!!
        val labelBefore = label.text.toString()
        activity.findViewById<View>(R.id.next_button).performClick()
        TestViews.idle()

        // Calendar adds a day across month and year ends; from 31 December the expected date is 1
        // January.
        val next = Calendar.getInstance().apply { time = before; add(Calendar.DAY_OF_MONTH, 1) }.time
        assertEquals(next, home.viewModel.date.get())
        assertNotEquals(labelBefore, label.text.toString())
        assertTrue(TestViews.viewTexts(activity.window.decorView).contains(label.text.toString()))
    }

    /** The drawer's rows open their screens: info, reminders, support requests, and the purchase sheet for Become PRO. */
    @Test
    fun drawerRowsOpenTheirScreens() {
        app.water.ComposeTaps.startedPlan()
        val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        val activity = controller.get()
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        val home = activity.supportFragmentManager.findFragmentById(R.id.root_container) as LegacyRootFragment
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        // Performs the row as if tapped and returns the class of the next activity started.
        // Robolectric's nextStartedActivity removes the intent it returns, so each call sees only
        // what that row started, and null when it started none.
        fun open(row: Int): String? {
            menu.performIdentifierAction(row, 0)
            TestViews.idle()
            return shadowOf(activity).nextStartedActivity?.component?.className
        }
        assertEquals(InfoActivity::class.java.name, open(R.id.drawer_menu_info))
        assertEquals("keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders.RemindersActivity", open(R.id.drawer_notifications))
        assertEquals(RequestListActivity::class.java.name, open(R.id.drawer_customer_support))
        // Become PRO starts no activity; instead it adds the purchase sheet to home's child
        // fragments, tagged with its class name.
        assertEquals(null, open(R.id.drawer_menu_become_a_pro))
        assertTrue(home.childFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) is PurchaseDialog)
        // Recalculate goals opens the calculator in place of the root screen.
        menu.performIdentifierAction(R.id.drawer_menu_recalculate_goals, 0)
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is CalcContainerFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.root_container) is CalcContainerFragment)
        // The activity is destroyed and the main looper drained so nothing it queued runs into the
        // next test.
        controller.destroy()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * The drawer's settings rows: weight units, shown as the weight card shows them (the locale's lbs) and set to kg,
     * which the card follows; net carbs switched off, which the header's carbs ring follows; and a region picked
     * from the list that a later remote config sync stored.
     */
    @Test
    fun drawerSettingsAreStoredAndFollowedByHome() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val component = KetoDietTrackerApp.mainComponent
        // Only the weight card is on home, so the card texts read below come from it alone.
        component.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.WEIGHT))).blockingAwait()
        val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        val activity = controller.get()
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        val home = activity.supportFragmentManager.findFragmentById(R.id.root_container) as LegacyRootFragment
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // Gives all texts of the one card list's views, or an empty result while it has no view,
        // so the waits keep polling instead of failing.
        fun card() = activity.supportFragmentManager.all().filterIsInstance<WidgetsListFragment>().single().view?.let(TestViews::viewTexts).orEmpty()
        // The header's rings are drawn on a canvas: the carbs ring is titled "Net carbs" while its diagram counts them.
        fun netCarbsRing() = ViewModelProvider(activity)[MainViewModel::class.java].states.value?.diagram?.countNetCarbs
        /** The row's spinner opened and [item] tapped in its list. */
        fun pick(row: Int, item: Any) {
            menu.performIdentifierAction(row, 0)
            TestViews.idle()
            val spinner = menu.findItem(row).actionView as Spinner
            // The item's index is found by equality with the adapter's entries, so a WeightUnit or
            // RegionItem.Country can be passed; an item missing from the list makes first() throw.
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick((0 until spinner.count).first { spinner.adapter.getItem(it) == item })
            TestViews.idle()
        }
        // The start's sync stores the stand-in's regions (US only); a later sync's list is read at the drawer's next change.
        ComposeTaps.waitFor { component.graph.regionRepository.observeCountriesList().blockingFirst().map { it.code } == listOf("US") }
        // A later list that also holds DE; it is what lets DE be picked at the end of the test.
        component.graph.regionRepository.setCountriesList("[\"US\",\"DE\"]")
        // 80 kg shown in the locale's pounds: 80 × 2.2046 ≈ 176.37, shown as 176.4 lbs. Net carbs
        // are counted until switched off.
        ComposeTaps.waitFor { "Current: 176.4 lbs" in card() && netCarbsRing() == true }
        val drawer = home.viewModel.drawerState.value!!
        assertEquals(WeightUnit.LBS, drawer.weightUnits[drawer.currentWeightUnitsPos])

        pick(R.id.drawer_weight_units, WeightUnit.KG)
        assertEquals(400, prefs.getInt("sp-code-weight-unit", 0))
        // The card follows the new unit, and the same weight now reads 80 kg.
        TestViews.waitFor { "Current: 80 kg" in card() }
        assertTrue(card().toString(), "Current: 80 kg" in card())

        menu.performIdentifierAction(R.id.drawer_count_net_carbs, 0)
        // The default passed is true, so the assert fails if the key was never written, not only
        // if it held true.
        assertFalse(prefs.getBoolean("sp-code-count-carbs", true))
        ComposeTaps.waitFor { netCarbsRing() == false }

        // DE is in the spinner only because the list stored above was read when the weight units
        // changed.
        pick(R.id.drawer_count_region, RegionItem.Country("DE"))
        assertEquals("DE", prefs.getString("sp-code-country-code", null))
        controller.destroy()
        TestViews.idle()
    }

    /**
     * The expanded calendar, opened from the toolbar's month label: a day whose food passed the calorie goal carries
     * a marker, a day of exercise alone none (DayMarkerTest); a day picked there becomes home's day.
     */
    @Test
    fun theExpandedCalendarMarksAnOverGoalDayAndThePickedDayIsHomes() {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val graph = KetoDietTrackerApp.mainComponent.graph
        // Today is the repository's default day, in the same day numbering that home's date and
        // the diary are compared in below.
        val today = Date(DateRepository.defaultDay())
        // Another day of the month the calendar opens on: yesterday, or tomorrow on the first.
        val other = if (today.day > 1) (today.dateTimeDayStart - 1.days).date else (today.dateTimeDayStart + 1.days).date
        // Today 60 tbsp of cream cheese (3060 kcal, past the plan's calories); a run on the other day.
        ComposeTaps.loggedCreamCheese("chees")
        // Today's one consumed item is reread and saved with 60 servings; single() throws unless
        // exactly one was logged.
        runBlocking(Dispatchers.IO) { graph.consumedItemRepository.run { saveConsumedItem(observeConsumedOnDay(today.encoded).first().single().copy(servingAmount = 60f)) } }
        // A Running template is inserted on a separate thread, which is joined before the search
        // below needs it.
        thread { graph.database.activityTemplateDao().insertAll(listOf(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f))) }.join()
        // The search must find exactly that one template. Its exercise is added starting on the
        // other day, and the call is awaited.
        graph.exerciseSource.run { addExercise(searchExercises("Run").blockingFirst().single().withStart(0L, DateRepository.dayToDate(other.encoded))).blockingAwait() }

        val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        val activity = controller.get()
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        val home = activity.supportFragmentManager.findFragmentById(R.id.root_container) as LegacyRootFragment
        TestViews.idle(1000)
        activity.findViewById<View>(R.id.month_label).performClick()
        TestViews.idle(1000)
        val calendar = activity.findViewById<ComposeView>(R.id.calendar_compose)
        // A day's cell: the clickable holding its number, drawn with a bullet when marked.
        fun cell(day: Int): SemanticsNode? {
            // A depth-first search for the first node whose text list holds the day's number
            // exactly. Children are tried in order, and the first match wins.
            fun find(node: SemanticsNode): SemanticsNode? =
                if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == day.toString() } == true) node
                else node.children.firstNotNullOfOrNull(::find)
            // Climbs from that text node through its parents to the nearest clickable one, which
            // is the cell. It gives null if the number or a clickable ancestor is missing.
            return generateSequence(find((calendar.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)) { it.parent }
                .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        }
        // The mark is read from the cell's layout modifiers as printed text; any modifier whose
        // string holds hasBullet=true counts.
        fun marked(day: Int) = cell(day)!!.layoutInfo.getModifierInfo().any { "hasBullet=true" in it.modifier.toString() }
        // Polls until today's cell exists before reading its mark, since cell() gives null while
        // the calendar is still composing.
        ComposeTaps.waitFor { cell(today.day) != null && marked(today.day) }
        assertFalse(marked(other.day))

        cell(other.day)!!.config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle()
        // Home's date is turned back into a day number to compare with the other day's encoding.
        assertEquals(other.encoded, DateRepository.computeDayNumber(home.viewModel.date.get()!!))
        // The diary's day, which home's cards show, follows.
        ComposeTaps.waitFor { graph.dateRepository.getCurrentDayNumber() == other.encoded }
        controller.destroy()
        TestViews.idle()
    }
}
