package fasting.usecase

import app.data.repository.DateRepository
import app.data.repository.StatsRepository
import app.util.Amount
import app.util.CalendarDay
import fasting.model.Fast
import usecase.SuspendUseCaseWithInput

class FastingHistoryLoader(
    private val repository: StatsRepository
) : SuspendUseCaseWithInput<FastingHistoryLoader.EpochDay, FastingHistoryLoader.FastingResult>() {

    /**
     * Wraps the requested day as the use case input; comparisons use CalendarDay ordering against
     * the current day number.
     */
    class EpochDay(val day: CalendarDay)
    class FastingResult(val fastings: List<Fast>)

    override suspend fun doExecute(input: EpochDay): FastingResult {
        return loadFasts(input)
    }

    private suspend fun loadFasts(request: EpochDay): FastingResult {
        val selectedDay = request.day
        val fastings = ArrayList<Fast>()

        fastings.addAll(repository.getFastsForDay(selectedDay))

        val isToday = selectedDay == DateRepository.getCurrentDayNumber()
        // Strictly after the current day, so today is handled only by the branch above.
        val isFutureDate = selectedDay > DateRepository.getCurrentDayNumber() // not inclusive

        val ongoingFast = repository.getOngoingFast()

        if (isToday) {
            // A fast with no end is ongoing; if one is already stored for today, the last finished
            // fast is not pulled in as well.
            val hasOngoingFast = fastings.any { it.end == null }
            if (!hasOngoingFast) {
                val lastFasting = repository.getLastFast()
                lastFasting?.let(fastings::add)
            }

            // contains relies on Fast equality; without this check an ongoing fast already listed
            // for today would appear twice.
            if (ongoingFast != null && !fastings.contains(ongoingFast)) {
                fastings.add(ongoingFast)
            }
        }

        // Days after today show only a fast that is still running, never the last finished one.
        if (isFutureDate && ongoingFast != null) {
            if (ongoingFast.end == null) {
                fastings.add(ongoingFast)
            }

        }

        // Ongoing fasts first, then newest first by end time (or start time when both are ongoing)
        return FastingResult(fastings.sortedWith { before, after ->
            when {
                // Millisecond difference is cast to Int, so two end times more than about 24.8
                // days apart overflow and can sort in the wrong order.
                before.end != null && after.end != null -> (Amount.toEpochMillis(after.end.date) - Amount.toEpochMillis(before.end.date)).toInt()
                before.end == null && after.end != null -> -1
                before.end != null && after.end == null -> +1
                else -> (Amount.toEpochMillis(after.start.date) - Amount.toEpochMillis(before.start.date)).toInt()
            }
        })
    }
}
