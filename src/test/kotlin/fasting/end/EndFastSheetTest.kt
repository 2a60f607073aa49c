/*
 * Each test starts from endSheet, which stores a running 16:8 fast that began 17 hours ago. It
 * then opens home with the fasting card, taps END FAST and waits for the end sheet's text in the
 * sheet's dialog window. The tests save, delete through the confirmation dialog, or scroll the
 * sheet. They read the outcome from the stats repository, from the card's texts, or from the
 * sheet's semantics bounds.
 */
package fasting.end

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.fasting.FastingHome
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The fasting card's end sheet: the running fast is saved with its end, 17 hours after its start, or deleted. */
@RunWith(RobolectricTestRunner::class)
class EndFastSheetTest {
    @After
    fun close() = FastingHome.close()

    /**
     * A getter, so the component is read at each use, after freshDatabase has run.
     */
    private val stats get() = KetoDietTrackerApp.mainComponent.statsRepository

    /** A fresh diary with a 16:8 fast running for 17 hours, the app started on home with the card and its end sheet open; returns the card and the sheet's view. */
    private fun endSheet(): Pair<Fragment, View> {
        freshDatabase()
        // A null end keeps the fast running, and the card offers END FAST for it.
        runBlocking { stats.insertFast(Fast(0L, DateTimeTz.nowLocal() - 17.hours, null, FastData(16.hours, 8.hours, FastingType.INTER_16_8))) }
        val card = FastingHome.card()
        waitFor { "END FAST" in TestViews.composeTexts(card.requireView()) }

        tap(card.requireView(), "END FAST")
        // The end sheet must be the card's only child fragment.
        val sheet = card.childFragmentManager.fragments.single() as EndFastingBottomSheetFragment
        waitFor { "Save your fast" in TestViews.composeTexts(sheet.dialog!!.window!!.decorView) }
        // The decor view is returned because the sheet's content sits in its dialog's window.
        return card to sheet.dialog!!.window!!.decorView
    }

    @Test
    fun endedFastIsSavedWithItsEnd() {
        tap(endSheet().second, "Save")

        // Save is asynchronous; the test waits until the single stored fast has its end.
        waitFor { runBlocking { stats.getAllFasts() }.single().end != null }
        val saved = runBlocking { stats.getAllFasts() }.single()
        // Started 17 hours back and saved now; the 0.1 h margin leaves six minutes for the test's
        // running time.
        assertEquals(17.0, saved.elapsed.hours, 0.1)
    }

    @Test
    fun deletedFastLeavesNoFast() {
        val (card, sheet) = endSheet()
        tap(sheet, "Delete")
        // Delete asks first; OK on the latest dialog confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()

        waitFor { runBlocking { stats.getAllFasts() }.isEmpty() }
        // The card shows its empty text once the only fast is gone.
        waitFor { "No fasts tracked" in TestViews.composeTexts(card.requireView()) }
    }

    /** On Robolectric's 470 dp screen, shorter than the sheet: it scrolls down to Save and Delete, else squeezed to no height below the total. */
    @Test
    fun saveAndDeleteAreReachedByScrolling() {
        val sheet = endSheet().second
        // Flattens a semantics subtree, each node before its children.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        // Collects the semantics of every Compose root under v, walking the whole view tree of the
        // sheet's window.
        fun all(v: View): List<SemanticsNode> = (if (v is ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Scrolls the first scrollable node 1000 px down, a large value to reach the bottom.
        all(sheet).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1000f)
        TestViews.idle()
        // Robolectric draws no frames; Compose places the scrolled rows on one.
        sheet.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

        for (label in listOf("Save", "DELETE")) {
            // Clipped to the sheet and the window: a row below them has no height.
            val bounds = all(sheet).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.boundsInWindow
            // A label counts as reached only with some height and its bottom within the sheet.
            assertTrue("$label at $bounds", bounds.height > 0 && bounds.bottom <= sheet.height)
        }
    }
}
