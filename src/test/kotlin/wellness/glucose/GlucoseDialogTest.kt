package wellness.glucose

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

/**
 * The wellness card's glucose sheet, opened the way the card opens it: the card resets the
 * activity's view model with the stored reading, then shows the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class GlucoseDialogTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private val viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            KetoDietTrackerApp.getAppComponent().glucoseDialogViewModel() as T
    })[GlucoseDialogViewModel::class.java]

    // The card sends 0 when no reading is stored.
    private fun openSheet(stored: Float): GlucoseDialog {
        viewModel.sendEvent(BaseIngredient.ResetEvent(stored))
        return GlucoseDialog().also {
            it.show(activity.supportFragmentManager, "glucose")
            TestViews.idle()
        }
    }

    @Test
    fun typedReadingIsHandedOverAndClosesTheSheet() {
        val sheet = openSheet(0f)
        var effect: ViewEffect? = null
        viewModel.events.observeForever { effect = it }

        sheet.requireView().findViewById<EditText>(R.id.et_glucose).setText("5.4")
        TestViews.idle()
        val save = sheet.requireView().findViewById<Button>(R.id.btn_save)
        assertTrue(save.isEnabled)
        save.performClick()
        TestViews.idle()

        assertEquals(5.4f, (effect as ViewEffect.ShowValidationEffect).value)
        assertNull(activity.supportFragmentManager.findFragmentByTag("glucose"))
    }
}
