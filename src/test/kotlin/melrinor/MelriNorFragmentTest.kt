/*
 * Opens home with only the wellness card and taps its feeling button to show the MelriNorFragment
 * sheet. The test watches the events of the activity-scoped MelriNorViewModel. Save must start
 * disabled, and after a mood is picked and saved, the last event must be a SaveEffect that carries
 * that mood.
 */
package melrinor

import androidx.lifecycle.ViewModelProvider
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.nutrition.Mood
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.wellness.WellnessWidgetFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mood editor, opened from the wellness card on home: Save waits for a pick; the picked mood goes to the card for saving. */
@RunWith(RobolectricTestRunner::class)
class MelriNorFragmentTest {

    @Test
    fun pickedMoodIsSaved() {
        // Starts from an empty database so no mood is stored for the card yet.
        freshDatabase()
        val card = WidgetsListFragmentTest.openHome(listOf(Category.WELLNESS)).childFragmentManager.fragments.single() as WellnessWidgetFragment
        card.requireView().findViewById<android.view.View>(R.id.ib_feeling).performClick()
        // The sheet is found in the card's parent manager by its class name used as the tag, and
        // the wait ends once its view exists.
        waitFor { card.parentFragmentManager.findFragmentByTag(MelriNorFragment::class.java.name)?.view != null }
        TestViews.idle()
        val sheet = card.parentFragmentManager.findFragmentByTag(MelriNorFragment::class.java.name) as MelriNorFragment
        val effects = mutableListOf<MelriNorEffect>()
        // The view model is taken from the activity's ViewModelStore and observed forever, so
        // every effect is collected, not only the latest.
        ViewModelProvider(card.requireActivity())[MelriNorViewModel::class.java].events.observeForever { effects += it }
        val save = sheet.requireView().findViewById<android.view.View>(R.id.btn_save)
        // No mood stored and none picked yet: nothing to save (a Save now would throw on the missing mood).
        assertFalse(save.isEnabled)

        sheet.requireView().findViewById<android.view.View>(R.id.ib_feeling_nice).performClick()
        TestViews.idle()
        save.performClick()
        TestViews.idle()

        // The cast fails the test if the last effect is anything other than a SaveEffect.
        assertEquals(Mood.FEEL_NICE, (effects.last() as MelriNorEffect.SaveEffect).feeling)
    }
}
