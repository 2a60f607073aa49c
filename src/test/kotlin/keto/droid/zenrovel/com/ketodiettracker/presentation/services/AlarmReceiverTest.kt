/*
 * Runs the meal-reminder path end to end under Robolectric. A breakfast reminder is written to
 * preferences through ReminderStore, and ReminderScheduler sets its alarm. The test fires the
 * alarm by hand by cancelling it and passing its saved intent to AlarmReceiver. The shadow alarm
 * and notification managers then show whether a notification was posted and whether an alarm is
 * pending again.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import app.diet.MealType
import app.diet.Reminder
import app.diet.ReminderScheduler
import app.reminder.ReminderStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.PrefsEditor

/** A saved meal reminder sets an alarm; when it goes off, the reminder's notification is shown. */
@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val alarms = shadowOf(alarmManager)
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Sets the reminder one hour ahead (3,600,000 ms) and stores it as the breakfast reminder; a
     * second call overwrites the stored one.
     */
    private fun saveBreakfast(enabled: Boolean): Reminder {
        val reminder = Reminder(System.currentTimeMillis() + 3_600_000, enabled, MealType.Breakfast)
        ReminderStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(app))).getWriter().setBreakfast(reminder)
        return reminder
    }

    /**
     * Takes the next scheduled alarm and cancels it, so that afterwards nextScheduledAlarm
     * reflects only what the receiver schedules. The pending intent's saved intent is then
     * delivered on this thread to a new AlarmReceiver.
     */
    private fun ringAlarm() {
        val alarm = alarms.nextScheduledAlarm!!
        alarmManager.cancel(alarm.operation)
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
    }

    @Test
    fun breakfastAlarmShowsItsNotificationAndIsSetAgain() {
        ReminderScheduler(app).scheduleAll(listOf(saveBreakfast(enabled = true)))

        ringAlarm()

        // The notification id is the meal type's ordinal, so this looks up the breakfast
        // notification.
        val shown = notifications.getNotification(MealType.Breakfast.ordinal)
        assertEquals("Breakfast", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Log what you had for breakfast", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        // The alarm that rang was cancelled, so any alarm pending now was set by the receiver.
        assertNotNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun reminderSwitchedOffAfterItsAlarmWasSetShowsNothing() {
        ReminderScheduler(app).scheduleAll(listOf(saveBreakfast(enabled = true)))
        // Overwrites the stored reminder as disabled while the alarm scheduled from the enabled
        // one stays set.
        saveBreakfast(enabled = false)

        ringAlarm()

        assertNull(notifications.getNotification(MealType.Breakfast.ordinal))
        // No notification and no new alarm: the switch saved after scheduling is what decides the
        // outcome when the alarm fires.
        assertNull(alarms.nextScheduledAlarm)
    }
}
