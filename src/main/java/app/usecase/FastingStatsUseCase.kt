package app.usecase

import app.data.repository.DateRepository
import app.data.repository.StatsRepository
import r3.Amount
import r3.DateRange2
import usecase.SuspendUseCaseWithInput

class FastingStatsUseCase (
    private val fastingRepository: StatsRepository
) : SuspendUseCaseWithInput<FastingWindow, Int>() {

    override suspend fun doExecute(input: FastingWindow): Int {
        return countFastingDays(input)
    }

    private suspend fun countFastingDays(window: FastingWindow): Int {
        val now = Amount.currentRange()
        val currentYear = now.year()
        val currentMonth = now.month()
        // The end day keeps its own day and time but takes the current year and month, so the
        // marked range always ends within the present month.
        val temp = window.endedAt.toAmount().copy(year = currentYear, month = currentMonth)
        val endOfRange = DateRange2.create(temp, window.endedAt.offset())
        // Marking happens before counting, so the returned total includes the days just marked.
        fastingRepository.markFastingDays(window.durationMillis, window.startedAt, endOfRange)
        val earliest = DateRepository.Defaults.defaultDayIndex()
        val fastingDays = fastingRepository.fetchFastingDays(earliest)
        // The result is the number of fasting days fetched from the default earliest day index
        // onward, not only those in this window.
        return fastingDays.size
    }

    class FastingWindow(
        val durationMillis: Long,
        val startedAt: DateRange2,
        val endedAt: DateRange2
    )
}
