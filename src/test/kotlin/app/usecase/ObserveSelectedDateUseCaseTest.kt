/*
 * Observes the current day through ObserveSelectedDateUseCase over a fresh DateRepositoryImpl,
 * then advances the repository one day and observes again. Each first() takes the value that is
 * current at that moment.
 */
package app.usecase

import app.data.repository.DateRepository
import com.soywiz.klock.days
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ResultState
import time.DayDate

/** The day the home cards observe is the day selected in the date repository, and follows it. */
@RunWith(RobolectricTestRunner::class)
class ObserveSelectedDateUseCaseTest {

    @Test
    fun cardsSeeTheSelectedDayAndTheNextAfterAdvancing() = runBlocking {
        val repository = DateRepository.DateRepositoryImpl()
        val useCase = ObserveSelectedDateUseCase(repository, Dispatchers.Unconfined)

        val today = useCase.observe(CurrentDayKey).first()
        assertEquals(ResultState.Success(SubscribeCurrentDayResult(DateRepository.defaultDate())), today)

        // blockingAwait waits for the advance to complete before the second read.
        repository.dateSubscriptions.advanceDayAsync().blockingAwait()
        val next = (useCase.observe(CurrentDayKey).first() as ResultState.Success).data.date
        assertEquals(DayDate(repository.getCurrentDayNumber()), next)
        // Klock date arithmetic: the start of the default day plus one day, reduced to its date,
        // so a default of the 2nd expects the 3rd.
        assertEquals((DateRepository.defaultDate().date.dateTimeDayStart + 1.days).date, next.date)
    }
}
