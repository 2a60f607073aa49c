package app.feature.reportrecipe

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

    @Test
    fun aReportWithAReasonIsSentToTheServerAndThanked() {
        val server = KetoServer.ensureStarted()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As a list opens a tapped recipe (BaseListFragment): its info sheet, then the recipe (the server's 501, published) to its view model.
        val list = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "list").commitNow() }
        val info = ComposeFoodInfoBottomSheetFragment().also { it.show(list.childFragmentManager, "info") }
        TestViews.idle()
        val recipe = runBlocking(Dispatchers.IO) { KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
        ViewModelProvider(list)[RecipeDetailViewModel::class.java].sendEvent(RecipeCommand.CandidateConfirmed(Candidate(recipe, ServingCalculator.Serving(1f, 0), false)))
        ComposeTaps.waitFor { "Report recipe" in TestViews.composeTexts(info.requireView()) }
        ComposeTaps.tap(info.requireView(), "Report recipe")

        val sheet = list.childFragmentManager.findFragmentByTag("ReportRecipeBottomSheetFragment")!!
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
}
