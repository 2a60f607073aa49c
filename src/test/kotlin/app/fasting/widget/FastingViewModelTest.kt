/*
 * Builds the fasting card's view model over a real KetoDB and real repositories, writes fasts
 * straight through the history DAO, then waits for the state flow to reach the expected
 * FastingState. Both the history loader and the status use case read the same StatsRepository, so
 * rows written through the DAO are what the view model sees. stateOnce polls states.value until a
 * predicate holds and returns the state either way, so the asserts print it on failure. Each test
 * builds its own database and closes it after its checks.
 */
package app.fasting.widget

import app.activity2.FastingRepository
import app.data.repository.DateRepository
import app.data.repository.StatsRepository
import app.usecase.FastingStatusUseCase
import app.usecase.ObserveSelectedDateUseCase
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import com.soywiz.klock.hours
import fasting.FastMapper
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import fasting.usecase.FastingHistoryLoader
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The fasting card's view model reads today's fasts from the database: a running fast is shown as such. */
@RunWith(RobolectricTestRunner::class)
class FastingViewModelTest {

    @Test
    fun storedRunningFastIsShownAsFastingNow() {
        // A database per test, closed at its end, so stored fasts are not shared between tests.
        val db = KetoDB.build(RuntimeEnvironment.getApplication(), null)
        val stats = StatsRepository.StatsRepositoryImpl(FastingRepository.FastingRepositoryImpl(db.historyDao()))
        // A 16 h fasting window with an 8 h eating window, the plan the stored fast carries and
        // the state must echo back.
        val plan = FastData(16.hours, 8.hours, FastingType.INTER_16_8)
        // FastDaoImpl's update is its insert (insertFastReturningId).
        runBlocking { db.historyDao().update(FastMapper.toEntity(Fast(0L, DateTimeTz.nowLocal() - 2.hours, null, plan))) }

        val viewModel = viewModelOn(stats)
        // The wait can run out, so the next assert prints the state it got in its message.
        val state = viewModel.stateOnce { it is FastingState.Fasting }
        assertTrue("$state", state is FastingState.Fasting)
        assertEquals(plan, (state as FastingState.Fasting).fast.plan)
        // With the default date repository from viewModelOn, the shown day is expected to be
        // today's local date.
        assertEquals(DateTimeTz.nowLocal().local.date, state.appDate)
        db.close()
    }

    @Test
    fun withNoFastTodayTheMostRecentlyEndedOneIsShown() {
        val db = KetoDB.build(RuntimeEnvironment.getApplication(), null)
        val stats = StatsRepository.StatsRepositoryImpl(FastingRepository.FastingRepositoryImpl(db.historyDao()))
        val plan = FastData(16.hours, 8.hours, FastingType.INTER_16_8)
        // One instant is captured so both stored fasts and the end check below derive from the
        // same now.
        val now = DateTimeTz.nowLocal()
        // Both fasts ended before today; the second one ended last.
        runBlocking {
            // Ended six days ago after its 16 h; the next one ends four days later, so it is the
            // most recent.
            db.historyDao().update(FastMapper.toEntity(Fast(0L, now - 6.days, now - 6.days + 16.hours, plan)))
            db.historyDao().update(FastMapper.toEntity(Fast(0L, now - 2.days, now - 2.days + 16.hours, plan)))
        }

        val viewModel = viewModelOn(stats)
        val state = viewModel.stateOnce { it is FastingState.TodayEndedFasts }
        assertTrue("$state", state is FastingState.TodayEndedFasts)
        val shown = (state as FastingState.TodayEndedFasts).fasts.single()
        // Compared as UTC epoch millis, so only the instant matters and not how the offset of the
        // read-back value is held.
        assertEquals((now - 2.days + 16.hours).utc.unixMillisLong, shown.end!!.utc.unixMillisLong)
        db.close()
    }

    /** A past day shown with no fast: a fast then logged on it and reported is shown on that day, not on another. */
    @Test
    fun fastLoggedOnAShownPastDayIsShownOnIt() {
        val db = KetoDB.build(RuntimeEnvironment.getApplication(), null)
        val stats = StatsRepository.StatsRepositoryImpl(FastingRepository.FastingRepositoryImpl(db.historyDao()))
        // Ten days back; the fast logged later ends here and starts 16 h earlier.
        val end = DateTimeTz.nowLocal() - 10.days
        val dates = DateRepository.DateRepositoryImpl()
        // The selected day is set before the view model is built, so its first state is already
        // for that past day.
        runBlocking { dates.setDayNumber(end.local.date.encoded) }
        val viewModel = viewModelOn(stats, dates)
        // Nothing is stored yet, so the selected day shows NoFast.
        assertEquals(FastingState.NoFast, viewModel.stateOnce { it == FastingState.NoFast })

        val plan = FastData(16.hours, 8.hours, FastingType.INTER_16_8)
        runBlocking { db.historyDao().update(FastMapper.toEntity(Fast(0L, end - 16.hours, end, plan))) }
        // FastUpdated is what prompts the view model to load again after the insert; the wait
        // below then looks for PastFast.
        viewModel.sendEvent(FastingWidgetEvent.FastUpdated)
        val state = viewModel.stateOnce { it is FastingState.PastFast }
        assertTrue("$state", state is FastingState.PastFast)
        // The reload stays on the selected day instead of moving to today.
        assertEquals(end.local.date, state!!.appDate)
        db.close()
    }

    /**
     * Main goes first and Unconfined fills the other two slots, so the remaining work starts
     * inline in the calling thread.
     */
    private fun viewModelOn(stats: StatsRepository, dates: DateRepository = DateRepository.DateRepositoryImpl()) = FastingViewModel(
        FastingHistoryLoader(stats),
        ObserveSelectedDateUseCase(dates, Dispatchers.Unconfined),
        FastingStatusUseCase(stats),
        app.coroutines.Dispatchers(Dispatchers.Main, Dispatchers.Unconfined, Dispatchers.Unconfined),
    )

    /** The view model's state once [done] holds, or its last state when the wait runs out. */
    private fun FastingViewModel.stateOnce(done: (FastingState?) -> Boolean): FastingState? {
        // The boolean from waitFor is dropped; a timeout still returns the current state for the
        // caller's assert.
        TestViews.waitFor { done(states.value) }
        return states.value
    }

}
