package melrinor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.helpers.showBottomSheetOnce
import app.nutrition.Mood
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The mood editor hands the picked mood to its card for saving. */
@RunWith(RobolectricTestRunner::class)
class MelriNorFragmentTest {

    @Test
    fun pickedMoodIsSaved() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.showBottomSheetOnce(MelriNorFragment::class.java)
        TestViews.idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(MelriNorFragment::class.java.name) as MelriNorFragment
        val effects = mutableListOf<MelriNorEffect>()
        ViewModelProvider(activity)[MelriNorViewModel::class.java].events.observeForever { effects += it }
        val save = sheet.requireView().findViewById<android.view.View>(R.id.btn_save)

        sheet.requireView().findViewById<android.view.View>(R.id.ib_feeling_nice).performClick()
        TestViews.idle()
        save.performClick()
        TestViews.idle()

        assertEquals(Mood.FEEL_NICE, (effects.last() as MelriNorEffect.SaveEffect).feeling)
    }
}
