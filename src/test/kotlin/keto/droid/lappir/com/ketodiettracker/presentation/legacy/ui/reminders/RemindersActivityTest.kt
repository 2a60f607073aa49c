/*
 * Starts the root activity on a fresh database with a plan, triggers the drawer's notifications
 * item and builds whichever activity its recorded intent names. The first test switches the first
 * reminder on and saves, then checks the drawer view model's reminders and the alarm manager. The
 * second picks 12:30 for the lunch row in a time picker and saves, then checks the stored
 * preference and the scheduled lunch alarm. Saving finishes the screen.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders

import android.app.Activity
import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.diet.MealType
import app.drawer2.LegacyRootFragment
import app.reminder.ReminderPreferences
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import com.google.android.material.navigation.NavigationView
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.PrefsEditor
import java.util.Calendar
import java.util.TimeZone

/**
 * The reminders screen, opened from the drawer's notifications row on home: turning a reminder on and saving stores
 * it through the drawer's view model and sets its alarm; a time picked for a meal is stored and its alarm set for it.
 */
@RunWith(RobolectricTestRunner::class)
class RemindersActivityTest {

    /** The app started on a fresh database with a plan, and the screen that the drawer's notifications row on home starts. */
    private fun remindersScreen(): Activity {
        freshDatabase()
        startedPlan()
        val root = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // The drawer belongs to the legacy root, so its menu is only acted on once that fragment
        // fills the container.
        waitFor { root.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        root.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_notifications, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val opened: Intent = shadowOf(root).nextStartedActivity
        // The screen's class is taken from the recorded intent, not named here, so the cast to an
        // Activity class is unchecked.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
    }

    @Test
    fun switchingWeighInOnAndSavingStoresItAndSetsItsAlarm() {
        val activity = remindersScreen()
        // Idling lets the list bind its rows before they are looked up by position.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.findViewById<RecyclerView>(R.id.rcv_reminders)
        // Five reminder rows; position 0 is weigh-in, as the type of the first saved reminder
        // below shows.
        assertEquals(5, rows.adapter!!.itemCount)

        // The switch only changes the row; nothing is stored until save is clicked.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.sw_enable_reminder).performClick()
        activity.findViewById<Button>(R.id.bttn_save).performClick()

        // The save goes through the drawer's view model, so the stored reminders are read from its
        // drawer state.
        val saved = KetoDietTrackerApp.mainComponent.calendarViewModel().drawerState.value!!.reminders
        assertEquals(MealType.WeightIn, saved[0].type)
        assertTrue(saved[0].isEnabled)
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertNotNull(alarms.nextScheduledAlarm)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLunchTimePickedIsStoredAndItsAlarmSetForIt() {
        val activity = remindersScreen()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 2 is the lunch row.
        val lunchRow = activity.findViewById<RecyclerView>(R.id.rcv_reminders).findViewHolderForAdapterPosition(2)!!.itemView

        lunchRow.findViewById<TextView>(R.id.txv_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(12, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        activity.findViewById<Button>(R.id.bttn_save).performClick()

        // Stored as a time of day in UTC, switched on by the pick.
        val lunch = ReminderPreferences(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(activity))).readSettings().getLunch()
        // The stored id is milliseconds; read in UTC, its hour and minute give the time of day.
        val stored = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = lunch.id }
        assertEquals(listOf(12, 30), listOf(stored[Calendar.HOUR_OF_DAY], stored[Calendar.MINUTE]))
        assertTrue(lunch.isEnabled)
        // Its alarm goes off at the next 12:30 on the phone's clock.
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // Each alarm's pending intent carries its meal's name as the action, which picks the lunch
        // alarm out of all the scheduled ones.
        val at = alarms.single { shadowOf(it.operation).savedIntent.action == MealType.Lunch.name }.triggerAtMs
        // The calendar uses the default time zone, which is the phone's clock.
        val local = Calendar.getInstance().apply { timeInMillis = at }
        assertEquals(listOf(12, 30), listOf(local[Calendar.HOUR_OF_DAY], local[Calendar.MINUTE]))
        // The next 12:30 is never in the past and at most a day (86,400,000 ms) ahead: at 14:00 it
        // is 22.5 hours away.
        assertTrue(at - System.currentTimeMillis() in 0..86_400_000L)
    }
}
