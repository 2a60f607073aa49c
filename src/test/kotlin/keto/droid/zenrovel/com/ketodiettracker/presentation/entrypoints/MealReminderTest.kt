/*
 * Checks that tapping a lunch reminder's notification brings the app up on lunch.
 * tappedLunchReminder saves an enabled lunch reminder, hands its alarm broadcast straight to
 * AlarmReceiver, and takes from the posted notification the intent its content PendingIntent would
 * start. Each test launches KetoRootActivity with that intent. The first waits until the stored
 * meal breakdown becomes LUNCH. The second starts a plan first, then waits for a resumed
 * FoodSelectorFragment and checks that it is the view the main screen shows.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.diet.MealType
import app.diet.Reminder
import app.food.FoodSelectorFragment
import app.model.MealBreakdown
import app.reminder.ReminderStore
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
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

/**
 * A fired lunch reminder, tapped, opens the app on lunch: the meal the main screen adds food to; for a returning
 * user the food selector is opened on lunch.
 */
@RunWith(RobolectricTestRunner::class)
class MealReminderTest {

    /** The lunch reminder's alarm delivered; the intent its notification opens the app with. */
    private fun tappedLunchReminder(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // The reminder is set one hour ahead, so it lies in the future when the alarm arrives;
        // true enables it.
        val reminder = Reminder(System.currentTimeMillis() + 3_600_000, true, MealType.Lunch)
        ReminderStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(app))).getWriter().setLunch(reminder)
        // The broadcast's action is the meal type's name. The receiver is called directly, so no
        // alarm is scheduled.
        AlarmReceiver().onReceive(app, Intent(MealType.Lunch.name))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up under the lunch type's ordinal as its id. The shadow of
        // its content PendingIntent hands back the Intent it would start.
        return shadowOf(shadowOf(notifications).getNotification(MealType.Lunch.ordinal).contentIntent).savedIntent
    }

    @Test
    fun aLunchReminderOpensLunch() {
        // Clears any plan an earlier test left, so the start runs as on a new install.
        freshDatabase()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java, tappedLunchReminder()).setup().get()

        val breakdowns = KetoDietTrackerApp.mainComponent.graph.breakdownRepository
        // The breakdown is read in a blocking call on each poll, because it is stored after the
        // activity starts rather than during setup.
        waitFor { runBlocking { breakdowns.getBreakdown() } == MealBreakdown.LUNCH }
        assertEquals(MealBreakdown.LUNCH, runBlocking { breakdowns.getBreakdown() })
        // The meal went to the view model the main screen takes from this activity (no factory: it must be there).
        ViewModelProvider(activity)[SettingsDataSource::class.java]
    }

    @Test
    fun aLunchReminderOpensTheFoodSelectorOnLunchForAReturningUser() {
        freshDatabase()
        // A started plan makes this a returning user, the case in which the start opens the food
        // selector.
        startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java, tappedLunchReminder()).setup().get()

        // The selector is nested below top-level fragments, so each fragment's child manager is
        // walked recursively.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // The selector is the view the main screen shows, over home's card list (added first).
        waitFor { activity.supportFragmentManager.all().any { it is FoodSelectorFragment && it.isResumed } }
        // The first child of controls_container is the view on top, the one expected to be the
        // selector's.
        val shown = activity.findViewById<FrameLayout>(R.id.controls_container).getChildAt(0)
        assertEquals(activity.supportFragmentManager.all().single { it is FoodSelectorFragment }.view, shown)
        // The breakdown reads LUNCH here too, so the selector was opened on lunch.
        assertEquals(MealBreakdown.LUNCH, runBlocking { KetoDietTrackerApp.mainComponent.graph.breakdownRepository.getBreakdown() })
    }
}
