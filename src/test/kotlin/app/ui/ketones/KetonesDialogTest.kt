/*
 * Robolectric tests of the ketones sheet's save path and of the rule for a zero entry. The first
 * test drives the real UI: it opens home with only the wellness card, clicks the card's ketones
 * button and finds the sheet by its fragment tag. It then types into the field and clicks save
 * while listening to KetonesViewModel's events. The second test checks
 * KetonesDialogState.displayValue directly, with no views.
 */
package app.ui.ketones

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.wellness.WellnessWidgetFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Validation

/** The ketones sheet, opened from the wellness card on home: a typed value is handed to the card, which shows it. */
@RunWith(RobolectricTestRunner::class)
class KetonesDialogTest {

    @Test
    fun typedValueIsHandedOverAndClosesTheSheet() {
        // Empties the shared database first, so no value stored by an earlier test shows on the
        // card.
        freshDatabase()
        // Home opened with the wellness category alone holds exactly one child fragment, so
        // single() yields the card and throws otherwise.
        val card = WidgetsListFragmentTest.openHome(listOf(Category.WELLNESS)).childFragmentManager.fragments.single() as WellnessWidgetFragment
        card.requireView().findViewById<View>(R.id.ib_ketones).performClick()
        // Looked up afresh on each call, so it returns null once the sheet is dismissed, which the
        // check after saving relies on.
        fun sheet() = card.parentFragmentManager.findFragmentByTag(KetonesDialog::class.java.name)?.view
        waitFor { sheet() != null }
        // The card made the activity's view model; a plain factory only looks it up.
        val viewModel = ViewModelProvider(card.requireActivity().viewModelStore, object : ViewModelProvider.Factory {})[KetonesViewModel::class.java]
        var effect: KetonesEvent? = null
        viewModel.events.observeForever { effect = it }
        val field = sheet()!!.findViewById<EditText>(R.id.et_ketones)
        val save = sheet()!!.findViewById<Button>(R.id.btn_save)

        field.setText("1.2")
        TestViews.idle()
        save.performClick()
        TestViews.idle()

        assertEquals(1.2f, (effect as KetonesEvent.Save).value)
        assertNull(sheet())
        waitFor { card.requireView().findViewById<TextView>(R.id.txv_ketones_state_value).text.toString() == "1.2" }
    }

    @Test
    fun zeroOnlyClearsAStoredValue() {
        assertTrue(KetonesDialogState(ketonesValue = 0f, changed = true).displayValue is Validation.Invalid)
        val stored = Validation.Valid(0.8f)
        assertEquals(Validation.Valid(0f), KetonesDialogState(0f, cachedKetonesValue = stored, changed = true).displayValue)
    }
}
