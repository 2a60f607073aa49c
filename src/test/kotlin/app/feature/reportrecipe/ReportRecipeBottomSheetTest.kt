/*
 * Drives the started app through its screens to report a published recipe: home's menu, Lunch, the
 * selector's recipes tab, the recipe's info sheet, then the report sheet, and checks what
 * KetoServer recorded and what the app stored. Fragments are found by walking every
 * FragmentManager with all(), since the sheets sit in child managers. Compose content is laid out
 * by hand with layout(), and the report sheet's semantics tree is flattened with roots() and
 * nodes() to reach a control with no text of its own. Each waitFor lets the next screen appear
 * before anything on it is tapped, so the steps must stay in this order.
 */
package app.feature.reportrecipe

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.food.BaseListFragment
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The report sheet as a published recipe's info sheet opens it, from the started app's food selector: the report, with
 * its reason, comment and "Don't show me this recipe", reaches the server, the recipe is stored as hidden, then a
 * thank-you shows until its OK.
 */
@RunWith(RobolectricTestRunner::class)
class ReportRecipeBottomSheetTest {

    @Test
    fun aReportWithAReasonIsSentToTheServerAndThanked() {
        // The running server is kept so its recorded reports can be read at the end.
        val server = KetoServer.ensureStarted()
        // A returning user's home: the add button (the screen's first clickable), Lunch, the selector's recipes tab.
        val (app, root) = ComposeTaps.startedHome()
        ComposeTaps.tapMenu(root)
        ComposeTaps.tap(root, "Lunch")
        // Only a selector that has been laid out with a positive height counts, so one attached
        // but not yet measured is skipped.
        fun host() = app.get().supportFragmentManager.all().filterIsInstance<BaseListFragment>().firstOrNull { (it.view?.height ?: 0) > 0 }
        // Drawing the root into a 1×1 bitmap forces a frame, after which the selector gets its
        // height.
        ComposeTaps.waitFor { root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); host() != null }
        val host = host()!!
        host.requireView().findViewById<TabLayout>(R.id.tabs_layout).getTabAt(2)!!.view.performClick()
        // Each poll lays the host out again, since the recipe rows come in after the tab is
        // clicked.
        ComposeTaps.waitFor { layout(host.requireView()); "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(host.requireView()) }
        // The server's published recipe 501, tapped: its info sheet's Report recipe.
        ComposeTaps.tap(host.requireView(), "Bacon and Egg Breakfast Cups")
        // The info sheet is a dialog, so its content is under its own window's decor view, not
        // under the host's view.
        fun info() = host.childFragmentManager.all().filterIsInstance<ComposeFoodInfoBottomSheetFragment>().firstOrNull()?.dialog?.window?.decorView
        ComposeTaps.waitFor { info()?.let { layout(it); "Report recipe" in TestViews.composeTexts(it) } == true }
        ComposeTaps.tap(info()!!, "Report recipe")
        // single fails the test if the report sheet is missing or present twice.
        val sheet = host.childFragmentManager.all().single { it is ReportRecipeBottomSheetFragment }

        ComposeTaps.tap(sheet.requireView(), "Other")
        // Field 0 takes the comment that the server must record as reason_text.
        ComposeTaps.type(sheet.requireView(), 0, "Not keto")
        // The switch's row has no node of its own: the label's nearest clickable would be a reason's row, so the switch is the first clickable after its label.
        val nodes = roots(sheet.requireView()).flatMap(::nodes)
        // If the label is not found, indexOfFirst gives -1 and drop throws, so the test fails here
        // instead of clicking the wrong control.
        nodes.drop(nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Don't show me this recipe" } })
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.tap(sheet.requireView(), "Send")

        // The thank-you comes only after the server took the report, with its reason, comment and don't-show.
        fun thanks() = host.childFragmentManager.all().firstOrNull { it is ReportResultFragment } as DialogFragment?
        ComposeTaps.waitFor { thanks() != null }
        // Only the last recorded report is read, so reports left on the shared server by earlier
        // tests do not matter.
        assertEquals(listOf(501L, 99L, "other", "Not keto", true), server.reports().last().let { listOf(it["res_id"], it["reason_id"], it["reason_value"], it["reason_text"], it["dont_show_for_me"]) })
        // The recipe is stored as one the recipe lists leave out.
        assertEquals(setOf(501L), runBlocking(Dispatchers.IO) { KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.loadRecipes() })
        // The dialog is looked up once and kept, so isAdded can still be read after it is
        // dismissed.
        val thanks = thanks()!!
        ComposeTaps.waitFor { "Thank you!" in TestViews.composeTexts(thanks.requireView()) }
        ComposeTaps.tap(thanks.requireView(), "OK")
        // waitFor reports whether its condition held, so OK must remove the dialog within the
        // wait.
        assertTrue(TestViews.waitFor { !thanks.isAdded })
        // The activity is destroyed and the looper drained so no pending work runs into the next
        // test.
        app.destroy()
        TestViews.idle()
    }

    /**
     * Every fragment at any depth, each before its own children.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** A frame's layout (Robolectric draws none): Compose places what it shows, the selector's pages and the sheets, on one. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        // Every Compose view root under v, found depth-first.
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // Starting from rootView covers the whole window the view is in; a dialog's window is
        // reached by passing its own decor view.
        roots(v.rootView).forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Flattens the tree depth-first with each node before its children, so dropping up to the
     * label leaves the nodes that follow it.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
    /**
     * Unmerged roots are used so a child's own click action stays on its node and is not folded
     * into a parent row.
     */
    private fun roots(v: View): List<SemanticsNode> =
        (if (v is ViewRootForTest) listOf(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
}
