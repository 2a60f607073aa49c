/*
 * Saves one fasting window and then returns how many fasts end on the default day. Before saving,
 * the window's end is moved into the current year and month, while its day of month, local time
 * and offset are kept.
 */
package app.usecase

import app.data.repository.DateRepository
import app.data.repository.StatsRepository
import com.soywiz.klock.DateTimeTz as DateRange2
import usecase.SuspendUseCaseWithInput

class FastingStatsUseCase (
    private val fastingRepository: StatsRepository
) : SuspendUseCaseWithInput<FastingStatsUseCase.FastingWindow, Int>() {

    override suspend fun doExecute(input: FastingWindow): Int {
        return countFastingDays(input)
    }

    private suspend fun countFastingDays(window: FastingWindow): Int {
        val now = DateRange2.nowLocal()
        val currentYear = now.year
        val currentMonth = now.month
        // For example, an end on the 14th of a past month, computed in April, becomes the 14th of
        // April of the current year, still at the same local time.
        val temp = window.endedAt.local.copyDayOfMonth(year = currentYear, month = currentMonth)
        val endOfRange = DateRange2.local(temp, window.endedAt.offset)
        // Saving before the query lets this window be counted when its adjusted end falls on the
        // default day.
        fastingRepository.saveFastWindow(window.durationMillis, window.startedAt, endOfRange)
        val earliest = DateRepository.Defaults.defaultDay()
        val fastingDays = fastingRepository.getFastsEndingOn(earliest)
        // The result is the number of fasts that ended on the default day (today), not only
        // those in this window.
        return fastingDays.size
    }

    class FastingWindow(
        val durationMillis: Long,
        val startedAt: DateRange2,
        val endedAt: DateRange2
    )
}
