/*
 * Shows ComposeDialog subclasses through the FragmentManager show extension, which tags each one
 * with its class name, and checks how onDismiss governs closing. The default onDismiss closes the
 * sheet and returns true. A subclass whose onDismiss returns false stays open when back is
 * pressed. So the override decides whether the sheet closes, and the dialog does not cancel
 * itself.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A compose sheet shown the way the app's sheets show themselves, and closed through onDismiss. */
@RunWith(RobolectricTestRunner::class)
class ComposeDialogTest {

    class Sheet : ComposeDialog() {
        override val content: @Composable () -> Unit = { Text("Sheet body") }
    }

    @Test
    fun sheetShowsItsContentAndTheDefaultDismissClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.show(Sheet::class.java)
        TestViews.idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(Sheet::class.java.name) as Sheet
        // composeTexts gathers the texts in the sheet's view, so finding the body text proves the
        // compose content was composed into the sheet.
        assertTrue(TestViews.composeTexts(sheet.requireView()).contains("Sheet body"))

        assertTrue(sheet.onDismiss())
        TestViews.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(Sheet::class.java.name))
    }

    class AskingSheet : ComposeDialog() {
        var asked = 0
        /**
         * Counts each call and returns false, which keeps the sheet open.
         */
        override val onDismiss: () -> Boolean = { asked++; false }
        override val content: @Composable () -> Unit = { Text("Unsaved") }
    }

    @Test
    fun theBackKeyAsksTheSheetsOnDismissInsteadOfCancellingIt() {
        // A sheet whose onDismiss asks first (as the recipe editor's does about unsaved changes) stays open on back.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.show(AskingSheet::class.java)
        TestViews.idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(AskingSheet::class.java.name) as AskingSheet
        // Back is sent to the dialog itself, so the test proves that the dialog routes the back
        // key to onDismiss, and the assertions check both the call count and that the dialog is
        // still showing.
        sheet.requireDialog().onBackPressed()
        TestViews.idle()
        assertEquals(1, sheet.asked)
        assertTrue(sheet.isAdded && sheet.requireDialog().isShowing)
    }
}
