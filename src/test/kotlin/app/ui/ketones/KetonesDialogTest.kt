package app.ui.ketones

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.Validation

/**
 * The wellness card's ketones sheet, opened the way the card opens it: the activity's view model
 * is reset with the stored value, then the sheet is shown.
 */
@RunWith(RobolectricTestRunner::class)
class KetonesDialogTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private val viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            KetoDietTrackerApp.getAppComponent().ketonesViewModel() as T
    })[KetonesViewModel::class.java]

    @Test
    fun typedValueIsHandedOverAndClosesTheSheet() {
        // The card sends 0 when no value is stored.
        viewModel.sendEvent(BaseIngredient.ResetEvent(0f))
        val sheet = KetonesDialog().also {
            it.show(activity.supportFragmentManager, "ketones")
            TestViews.idle()
        }
        var effect: KetonesEvent? = null
        viewModel.events.observeForever { effect = it }
        val field = sheet.requireView().findViewById<EditText>(R.id.et_ketones)
        val save = sheet.requireView().findViewById<Button>(R.id.btn_save)

        field.setText("1.2")
        TestViews.idle()
        save.performClick()
        TestViews.idle()

        assertEquals(1.2f, (effect as KetonesEvent.Save).value)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ketones"))
    }

    @Test
    fun zeroOnlyClearsAStoredValue() {
        assertTrue(KetonesDialogState(ketonesValue = 0f, changed = true).displayValue is Validation.Invalid)
        val stored = Validation.Valid(0.8f)
        assertEquals(Validation.Valid(0f), KetonesDialogState(0f, cachedKetonesValue = stored, changed = true).displayValue)
    }
}
