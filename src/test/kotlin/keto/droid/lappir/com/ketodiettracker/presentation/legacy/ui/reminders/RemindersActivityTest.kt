package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.diet.MealType
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Turning a reminder on and saving stores it through the drawer's view model and sets its alarm. */
@RunWith(RobolectricTestRunner::class)
class RemindersActivityTest {

    @Test
    fun switchingWeighInOnAndSavingStoresItAndSetsItsAlarm() {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(RemindersActivityTest::class.java.`package`!!.name + ".RemindersActivity") as Class<Activity>
        val activity = Robolectric.buildActivity(type).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.findViewById<RecyclerView>(R.id.rcv_reminders)
        assertEquals(5, rows.adapter!!.itemCount)

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.sw_enable_reminder).performClick()
        activity.findViewById<Button>(R.id.bttn_save).performClick()

        val saved = KetoDietTrackerApp.mainComponent.calendarViewModel().drawerState.value!!.reminders
        assertEquals(MealType.WeightIn, saved[0].type)
        assertTrue(saved[0].isEnabled)
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertNotNull(alarms.nextScheduledAlarm)
        assertTrue(activity.isFinishing)
    }
}
