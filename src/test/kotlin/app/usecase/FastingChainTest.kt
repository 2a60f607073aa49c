/*
 * Ends a running fast through FastingStatsUseCase on a database of its own, then checks the count
 * the use case returns and that no fast is current afterwards. StatsRepositoryImpl is layered over
 * FastingRepositoryImpl and the history DAO, so the use case reaches the same rows the repository
 * inserted.
 */
package app.usecase

import app.activity2.FastingRepository
import app.data.repository.StatsRepository
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A fast started through the repository (as the start sheet saves it) runs until the end sheet's use case ends it. */
@RunWith(RobolectricTestRunner::class)
class FastingChainTest {

    @Test
    fun aFastEndedNowCountsAmongTodaysFasts() = runBlocking {
        val db = KetoDB.build(RuntimeEnvironment.getApplication(), null)
        // Wired as DataModule and ServiceModule wire the fasting repositories over the fasts DAO.
        val repository = StatsRepository.StatsRepositoryImpl(FastingRepository.FastingRepositoryImpl(db.historyDao()))
        val plan = FastData(16.hours, 8.hours, FastingType.INTER_16_8)

        // Inserted with no end time, so getCurrentFast returns it, and its id comes back from that
        // read.
        repository.insertFast(Fast(0, DateTimeTz.nowLocal(), null, plan))
        val running = repository.getCurrentFast()!!

        // The window runs from the fast's own start to now, so the ended fast falls on today.
        val fastsToday = FastingStatsUseCase(repository)
            .execute(FastingStatsUseCase.FastingWindow(running.id, running.start, DateTimeTz.nowLocal())).getOrThrow()

        assertEquals(1, fastsToday)
        assertNull(repository.getCurrentFast())
        // Closed because this test built the database itself.
        db.close()
    }
}
