package app.feature.reportrecipe

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.food.action.RecipeCommand
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.foodsearch.RecipeDetailViewModel
import app.nutrition.Candidate
import app.nutrition.ServingCalculator
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The report sheet as a published recipe's info sheet opens it: the report reaches the server, then a thank-you shows until its OK. */
@RunWith(RobolectricTestRunner::class)
class ReportRecipeBottomSheetTest {

    /** The report sheet as a list opens it for the server's published recipe 501; answers the list and the sheet. */
    private fun reportSheetOfRecipe501(): Pair<Fragment, Fragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As a list opens a tapped recipe (BaseListFragment): its info sheet, then the recipe (the server's 501, published) to its view model.
        val list = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "list").commitNow() }
        val info = ComposeFoodInfoBottomSheetFragment().also { it.show(list.childFragmentManager, "info") }
        TestViews.idle()
        val recipe = runBlocking(Dispatchers.IO) { KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
        ViewModelProvider(list)[RecipeDetailViewModel::class.java].sendEvent(RecipeCommand.CandidateConfirmed(Candidate(recipe, ServingCalculator.Serving(1f, 0), false)))
        ComposeTaps.waitFor { "Report recipe" in TestViews.composeTexts(info.requireView()) }
        ComposeTaps.tap(info.requireView(), "Report recipe")
        return list to list.childFragmentManager.findFragmentByTag("ReportRecipeBottomSheetFragment")!!
    }

    @Test
    fun aReportWithAReasonIsSentToTheServerAndThanked() {
        val server = KetoServer.ensureStarted()
        val (list, sheet) = reportSheetOfRecipe501()
        ComposeTaps.tap(sheet.requireView(), "Other")
        ComposeTaps.type(sheet.requireView(), 0, "Not keto")
        ComposeTaps.tap(sheet.requireView(), "Send")

        // The thank-you comes only after the server took the report, with its reason and comment.
        ComposeTaps.waitFor { list.childFragmentManager.findFragmentByTag(ReportResultFragment::class.java.name) != null }
        assertEquals(listOf(501L, 99L, "other", "Not keto"), server.reports().last().let { listOf(it["res_id"], it["reason_id"], it["reason_value"], it["reason_text"]) })
        val thanks = list.childFragmentManager.findFragmentByTag(ReportResultFragment::class.java.name) as DialogFragment
        ComposeTaps.waitFor { "Thank you!" in TestViews.composeTexts(thanks.requireView()) }
        ComposeTaps.tap(thanks.requireView(), "OK")
        assertTrue(TestViews.waitFor { !thanks.isAdded })
    }

    /** "Don't show me this recipe" switched on: the report asks the server to hide it, and the recipe is stored as one the recipe lists leave out. */
    @Test
    fun aReportWithDontShowStoresTheRecipeAsHidden() {
        ComposeTaps.freshDatabase()
        val server = KetoServer.ensureStarted()
        val sheet = reportSheetOfRecipe501().second
        ComposeTaps.tap(sheet.requireView(), "Spam")
        // The switch's row has no node of its own: the label's nearest clickable would be a reason's row, so the switch is the first clickable after its label.
        val nodes = roots(sheet.requireView()).flatMap(::nodes)
        nodes.drop(nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Don't show me this recipe" } })
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.tap(sheet.requireView(), "Send")

        ComposeTaps.waitFor { server.reports().lastOrNull()?.get("dont_show_for_me") == true }
        assertEquals(setOf(501L), runBlocking(Dispatchers.IO) { KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.loadRecipes() })
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
    private fun roots(v: View): List<SemanticsNode> =
        (if (v is ViewRootForTest) listOf(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
}
