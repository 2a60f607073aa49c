/*
 * Binds a TipsAdapter directly in a horizontal RecyclerView on a bare activity, with no view model
 * or server behind it. The callback records only the last tap in tapped, and the timer and mark
 * callbacks do nothing. Two tips are submitted, a read common tip and a timer tip. The test checks
 * the timer row's countdown text, the common row's title, and what a tap on that row reports.
 */
package app.tips3

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tipmodel.TipId
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The tips strip on home: a read tip, a timer tip counting down, and tapping a tip. */
@RunWith(RobolectricTestRunner::class)
class TipsAdapterTest {

    /**
     * Stays null until a tip is tapped, then holds the tapped id with the list passed alongside
     * it.
     */
    private var tapped: Pair<TipId, List<Any>>? = null

    private val adapter = TipsAdapter(object : TipsAdapter.TipsHolder.AdapterCallback() {
        override fun onTipTapped(tipId: TipId, contentList: List<Any>) { tapped = tipId to contentList }
        override fun onTimerSet(needSetTime: Boolean, startValue: DateTime, spanValue: TimeSpan) = Unit
        override fun onTipMarked(tipId: TipId) = Unit
    })

    @Test
    fun stripShowsTipsAndCountdownAndOpensTheTappedTip() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = this@TipsAdapterTest.adapter
        }
        // The fixed size lets the list lay out its rows, because findViewHolderForAdapterPosition
        // returns null for a row that was never laid out.
        activity.setContentView(FrameLayout(activity).apply { addView(list, 2000, 400) })
        // One minute into a one-hour span leaves 59 minutes, so the timer text begins 00:5 when it
        // reads hours and then minutes.
        val started = DateTime.now() - TimeSpan(60_000.0)
        adapter.submitTips(listOf(
            TipState(TipId(7), Common(0, 0, "", "Carbs 101", 1, wasRead = true)),
            TipState(TipId(9), Timer(0, 0, "", "Soon", 2, TipTimeKeys(started, TimeSpan(3_600_000.0)))),
        ))
        TestViews.idle()

        val timerRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(timerRow.findViewById<TextView>(R.id.tv_timer_tips).text.startsWith("00:5"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.also {
            assertEquals("Carbs 101", it.findViewById<TextView>(R.id.tv_title_tips).text)
        }.performClick()

        // The tap reports the tapped id together with the ids of every submitted tip in order, 7
        // then 9.
        assertEquals(TipId(7) to listOf(7L, 9L), tapped)
    }
}
