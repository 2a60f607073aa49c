/*
 * Tests reminder settings kept in a private SharedPreferences file behind PrefsEditor.
 * ReminderPreferences reads the settings, and ReminderStore writes them and publishes a state for
 * each change on an Rx subscription. A reminder's id is read as a time in epoch milliseconds, and
 * hourUtc turns it into an hour of the day.
 */
package app.reminder

import android.content.Context
import app.diet.MealType
import app.diet.Reminder
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.PrefsEditor

/** Reminder times: the defaults of each reminder, and what is stored comes back and is published. */
@RunWith(RobolectricTestRunner::class)
class ReminderStoreTest {

    private val editor = PrefsEditor(
        RuntimeEnvironment.getApplication().getSharedPreferences("reminders-test", Context.MODE_PRIVATE)
    )

    /**
     * The id is taken as epoch milliseconds in UTC. For example, 1_000_000 ms is 16 min 40 s after
     * midnight, so hour 0.
     */
    private fun hourUtc(reminder: Reminder) =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = reminder.id }.get(Calendar.HOUR_OF_DAY)

    @Test
    fun defaultsAreOffAtTheirHoursUtc() {
        val settings = ReminderPreferences(editor).readSettings()

        // In the order weigh-in, breakfast, lunch, dinner and snacks.
        assertEquals(listOf(7, 8, 14, 20, 18), listOf(
            settings.getWeightIn(), settings.getBreakfast(), settings.getLunch(), settings.getDinner(), settings.getSnacks()
        ).map(::hourUtc))
        assertFalse(settings.getBreakfast().isEnabled)
    }

    @Test
    fun storedReminderIsReadBackAndPublished() {
        val store = ReminderStore(editor)
        // The subscription is taken before the write, so the test observer records the first state
        // and every change after it.
        val states = store.provideSubscription().test()

        store.getWriter().setLunch(Reminder(id = 1_000_000L, isEnabled = true, type = MealType.Lunch))

        val lunch = ReminderPreferences(editor).readSettings().getLunch()
        assertEquals(1_000_000L, lunch.id)
        assertTrue(lunch.isEnabled)
        // The first state, then one for each of the two keys written.
        states.assertValueCount(3)
        assertTrue(store.handlesKey("sp-key-lunch-alarm-time"))
    }
}
