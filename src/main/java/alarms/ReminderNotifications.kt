/*
 * Registers the notification channel that reminder notifications are posted to, with the reminders
 * title and subtitle strings as its name and description.
 */
package alarms

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import keto.droid.zenrovel.com.ketodiettracker.R

object ReminderNotifications {
    const val CHANNEL_ID = "KETO_REMINDERS_NOTIFICATION_CHANNEL_ID"

    @JvmStatic
    fun createReminderChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0 (API 26), so on older versions this method does
        // nothing; calling createNotificationChannel again with the same ID does not duplicate the
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.reminders_title)
            val description = context.getString(R.string.reminders_subtitle)
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = description
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
