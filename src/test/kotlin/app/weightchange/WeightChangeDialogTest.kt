/*
 * Tests the weigh-in sheet in Robolectric, in kilograms. Before each test the database is reset
 * and the start-day rows are seeded a week back: a weight of 80, body fat of 25, a lightly active
 * level, a lose aim and a goals row of 1, 1, 1, 1. One test shows the sheet over a bare
 * FragmentActivity and picks a weight on the two number pickers. It then checks that the weight
 * became today's weight and that today's goals were worked out again, which shows up as a calorie
 * goal other than the seeded 1. The other test fires the weigh-in alarm directly and starts the
 * root activity from the notification's intent, which must open the sheet.
 */
package app.weightchange

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import app.diet.MealType
import app.diet.Reminder
import app.reminder.ReminderStore
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.services.AlarmReceiver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.PrefsEditor
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.data.repository.DateRepository
import app.diet.MassUnit
import app.entity.CurrentWeightEntity
import app.entity.DailyEffortEntity
import app.entity.DailyGoalsEntity
import app.entity.FatEntity
import app.entity.WeightExpectationsEntity
import app.model2.ApiWeightGoal
import app.model2.DbDay
import app.model2.PhysicalActivity
import app.usecase.LoadMealUseCase
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.days
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNumberPicker
import time.DayDate
import com.soywiz.klock.Date as KDate

/** The weigh-in sheet, opened by a weigh-in reminder, in kilograms, for a user who started the diet a week ago at 80 kg with recommended goals. */
@RunWith(RobolectricTestRunner::class)
class WeightChangeDialogTest {

    private val graph get() = KetoDietTrackerApp.mainComponent
    private val today = DateRepository.defaultDay()

    @Before
    fun startedDiet() = runBlocking<Unit> {
        freshDatabase()
        graph.settingsSharedSource.setWeightMetric(MassUnit)
        // The start day is seven days before today, as a DbDay.
        val start = DbDay((KDate(today).dateTimeDayStart - 7.days).date.encoded)
        with(graph.mainRepository) {
            deleteEntry(CurrentWeightEntity(start, 80f))
            saveReport(FatEntity(start, 25f))
            saveFood(DailyEffortEntity(start, PhysicalActivity.LIGHTLY_ACTIVE))
            saveSettings(WeightExpectationsEntity(start, ApiWeightGoal.LOSE))
            // All four goals are 1, so any calorie goal other than 1 for today shows that a
            // recalculation took place.
            saveDiary(DailyGoalsEntity(start, 1f, 1f, 1f, 1f, true, false))
        }
    }

    /**
     * Sets the picker's value and then calls its listener with the real previous value, so the
     * picker and the sheet agree on the pick.
     */
    private fun WeightChangeDialog.pick(id: Int, to: Int) = requireView().findViewById<NumberPicker>(id).let {
        val from = it.value
        it.value = to
        Shadow.extract<ShadowNumberPicker>(it).onValueChangeListener.onValueChange(it, from, to)
        // Lets the sheet react to the pick before the next step.
        TestViews.idle()
    }

    @Test
    fun aWeighInIsTheDaysWeightAndRecalculatesTheGoalsWhenSwitchedOn() {
        // A bare FragmentActivity is enough to host the dialog, and setup() takes it to the
        // resumed state.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = WeightChangeDialog.create().also { it.show(activity.supportFragmentManager, "weigh-in") }
        // Recalculation is on unless the user turned it off; the switch shows it once the day has loaded.
        waitFor { sheet.view?.findViewById<SwitchCompat>(R.id.sw_recalculate_goals)?.isChecked == true }
        // 78 on the whole-number wheel and 5 on the fraction wheel make 78.5 kg.
        sheet.pick(R.id.npi_number, 78)
        sheet.pick(R.id.npi_fraction, 5)
        sheet.requireView().findViewById<View>(R.id.btn_save).performClick()

        // Reads today's weight in kilograms through LoadMealUseCase. A failed read gives null,
        // which keeps the poll going.
        val weight = { runBlocking { LoadMealUseCase(graph.stateRepository).execute(DayDate(today)).getOrNull()?.weightKg } }
        // 78.5 stored as a float matches exactly, since both sides come from the same literal.
        waitFor { weight() == 78.5f }
        assertEquals(78.5f, weight())
        // Today's goal entry is read on the IO dispatcher and may be null until it is written.
        val goals = { runBlocking(Dispatchers.IO) { graph.entryDataSource.getEntryById(today) } }
        // A calorie goal other than the seeded 1 shows that the goals were worked out again.
        waitFor { goals()?.caloriesGoal != 1f }
        // The recalculated goals are marked as recommended.
        assertTrue(goals()!!.isRecommended)
    }

    @Test
    fun aWeighInReminderOpensTheSheet() {
        val app = RuntimeEnvironment.getApplication()
        // The reminder is enabled and due one hour ahead, 3,600,000 ms after now.
        val reminder = Reminder(System.currentTimeMillis() + 3_600_000, true, MealType.WeightIn)
        // Stores the reminder where the alarm receiver can read it, in the default shared
        // preferences.
        ReminderStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(app))).getWriter().setWeightIn(reminder)
        // Calls the receiver directly with the WeightIn action name, in place of a real alarm
        // firing.
        AlarmReceiver().onReceive(app, Intent(MealType.WeightIn.name))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is found by the WeightIn ordinal used as its id, and its content intent
        // is what a tap on it would send.
        val tap = shadowOf(notifications).getNotification(MealType.WeightIn.ordinal).contentIntent

        // Starts the root activity with the intent saved in that pending intent, just as a tap
        // would.
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java, shadowOf(tap).savedIntent).setup().get()

        // Only the activity's top-level fragments are searched, so the sheet must be shown there.
        waitFor { activity.supportFragmentManager.fragments.any { it is WeightChangeDialog } }
    }
}
