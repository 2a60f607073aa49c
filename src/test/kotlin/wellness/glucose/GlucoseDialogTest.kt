/*
 * Opens a home showing only the wellness card on an empty database, taps its glucose button and
 * waits for the GlucoseDialog fragment. It types into the reading field and checks that Save is
 * enabled only for a reading above zero. After Save it reads the ShowValidationEffect from the
 * activity-scoped view model the card created, and checks that the sheet closed.
 */
package wellness.glucose

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.wellness.WellnessWidgetFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The glucose sheet, opened from the wellness card on home with no reading stored: zero cannot be
 * saved, a reading above it is handed to the card and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class GlucoseDialogTest {

    @Test
    fun typedReadingIsHandedOverAndClosesTheSheet() {
        freshDatabase()
        // With one category, home's child fragment manager holds exactly one fragment, the
        // wellness card; single() fails otherwise.
        val card = WidgetsListFragmentTest.openHome(listOf(Category.WELLNESS)).childFragmentManager.fragments.single() as WellnessWidgetFragment
        card.requireView().findViewById<View>(R.id.ib_glucose).performClick()
        fun sheet() = card.parentFragmentManager.findFragmentByTag(GlucoseDialog::class.java.name)?.view
        waitFor { sheet() != null }
        // The card made the activity's view model; a plain factory only looks it up.
        val viewModel = ViewModelProvider(card.requireActivity().viewModelStore, object : ViewModelProvider.Factory {})[GlucoseDialogViewModel::class.java]
        var effect: ViewEffect? = null
        // Keeps only the latest effect, so the assertion sees what Save sent.
        viewModel.events.observeForever { effect = it }
        val save = sheet()!!.findViewById<Button>(R.id.btn_save)

        sheet()!!.findViewById<EditText>(R.id.et_glucose).setText("0")
        TestViews.idle()
        assertFalse(save.isEnabled)
        sheet()!!.findViewById<EditText>(R.id.et_glucose).setText("5.4")
        TestViews.idle()
        assertTrue(save.isEnabled)
        save.performClick()
        TestViews.idle()

        // The effect carries the parsed float: the text 5.4 arrives as 5.4f.
        assertEquals(5.4f, (effect as ViewEffect.ShowValidationEffect).value)
        assertNull(sheet())
    }
}
