package app.wellness

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.data.repository.DateRepository
import app.model2.DbDay
import app.ui.ketones.KetonesDialog
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.Date as KDate
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/** The wellness card: a ketones value entered in the sheet it opens is shown on the card and stored in the day's row (as ketones, not glucose). */
@RunWith(RobolectricTestRunner::class)
class WellnessCardTest {

    @Test
    fun ketonesEnteredFromTheCardIsSavedAndShown() {
        freshDatabase()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = WellnessWidgetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { stored() != null }

        card.requireView().findViewById<android.view.View>(R.id.ib_ketones).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag(KetonesDialog::class.java.name)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(KetonesDialog::class.java.name)!!.requireView()
        sheet.findViewById<EditText>(R.id.et_ketones).setText("1.5")
        TestViews.idle()
        sheet.findViewById<android.view.View>(R.id.btn_save).performClick()

        waitFor { card.requireView().findViewById<TextView>(R.id.txv_ketones_state_value).text.toString() == "1.5" && stored()?.ketones == 1.5f }
        assertNull(stored()?.glucose)
    }

    /** Today's stored wellness row, read off the main thread as Room requires. */
    private fun stored(): app.entity.WellnessEntity? {
        var row: app.entity.WellnessEntity? = null
        thread {
            row = runBlocking {
                KetoDietTrackerApp.mainComponent.database.weightRecordDao()
                    .observeWeights(DbDay(KDate(DateRepository.defaultDay()).dateTimeDayStart.unixMillisDouble)) as app.entity.WellnessEntity?
            }
        }.join()
        return row
    }
}
