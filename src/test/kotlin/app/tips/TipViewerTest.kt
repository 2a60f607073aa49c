package app.tips

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.helpers.getRecyclerView
import app.sharing.SharingDialogFragment
import app.tips3.TipsAdapter
import app.tips3.TipsFragment
import app.usecase.GetTipsUseCase
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedHome
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The tip viewer opens a tip on its first page; a poll answer is sent, stored and shown with its share. Opened by
 * tapping a card of the home tips strip, its pages move on their timer, stop while held and move on taps; a poll page
 * takes a tapped answer and shows its shares, and takes it again after its send failed; like and dislike change the counts shown and on the server; a page's
 * link opens its target in the app; it offers retry after a failed load.
 */
@RunWith(RobolectricTestRunner::class)
class TipViewerTest {

    @Test
    fun openedTipShowsItsFirstPageAndStoresAPollAnswer() {
        KetoServer.ensureStarted()
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        // The strip has stored the server's tips before a tip can be opened.
        runBlocking { GetTipsUseCase(graph.purchasePreferences, graph.tipsRepository).execute(GetTipsUseCase.TipsParams(true)).first { it.getOrNull().orEmpty().size == 3 } }

        val viewer = graph.tipFullscreenViewModel()
        viewer.sendEvent(TipScreenAction.Init(11, listOf(11, 12)))
        waitFor { viewer.states.value?.currentTipId == 11L }
        viewer.sendEvent(TipScreenAction.TipChanged(1)) // the pager settles on the opened tip
        fun tip() = viewer.states.value!!.currentTipState as TipViewState.TipState
        waitFor { tip().pagesLoaded }
        assertEquals("Fuel from fat", (tip().currentPage as TipPage.Common).title)

        viewer.sendEvent(TipScreenAction.SendPollAnswer(11, 1103, 0))
        waitFor { (tip().pages[2] as TipPage.Poll).poll.firstOrNull()?.totalVotes == 35 }
        val poll = tip().pages[2] as TipPage.Poll
        assertEquals(0, poll.selectedAnswerIndex)
        var stored: Int? = null
        thread { stored = runBlocking { graph.database.trackerDao().awaitSegment(1103)?.pollAnswer } }.join()
        assertEquals(0, stored)
    }

    private lateinit var viewer: TipFullscreenViewModel

    /** A returning user's home with its tips strip; [beforeTap], then taps the card of [tipId] as the user does and answers the sheet it opens. */
    private fun openFromStrip(tipId: Long, beforeTap: () -> Unit = {}): TipBottomSheetFragment {
        KetoServer.ensureStarted()
        val home = startedHome().first.get().supportFragmentManager
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        waitFor { home.all().any { it is TipsFragment } }
        val strip = home.all().filterIsInstance<TipsFragment>().single()
        val cards = strip.rvItems.adapter as TipsAdapter
        fun card() = cards.items.indexOfFirst { it.tipId.value == tipId }.takeIf { it >= 0 }?.let { strip.rvItems.findViewHolderForAdapterPosition(it) }
        // Robolectric draws no frames, and a frame is when Compose measures the views it hosts (the home card list):
        // the strip is laid out here as a frame would.
        fun frame() = strip.rvItems.run { measure(exactly(1080), exactly(400)); layout(0, 0, 1080, 400) }
        TestViews.waitFor { frame(); card() != null }
        beforeTap()
        card()!!.itemView.performClick()
        waitFor { strip.parentFragmentManager.findFragmentByTag(TipBottomSheetFragment::class.java.name) != null }
        val sheet = strip.parentFragmentManager.findFragmentByTag(TipBottomSheetFragment::class.java.name) as TipBottomSheetFragment
        viewer = ViewModelProvider(sheet)[TipFullscreenViewModel::class.java]
        // Robolectric moves its clock on by itself for each frame asked for, so one idle() ran a page timer (a
        // ValueAnimator asks for frames until it ends) through every page: from here a frame comes only when the test
        // moves the clock (frames()).
        ShadowChoreographer.setPaused(true)
        return sheet
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The viewer's state of tip [tipId] (none before the sheet shows it). */
    private fun tip(tipId: Long) = viewer.states.value?.tipStates?.firstOrNull { it is TipViewState.TipState && it.tipId == tipId } as TipViewState.TipState?

    private fun loaded(tipId: Long) = tip(tipId)?.pagesLoaded == true

    /** The shown page of the tip on screen. */
    private fun TipBottomSheetFragment.page(): View = pager.getRecyclerView().layoutManager!!.findViewByPosition(pager.currentItem)!!

    /**
     * Waits in real time for work off the main thread (the network), running what the main looper has due without
     * moving its clock, so the page timers stand still meanwhile.
     */
    private fun waitStill(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("condition not met", condition())
    }

    private fun title(tipId: Long) = (tip(tipId)?.currentPage as? TipPage.Common)?.title

    /** A touch on the page's [zone] (its next or previous half): down, or up [heldMillis] after the down. */
    private fun TipBottomSheetFragment.touch(zone: Int, down: Boolean, heldMillis: Long = 50) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(if (down) now else now - heldMillis, now, if (down) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, 10f, 10f, 0)
        page().findViewById<View>(zone).dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun TipBottomSheetFragment.tap(zone: Int) { touch(zone, true); touch(zone, false) }

    /** Moves the clock [millis] on a frame (16 ms) at a time: with frames paused, each step of the clock brings one. */
    private fun frames(millis: Long) = repeat((millis / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    @Test
    fun aTappedCardsPagesRunOnTheirTimerStopWhileHeldAndMoveOnTaps() {
        val sheet = openFromStrip(11)
        waitStill { loaded(11) }
        frames(300)
        assertEquals("Fuel from fat", title(11))
        // Each page shows for its view time (8 s), then the next one follows.
        frames(8_000)
        assertEquals("How long does it take?", title(11))

        frames(300)
        sheet.touch(R.id.btn_next, down = true)
        frames(20_000)
        sheet.touch(R.id.btn_next, down = false, heldMillis = 20_000) // a long hold moves nowhere
        assertEquals("How long does it take?", title(11))

        sheet.tap(R.id.btn_prev)
        assertEquals("Fuel from fat", title(11))
        sheet.tap(R.id.btn_next)
        assertEquals("How long does it take?", title(11))
    }

    /** A tap where [view] shows, given to the sheet's window as a finger's: the topmost view at that point takes it. */
    private fun TipBottomSheetFragment.tapOn(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            requireDialog().window!!.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Tip 11 opened from the strip and moved on to its poll, the third page. */
    private fun openPoll(): TipBottomSheetFragment {
        val sheet = openFromStrip(11)
        waitStill { loaded(11) }
        frames(300)
        sheet.tap(R.id.btn_next)
        sheet.tap(R.id.btn_next)
        frames(300)
        return sheet
    }

    @Test
    fun aPollPageStaysOnScreenAndShowsTheResultsOfTheTappedAnswer() {
        val sheet = openPoll()
        // The second answer: the first one's count is the one openedTipShowsItsFirstPageAndStoresAPollAnswer waits for.
        fun answer() = sheet.page().findViewById<LinearLayout>(R.id.ll_poll)[1]
        assertEquals("A bit tired (keto flu)", answer().findViewById<TextView>(R.id.tv_label).text.toString())

        sheet.tapOn(answer())
        assertEquals(1, sheet.pager.currentItem) // still tip 11, on its poll
        waitStill { (tip(11)!!.pages[2] as TipPage.Poll).selectedAnswerIndex == 1 }
        frames(300)
        var pages = JSONArray()
        thread { pages = JSONArray(URL(KetoServer.ensureStarted().baseUrl() + "apiplatform5/tips/pages?tip_id=11").readText()) }.join()
        val share = answer().findViewById<TextView>(R.id.tv_percentage)
        assertTrue(share.isVisible)
        assertEquals("${pages.getJSONObject(2).getJSONArray("poll").getJSONObject(1).getInt("percents")}%", share.text.toString())
    }

    @Test
    fun aPollAnswerWhoseSendFailedCanBeTappedAgain() {
        val server = KetoServer.ensureStarted().baseUrl()
        val sheet = openPoll()
        // The third answer: the other poll tests count the first two.
        fun answer() = sheet.page().findViewById<LinearLayout>(R.id.ll_poll)[2]
        fun poll() = tip(11)!!.pages[2] as TipPage.Poll
        try {
            System.setProperty(KetoServer.URL_PROPERTY, "http://127.0.0.1:1/") // the backend is out of reach
            sheet.tapOn(answer())
            waitStill { !poll().isAnswerSent }
        } finally {
            System.setProperty(KetoServer.URL_PROPERTY, server)
        }
        frames(300)
        sheet.tapOn(answer())
        waitStill { poll().selectedAnswerIndex == 2 }
    }

    /** The server's (like, dislike) counts of tip [tipId]. */
    private fun serverCounts(tipId: Long): Pair<Int, Int> {
        var tips = JSONArray()
        thread { tips = JSONArray(URL(KetoServer.ensureStarted().baseUrl() + "apiplatform5/tips?lang=en&all=1").readText()) }.join()
        val tip = (0 until tips.length()).map { tips.getJSONObject(it) }.single { it.getLong("tip_id") == tipId }
        return tip.getInt("like_count") to tip.getInt("dislike_count")
    }

    @Test
    fun likeAndDislikeChangeTheCountsShownAndOnTheServer() {
        val sheet = openFromStrip(11)
        waitStill { loaded(11) }
        frames(300)
        val (likes, dislikes) = serverCounts(11)
        fun shown() = sheet.page().run { findViewById<TextView>(R.id.txv_like).text.toString() to findViewById<TextView>(R.id.txv_dislike).text.toString() }
        assertEquals("$likes" to "$dislikes", shown())

        sheet.page().findViewById<View>(R.id.ll_like).performClick()
        waitStill { serverCounts(11).first == likes + 1 }
        frames(300)
        assertEquals("${likes + 1}" to "$dislikes", shown())

        // Changing the mind moves the vote across.
        sheet.page().findViewById<View>(R.id.ll_dislike).performClick()
        waitStill { serverCounts(11).second == dislikes + 1 }
        frames(300)
        assertEquals("$likes" to "${dislikes + 1}", shown())
        assertEquals(likes to dislikes + 1, serverCounts(11)) // the server moved it too, not counted it twice
    }

    @Test
    fun aPagesLinkOpensTheSharedRecipeInTheAppAndClosesTheTip() {
        val sheet = openFromStrip(12)
        waitStill { loaded(12) }
        frames(300)
        val home = sheet.requireActivity()
        val link = sheet.page().findViewById<TextView>(R.id.tv_link)
        assertEquals("Try a low-carb breakfast", link.text.toString())

        link.performClick()
        // A deep link closes the tip at once (the clock stands still, so no page timer runs the tip to its end).
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
        // The sheet hands the link to the app's launcher; Robolectric starts no activity itself, so the test does.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to KetoRootActivity::class.java.name, opened.action to opened.component?.className)
        val app = Robolectric.buildActivity(KetoRootActivity::class.java, opened).setup()
        val activity = app.get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SharingDialogFragment") != null }
        val recipe = activity.supportFragmentManager.findFragmentByTag("SharingDialogFragment") as SharingDialogFragment
        waitFor { "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(recipe.requireView()) }
        // Compose's main-thread dispatcher outlives the test: the recipe's screen is closed and the looper run out, so
        // no work stays queued on it for the next test.
        app.destroy()
        ShadowChoreographer.setPaused(false)
        TestViews.idle()
    }

    @Test
    fun aFailedLoadOffersRetryWhichLoadsThePages() {
        KetoServer.ensureStarted() // the server sets its address on first start; that is the one to restore
        val server = System.getProperty(KetoServer.URL_PROPERTY)
        val sheet = try {
            // The strip has the tips; then the backend is out of reach while the tip's pages load.
            openFromStrip(11) { System.setProperty(KetoServer.URL_PROPERTY, "http://127.0.0.1:1/") }.also { waitFor { tip(11)?.error == true } }
        } finally {
            System.setProperty(KetoServer.URL_PROPERTY, server)
        }
        TestViews.idle(300)
        assertFalse(loaded(11))

        sheet.page().findViewById<View>(R.id.retry).performClick()
        waitFor { loaded(11) }
        // The page timers run on while the test waits, so the first page is read from the loaded pages.
        assertEquals("Fuel from fat", (tip(11)!!.pages[0] as TipPage.Common).title)
    }
}
