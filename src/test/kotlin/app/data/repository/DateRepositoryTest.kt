/*
 * Checks that moving the selected day one step forward or back follows the calendar across a
 * leap-day month end and across a year end. Each case sets a day through the repository's date
 * subscriptions and steps from there. It then compares the repository's encoded day number with
 * klock's encoding of the expected date.
 */
package app.data.repository

import com.soywiz.klock.Date
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

/** The selected day steps across month and year ends by calendar days. */
class DateRepositoryTest {
    private val repository = DateRepository.DateRepositoryImpl()

    private fun select(year: Int, month: Int, day: Int) {
        // clear() zeroes every field first, so only the date and 13:30 local time are set.
        // Calendar months start at zero, hence month - 1.
        val date = Calendar.getInstance().apply { clear(); set(year, month - 1, day, 13, 30) }.time
        repository.dateSubscriptions.setDateAsync(date).blockingAwait()
    }

    @Test
    fun stepsOverLeapDayAndYearEnd() {
        select(2024, 2, 28)
        repository.dateSubscriptions.advanceDayAsync().blockingAwait()
        // A leap February steps to its 29th before it moves on to March.
        assertEquals(Date(2024, 2, 29).encoded, repository.getCurrentDayNumber())
        repository.dateSubscriptions.advanceDayAsync().blockingAwait()
        assertEquals(Date(2024, 3, 1).encoded, repository.getCurrentDayNumber())

        select(2025, 1, 1)
        repository.dateSubscriptions.retreatDayAsync().blockingAwait()
        assertEquals(Date(2024, 12, 31).encoded, repository.getCurrentDayNumber())
    }
}
