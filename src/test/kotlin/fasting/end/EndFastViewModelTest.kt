/*
 * Builds a database with the stats repository over it and stores a fast that began 17 hours ago
 * and has no end. It then drives the fasting view model through selecting that fast and saving it.
 * The view model's one-shot screen events are gathered by an observer, and the stored fast is read
 * back to check that it gained an end. FastSelected has to be sent before SaveFasting, because
 * saving acts on the selected fast.
 */
package fasting.end

import app.activity2.FastingRepository
import app.data.repository.StatsRepository
import app.usecase.FastingStatsUseCase
import app.usecase.UpdateFastingDurationUseCase
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.FastMapper
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Ending a running fast from its sheet stores its end and sends the user on to the tips. */
@RunWith(RobolectricTestRunner::class)
class EndFastViewModelTest {

    @Test
    fun savingTheSelectedFastStoresItsEnd() {
        // Both repositories and the direct DAO write below go through this one database instance.
        val db = KetoDB.build(RuntimeEnvironment.getApplication(), null)
        val stats = StatsRepository.StatsRepositoryImpl(FastingRepository.FastingRepositoryImpl(db.historyDao()))
        val plan = FastData(16.hours, 8.hours, FastingType.INTER_16_8)
        // FastDaoImpl's update is its insert (insertFastReturningId).
        runBlocking { db.historyDao().update(FastMapper.toEntity(Fast(0L, DateTimeTz.nowLocal() - 17.hours, null, plan))) }
        // The fast with no end is the current one; the !! stops the test at once if the insert
        // stored nothing.
        val running = runBlocking { stats.getCurrentFast() }!!

        val viewModel = FastingViewModel(
            FastingStatsUseCase(stats), UpdateFastingDurationUseCase(stats),
            app.coroutines.Dispatchers(Dispatchers.Main, Dispatchers.Unconfined, Dispatchers.Unconfined),
        )
        val effects = mutableListOf<Screen>()
        viewModel.events.observeForever { effects += it }
        TestViews.idle()
        // The widget selects the fast when the sheet opens; the user saves later.
        viewModel.sendEvent(FastingEvent.FastSelected(running))
        TestViews.idle()
        viewModel.sendEvent(FastingEvent.SaveFasting)
        // Polls at most 50 times, idling the views and sleeping 20 ms on each pass; after the
        // first event arrives the remaining passes return at once.
        repeat(50) {
            if (effects.isNotEmpty()) return@repeat
            TestViews.idle(100)
            Thread.sleep(20)
        }

        assertEquals(listOf<Screen>(Screen.TipObject), effects)
        val stored = runBlocking { stats.getAllFasts() }.single()
        assertNotNull(stored.end)
        // The fast began 17 hours before the test, so its stored elapsed time is 17 hours, within
        // 0.1 hour (6 minutes) of slack for the time the test itself takes.
        assertEquals(17.0, stored.elapsed.hours, 0.1)
        db.close()
    }
}
