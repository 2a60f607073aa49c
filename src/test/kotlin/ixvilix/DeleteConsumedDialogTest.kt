/*
 * Starts home, logs cream cheese, opens its edit sheet from the food card and taps the sheet's
 * trash through compose semantics. The confirmation dialog appears as a child fragment of the
 * sheet. Its delete button must close the sheet, remove the row from the card and leave no
 * consumed entries for today in the repository.
 */
package ixvilix

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import app.food2.FoodCardTest
import app.foodedit.FoodEditTest
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The delete-logged-food confirmation, as the food edit sheet opened from home's food card in the started app
 * shows it (a child dialog sharing the sheet's view model): once confirmed, the entry is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteConsumedDialogTest {
    /**
     * KetoServer is started when the test instance is created, before the app is started in the
     * test.
     */
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent

    @Test
    fun theSheetsTrashDeletesTheEntryOnceConfirmed() {
        val (app, _) = ComposeTaps.startedHome()
        ComposeTaps.loggedCreamCheese("cream")
        val sheet = FoodEditTest.tappedOnHome(app, "Cream Cheese")

        // The shown clickables top down: the top bar's close, then its trash.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet()!!.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[1].config[SemanticsActions.OnClick].action!!.invoke()
        // Looked up anew on every call, because the dialog only exists after the trash tap and is
        // gone once the delete runs.
        fun confirmation() = sheet()?.childFragmentManager?.fragments?.filterIsInstance<DeleteConsumedDialog>()?.singleOrNull()?.view
        // Waits for the click listener and not just the button, because tapping before the
        // listener is set would do nothing.
        ComposeTaps.waitFor { confirmation()?.findViewById<View>(R.id.btn_delete)?.hasOnClickListeners() == true }
        assertEquals(app.get().getString(R.string.ixviLixFromMealsTitle), confirmation()!!.findViewById<TextView>(R.id.txv_title).text.toString())
        confirmation()!!.findViewById<View>(R.id.btn_delete).performClick()

        fun row() = FoodCardTest.cardList(app).children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Cream Cheese" }
        // Both conditions must hold: the sheet is dismissed and the card has refreshed without the
        // row.
        ComposeTaps.waitFor { sheet() == null && row() == null }
        // Reads on the IO dispatcher; first() takes the current list of today's consumed entries.
        assertTrue(runBlocking(Dispatchers.IO) {
            component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
        }.isEmpty())
        // Destroying the activity and then idling lets queued main-looper work finish before the
        // next test starts.
        app.destroy()
        TestViews.idle()
    }
}
