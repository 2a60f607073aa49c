package app.feature.reportrecipe

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The report sheet as a recipe's info sheet opens it: a reason picked and Send reports the recipe to the server. */
@RunWith(RobolectricTestRunner::class)
class ReportRecipeBottomSheetTest {

    /** Taps the clickable that holds the text [text] under [root]. */
    private fun tap(root: View, text: String) {
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
            else n.children.firstNotNullOfOrNull(::find)
        var node = roots(root).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aReportWithAReasonIsSentToTheServer() {
        KetoServer.ensureStarted()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        // The callback travels in the sheet's arguments, so the opener's lambda is a serializable one.
        ReportRecipeBottomSheetFragment.show(activity.supportFragmentManager, 501, @JvmSerializableLambda { answers += it })
        TestViews.idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ReportRecipeBottomSheetFragment")!!

        tap(sheet.requireView(), "Spam")
        TestViews.idle()
        tap(sheet.requireView(), "Send")

        // Reported comes only after the server took the report (it answers an error for a recipe it does not hold).
        assertTrue(TestViews.waitFor { answers.isNotEmpty() })
        assertEquals(listOf(false), answers)
    }
}
