/*
 * Renders calendarWithTabs in a bare ComposeView and records every PagerEvent it emits. It then
 * finds the day labelled 15 in the semantics tree and invokes its click action directly, since
 * Robolectric draws no frames to tap on.
 */
package app.calendar2

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.soywiz.klock.Date
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The expanded calendar: it opens on the selected month, and a tap on a day of it reports that day as the pick. */
@RunWith(RobolectricTestRunner::class)
class CalendarWithTabsTest {

    @Test
    fun tappingADayPicksThatDate() {
        // Every callback event is collected, so both the month report and the pick can be picked
        // out afterwards.
        val events = mutableListOf<PagerEvent>()
        val state = CalendarState()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = ComposeView(activity).apply {
            setContent {
                // A transition state that starts at true shows the calendar expanded without
                // waiting for an opening animation.
                calendarWithTabs(state, state.goalsWithBurned, { events += it }, transitionState = MutableTransitionState(true))
            }
        }
        activity.setContentView(view)
        TestViews.idle(2000)
        // The pager settles on the selected month and reports it.
        assertEquals(state.monthSelected, events.filterIsInstance<PagerEvent.ItemIndexEvent>().first().index)

        // A depth-first search for the first node whose text is 15, over the unmerged tree so each
        // text node is reachable by itself.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "15" } == true) node
            else node.children.firstNotNullOfOrNull(::find)
        var node = find((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        // The text node may carry no click action, so the search climbs to the nearest ancestor
        // that has one.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()

        val today = Date(state.todaySystem)
        val picked = events.filterIsInstance<PagerEvent.ItemSelectEvent>().single()
        // The selected month is today's, so the tapped 15 must encode today's year and month.
        assertEquals(Date(today.year, today.month, 15).encoded, picked.index)
        assertEquals(true, picked.multiSelect)
    }
}
