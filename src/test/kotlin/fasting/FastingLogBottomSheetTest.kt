/*
 * Tests the fasting log at two levels. FastingLogBottomSheet is composed directly with two fasts
 * and a recording delete callback; then, in the started app, the log is opened from the fasting
 * card's menu over a stored fast. tapLastBin finds the bin by collecting every clickable semantics
 * node in every Compose root under a view, so it works on a bare ComposeView and on a dialog
 * window's decor view alike. The After hook closes what FastingHome opened.
 */
package fasting

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.fasting.FastingSubmenuBottomSheet
import app.fasting.FastingHome
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.tapMenu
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The fasting log lists each fast by its plan, and a row's bin reports that row's fast. */
@RunWith(RobolectricTestRunner::class)
class FastingLogBottomSheetTest {
    /**
     * Runs after each test, whether it passes or fails.
     */
    @After
    fun close() = FastingHome.close()

    /** Taps the last clickable node under [root]: the bin of the log's last row. */
    private fun tapLastBin(root: View) {
        // Collected in pre-order, so the last entry is the last clickable node in tree order.
        val clickable = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) clickable += node
            node.children.forEach(::walk)
        }
        // Flattens the view tree, each view before its children.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Each Compose root is walked in view order, so clickables of a later root come last.
        views(root).filterIsInstance<ViewRootForTest>().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        clickable.last().config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle()
    }

    @Test
    fun listsFastsAndTheBinDeletesItsOwnRow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Thirty hours back puts both fasts in the past: hours 0–16 and 20–26 after start, the
        // second ending four hours ago.
        val start = DateTimeTz.nowLocal() - 30.hours
        val fasts = listOf(
            Fast(7L, start, start + 16.hours, FastData(16.hours, 8.hours, FastingType.INTER_16_8)),
            Fast(9L, start + 20.hours, start + 26.hours, FastData(6.hours, null, FastingType.CUSTOM)),
        )
        val deleted = mutableListOf<Long>()
        val view = ComposeView(activity).apply {
            // The callback records ids, so the test sees which fast a bin reports.
            setContent { FastingLogBottomSheet(fasts, onFastDelete = { deleted += it }, onCloseClicked = {}) }
        }
        activity.setContentView(view)
        TestViews.idle()

        val texts = TestViews.composeTexts(view)
        assertTrue(texts.toString(), "16:8 intermittent fasting" in texts)
        assertTrue(texts.toString(), texts.any { it.startsWith("Custom") })

        tapLastBin(view)
        // The last row's bin reports 9, the second fast's id, not its position.
        assertEquals(listOf(9L), deleted)
    }

    /** On the log opened from the fasting card's menu on home of the started app, a stored fast's bin, confirmed, removes it from the list and the store. */
    @Test
    fun confirmedBinRemovesTheStoredFast() {
        freshDatabase()
        val stats = KetoDietTrackerApp.mainComponent.statsRepository
        val end = DateTimeTz.nowLocal() - 1.hours
        // A finished 16:8 fast that ended an hour ago, stored before the card is built.
        runBlocking { stats.insertFast(Fast(0L, end - 16.hours, end, FastData(16.hours, 8.hours, FastingType.INTER_16_8))) }
        val card = FastingHome.card()
        // A sheet's content lives in its dialog's own window, not under the card's view, so its
        // decor view is searched; single fails if two sheets of the type are present.
        fun sheet(type: Class<*>) = (card.childFragmentManager.fragments.single { type.isInstance(it) } as DialogFragment).dialog!!.window!!.decorView
        waitFor { TestViews.composeTexts(card.requireView()).any { it.contains("Feeding window") } }

        tapMenu(card.requireView())
        waitFor { card.childFragmentManager.fragments.any { it is FastingSubmenuBottomSheet } }
        // The fragment appears before its text, so both waits are needed before the tap.
        waitFor { "Fasting log" in TestViews.composeTexts(sheet(FastingSubmenuBottomSheet::class.java)) }
        tap(sheet(FastingSubmenuBottomSheet::class.java), "Fasting log")
        waitFor { card.childFragmentManager.fragments.any { it is FastingLogBottomSheetFragment } }
        // A function rather than a value, so each use finds the log's current window view.
        val log = { sheet(FastingLogBottomSheetFragment::class.java) }
        waitFor { "16:8 intermittent fasting" in TestViews.composeTexts(log()) }

        tapLastBin(log())
        // The bin asks first; OK on the latest dialog confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        // The store is checked before the screen, so a failure shows which of the two still holds
        // the fast.
        waitFor { runBlocking { stats.getAllFasts() }.isEmpty() }
        waitFor { "16:8 intermittent fasting" !in TestViews.composeTexts(log()) }
    }
}
