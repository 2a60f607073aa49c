/*
 * Turns meal reminders into localized labels and AlarmManager alarms. The label lookups and
 * buildSummary only read string resources from the held Context. scheduleAll walks each reminder
 * through scheduleAlarm, which either sets a wake-up alarm at the time taken from the reminder's
 * id or cancels the matching alarm. That time passes through adjustForTimeZone and then
 * nextOccurrence, in that order, so the zone shift is applied before the time is rolled into the
 * future.
 */
package app.diet

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.services.AlarmReceiver

class ReminderScheduler(private val context: Context) {

    /**
     * Same strings as getReminderTitle except for WeightIn, which uses a settings-specific string.
     */
    fun getSettingsLabel(type: MealType): String = when (type) {
        MealType.WeightIn -> context.resources.getString(R.string.reminders_settings_weightIn)
        MealType.Breakfast -> context.resources.getString(R.string.breakfast)
        MealType.Lunch -> context.resources.getString(R.string.lunch)
        MealType.Dinner -> context.resources.getString(R.string.dinner)
        MealType.Snacks -> context.resources.getString(R.string.snacks)
    }

    fun getReminderTitle(type: MealType): String = when (type) {
        MealType.WeightIn -> context.resources.getString(R.string.reminders_title_weightIn)
        MealType.Breakfast -> context.resources.getString(R.string.breakfast)
        MealType.Lunch -> context.resources.getString(R.string.lunch)
        MealType.Dinner -> context.resources.getString(R.string.dinner)
        MealType.Snacks -> context.resources.getString(R.string.snacks)
    }

    fun getReminderText(type: MealType): String = when (type) {
        MealType.WeightIn -> context.resources.getString(R.string.reminders_text_weightIn)
        MealType.Breakfast -> context.resources.getString(R.string.reminders_text_breakfast)
        MealType.Lunch -> context.resources.getString(R.string.reminders_text_lunch)
        MealType.Dinner -> context.resources.getString(R.string.reminders_text_dinner)
        MealType.Snacks -> context.resources.getString(R.string.reminders_text_snack)
    }

    private fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Cancels the notification whose id is the WeightIn ordinal.
     */
    fun cancelWeightInNotification() {
        getNotificationManager(context).cancel(MealType.WeightIn.ordinal)
    }

    /**
     * Counts enabled meal reminders. With one, the summary is that meal's label; with several, it
     * is the count followed by the meals string. An enabled WeightIn is reported separately as a
     * prefix. Example: with Breakfast, Dinner and WeightIn enabled, the result is the weigh-in
     * label, a comma, then 2 and the meals label.
     */
    fun buildSummary(reminders: List<Reminder>): String {
        var count = 0
        var weightIn = false
        var summary = ""

        for (reminder in reminders) {
            // Disabled reminders are skipped here, so the WeightIn branch can only set the flag to
            // true.
            if (!reminder.isEnabled) continue
            when (reminder.type) {
                MealType.Breakfast -> {
                    count++
                    summary = context.resources.getString(R.string.breakast)
                }
                MealType.Lunch -> {
                    count++
                    summary = context.resources.getString(R.string.lunch)
                }
                MealType.Dinner -> {
                    count++
                    summary = context.resources.getString(R.string.dinner)
                }
                MealType.Snacks -> {
                    count++
                    summary = context.resources.getString(R.string.snacks)
                }
                MealType.WeightIn -> weightIn = reminder.isEnabled
                else -> {}
            }
        }

        if (count > 1) {
            summary = String.format(
                "%d %s",
                count,
                context.resources.getString(R.string.reminders_settings_meals)
            )
        }

        // With nothing enabled the result is the none string; a single meal keeps the label set in
        // the loop.
        return when {
            weightIn && count == 0 -> context.resources.getString(R.string.reminders_settings_weightIn)
            weightIn && count > 0 -> String.format(
                "%s, %s",
                context.resources.getString(R.string.reminders_settings_weightIn),
                summary
            )
            !weightIn && count == 0 -> context.resources.getString(R.string.none)
            else -> summary
        }
    }

    fun scheduleAll(reminders: List<Reminder>) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val ctx = context
        reminders.forEach { reminder ->
            scheduleAlarm(ctx, alarmManager, reminder)
        }
    }

    private fun scheduleAlarm(context: Context, alarmManager: AlarmManager, reminder: Reminder) {
        // The action carries the type name, which parseIntentType reads back. Intent matching
        // compares actions, so each type gets its own PendingIntent despite the shared request
        // code 0, and cancel finds the one set earlier.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = reminder.type.name
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
        if (reminder.isEnabled) {
            val triggerAt = nextOccurrence(adjustForTimeZone(reminder.id))
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        } else {
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * Subtracts the default zone's current offset: with a +1 h offset, 36,000,000 becomes
     * 32,400,000.
     */
    private fun adjustForTimeZone(time: Long): Long {
        val tz = TimeZone.getDefault()
        return time - tz.getOffset(System.currentTimeMillis())
    }

    /**
     * Future times are kept. A past time keeps its clock time but moves to today, or to tomorrow
     * if that moment has already passed. Example: 08:00 from last week, at 09:00 now, becomes
     * 08:00 tomorrow.
     */
    private fun nextOccurrence(time: Long): Long {
        if (time >= System.currentTimeMillis()) return time

        val now = Calendar.getInstance()
        val reminder = Calendar.getInstance()
        reminder.time = Date(time)
        reminder.set(Calendar.YEAR, now.get(Calendar.YEAR))
        reminder.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR))
        if (reminder.time < now.time) {
            reminder.add(Calendar.DAY_OF_YEAR, 1)
        }
        return reminder.time.time
    }
}
