/*
 * Hosts ExpandableFab in a ComposeView that is a bare activity's content. The items are built from
 * two FabItemType values, and every item click is recorded in clicked. tap walks the Compose
 * semantics tree to the node with a given text and runs the click action of that node or of its
 * nearest clickable ancestor, so items are reached by their labels rather than by coordinates.
 */
package fab

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The add button's menu: open, it lists its items; a tap on one reports that item's type. */
@RunWith(RobolectricTestRunner::class)
class ExpandableFabTest {

    /**
     * A new list for each test, as JUnit builds a new instance of the class for each test.
     */
    private val clicked = mutableListOf<FabItemType>()

    private fun show(expanded: Boolean): ComposeView {
        // setup takes the activity through create, start and resume so the content can be laid
        // out.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = ComposeView(activity).apply {
            setContent {
                // The items as the main screen builds them, from the types' own icons and labels.
                ExpandableFab(
                    expanded,
                    listOf(FabItemType.LUNCH, FabItemType.WATER).map { it.toFabItem() },
                    onMainFabClick = {},
                    onItemClick = { clicked += it },
                    onDismiss = {}
                )
            }
        }
        activity.setContentView(view)
        TestViews.idle(2000)
        return view
    }

    /** Taps the node showing [text] (or its clickable parent). */
    private fun tap(view: ComposeView, text: String) {
        // Depth first, parent before children; returns the first node whose text list contains
        // text exactly.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
            else node.children.firstNotNullOfOrNull(::find)
        // The ComposeView's first child is its Compose root; the unmerged tree keeps text and
        // click on separate nodes.
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        var node = find(root)
        // Climbs from the text to the nearest node with a click action; node becomes null if there
        // is none.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // The !! fail the test when no clickable node or no action is found.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun openMenuListsItemsAndReportsTheTappedOne() {
        val view = show(expanded = true)
        val texts = TestViews.composeTexts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lunch", "Water")))

        tap(view, "Water")
        // Exactly one report, of the tapped item's type.
        assertEquals(listOf(FabItemType.WATER), clicked)
    }

    @Test
    fun closedMenuShowsNoItems() {
        val texts = TestViews.composeTexts(show(expanded = false))
        // Only the absence of an item label is checked.
        assertFalse(texts.toString(), "Lunch" in texts)
    }
}
