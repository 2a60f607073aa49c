package fasting

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The fasting log lists each fast by its plan, and a row's bin reports that row's fast. */
@RunWith(RobolectricTestRunner::class)
class FastingLogBottomSheetTest {

    @Test
    fun listsFastsAndTheBinDeletesItsOwnRow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val start = DateTimeTz.nowLocal() - 30.hours
        val fasts = listOf(
            Fast(7L, start, start + 16.hours, FastData(16.hours, 8.hours, FastingType.INTER_16_8)),
            Fast(9L, start + 20.hours, start + 26.hours, FastData(6.hours, null, FastingType.CUSTOM)),
        )
        val deleted = mutableListOf<Long>()
        val view = ComposeView(activity).apply {
            setContent { FastingLogBottomSheet(fasts, onFastDelete = { deleted += it }, onCloseClicked = {}) }
        }
        activity.setContentView(view)
        TestViews.idle()

        val texts = TestViews.composeTexts(view)
        assertTrue(texts.toString(), "16:8 intermittent fasting" in texts)
        assertTrue(texts.toString(), texts.any { it.startsWith("Custom") })

        // The last clickable node is the second row's bin.
        val clickable = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) clickable += node
            node.children.forEach(::walk)
        }
        walk((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        clickable.last().config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(9L), deleted)
    }
}
