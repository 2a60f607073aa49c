/*
 * Reads the tips view model's state straight from the app graph. Each tip is mapped to its id and
 * its content's class name, with " read" added when the content is read, or to null for content
 * that is not a ReadableTip. After a page is reported read through ReadTipPageUseCase, a new view
 * model taken from the graph must show the updated list.
 */
package app.tips3

import app.usecase.ReadTipPageUseCase
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.server.KetoServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tips strip on home lists the server's tips (the first one as the alarm card), a read tip as read. */
@RunWith(RobolectricTestRunner::class)
class TipsStripTest {

    @Test
    fun stripListsTheServersTipsReadAndUnread() {
        KetoServer.ensureStarted()
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        fun shown(vm: TipsViewModel) = vm.states.value?.tips.orEmpty()
            .map { it.tipId.value to ((it.content as? ReadableTip)?.let { c -> c::class.simpleName + (if (c.wasRead) " read" else "") }) }

        val first = graph.tipsViewModel()
        waitFor { shown(first).size == 3 }
        assertEquals(listOf(11L to "Alarm", 12L to "Common", 13L to null), shown(first)) // 13: the announced tip, counting down

        // The viewer reports tip 12 read to its last page; the strip shows it read from then on.
        runBlocking { ReadTipPageUseCase(graph.tipsRepository).execute(ReadTipPageUseCase.ReadTipParams(12, 1, true)) }
        // A fresh view model reads the stored state, and the read tip 12 now comes last, after the
        // counting-down tip 13.
        val again = graph.tipsViewModel()
        waitFor { shown(again) == listOf(11L to "Alarm", 13L to null, 12L to "Common read") }
    }
}
