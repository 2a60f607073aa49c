package app.tips

import app.usecase.GetTipsUseCase
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.server.KetoServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/** The tip viewer opens a tip on its first page; a poll answer is sent, stored and shown with its share. */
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
}
