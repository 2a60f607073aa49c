package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.lifecycle.ViewModelProvider
import app.diet.MealType
import app.diet.Reminder
import app.model.MealBreakdown
import app.reminder.ReminderStore
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.presentation.services.AlarmReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.PrefsEditor
import settings.SettingsDataSource

/** A fired lunch reminder, tapped, opens the app on lunch: the meal the main screen adds food to. */
@RunWith(RobolectricTestRunner::class)
class MealReminderTest {

    @Test
    fun aLunchReminderOpensLunch() {
        freshDatabase()
        val app = RuntimeEnvironment.getApplication()
        val reminder = Reminder(System.currentTimeMillis() + 3_600_000, true, MealType.Lunch)
        ReminderStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(app))).getWriter().setLunch(reminder)
        AlarmReceiver().onReceive(app, Intent(MealType.Lunch.name))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(notifications).getNotification(MealType.Lunch.ordinal).contentIntent

        val activity = Robolectric.buildActivity(KetoRootActivity::class.java, shadowOf(tap).savedIntent).setup().get()

        val breakdowns = KetoDietTrackerApp.mainComponent.graph.breakdownRepository
        waitFor { runBlocking { breakdowns.getBreakdown() } == MealBreakdown.LUNCH }
        assertEquals(MealBreakdown.LUNCH, runBlocking { breakdowns.getBreakdown() })
        // The meal went to the view model the main screen takes from this activity (no factory: it must be there).
        ViewModelProvider(activity)[SettingsDataSource::class.java]
    }
}
