package app.tips

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.helpers.getRecyclerView
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.tips3.TipsAdapter
import app.tips3.TipsFragment
import app.usecase.GetTipsUseCase
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/**
 * The tip viewer opens a tip on its first page; a poll answer is sent, stored and shown with its share. Opened by
 * tapping a card of the home tips strip, it offers retry after a failed load.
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

    /** Home with the tips strip; [beforeTap], then taps the card of [tipId] as the user does and answers the sheet it opens. */
    private fun openFromStrip(tipId: Long, beforeTap: () -> Unit = {}): TipBottomSheetFragment {
        KetoServer.ensureStarted()
        freshDatabase()
        val strip = WidgetsListFragmentTest.openHome(listOf(Category.TIPS)).childFragmentManager.fragments.single() as TipsFragment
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
        return sheet
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The viewer's state of tip [tipId] (none before the sheet shows it). */
    private fun tip(tipId: Long) = viewer.states.value?.tipStates?.firstOrNull { it is TipViewState.TipState && it.tipId == tipId } as TipViewState.TipState?

    private fun loaded(tipId: Long) = tip(tipId)?.pagesLoaded == true

    /** The shown page of the tip on screen. */
    private fun TipBottomSheetFragment.page(): View = pager.getRecyclerView().layoutManager!!.findViewByPosition(pager.currentItem)!!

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
