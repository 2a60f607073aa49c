/*
 * Handles a reminder alarm from start to finish. It maps the intent's action back to a meal type,
 * reads that type's reminder from the default shared preferences, and stops if the reminder is
 * disabled. Otherwise it builds a notification on the reminder channel, whose tap relaunches the
 * app with the type name as its action, posts it, and schedules that one reminder again. The meal
 * type's ordinal serves as both the notification id and the pending intent's request code, so each
 * type has one slot.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import alarms.ReminderNotifications
import app.diet.MealType
import app.diet.ReminderScheduler
import app.reminder.ReminderStore
import settings.PrefsEditor

/**
 * Receives the alarm that [ReminderScheduler] sets for a reminder (the intent's action is the
 * meal type's name), posts that reminder's notification under the type's ordinal, and sets the
 * alarm again for the reminder's next time, as the stored reminders stand.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A null or unknown action matches no type, and the broadcast is ignored. Names must match
        // exactly, so renaming a MealType entry stops alarms that were already set under the old
        // name from matching.
        val type = MealType.values().firstOrNull { it.name == intent.action } ?: return
        // The reminders are read fresh on each alarm, so changes made after the alarm was
        // scheduled take effect here.
        val source = ReminderStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context))).currentState()
        // This when is an expression over the enum, so it lists every MealType, and adding a type
        // will not compile until a branch is added here.
        val reminder = when (type) {
            MealType.WeightIn -> source.getWeightIn()
            MealType.Breakfast -> source.getBreakfast()
            MealType.Lunch -> source.getLunch()
            MealType.Dinner -> source.getDinner()
            MealType.Snacks -> source.getSnacks()
        }
        // A reminder switched off after its alarm was set shows nothing and is not set again
        if (!reminder.isEnabled) return

        val scheduler = ReminderScheduler(context)
        // The channel is created before posting, because on platforms with notification channels a
        // notification posted to a channel that does not exist is not shown.
        ReminderNotifications.createReminderChannel(context)
        // The app opens with the reminder's type as its action, for KetoRootActivity to open what it asks for
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.setAction(type.name)
        val notification = NotificationCompat.Builder(context, ReminderNotifications.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(scheduler.getReminderTitle(type))
            .setContentText(scheduler.getReminderText(type))
            .setAutoCancel(true)
            .apply {
                if (open != null) {
                    // Using the ordinal as the request code keeps one distinct pending intent per
                    // type. When the package has no launch intent, the notification is still
                    // posted but does nothing when tapped.
                    setContentIntent(PendingIntent.getActivity(context, type.ordinal, open, PendingIntent.FLAG_IMMUTABLE))
                }
            }
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(type.ordinal, notification)
        // Only this reminder is scheduled again, one alarm per firing, so the chain goes on only
        // while the reminder stays enabled.
        scheduler.scheduleAll(listOf(reminder))
    }
}
