package fasting.usecase

import app.data.repository.DateRepository
import app.data.repository.StatsRepository
import com.soywiz.klock.Date as CalendarDay
import fasting.model.Fast
import usecase.SuspendUseCaseWithInput

class FastingHistoryLoader(
    private val repository: StatsRepository
) : SuspendUseCaseWithInput<FastingHistoryLoader.EpochDay, FastingHistoryLoader.FastingResult>() {

    /**
     * Wraps the requested day as the use case input; comparisons use the day numbers (klock's
     * encoded dates) against today's.
     */
    class EpochDay(val day: CalendarDay)
    class FastingResult(val fastings: List<Fast>)

    override suspend fun doExecute(input: EpochDay): FastingResult {
        return loadFasts(input)
    }

    private suspend fun loadFasts(request: EpochDay): FastingResult {
        val selectedDay = request.day
        val fastings = ArrayList<Fast>()

        fastings.addAll(repository.getFastsEndingOn(selectedDay.encoded))

        val isToday = selectedDay.encoded == DateRepository.defaultDay()
        // Strictly after the current day, so today is handled only by the branch above.
        val isFutureDate = selectedDay.encoded > DateRepository.defaultDay() // not inclusive

        val ongoingFast = repository.getCurrentFast()

        if (isToday) {
            // A fast with no end is ongoing; if one is already stored for today, the last finished
            // fast is not pulled in as well. One that ended today is listed already.
            val hasOngoingFast = fastings.any { it.end == null }
            if (!hasOngoingFast) {
                val lastFasting = repository.getLatestFast()
                lastFasting?.takeIf { it !in fastings }?.let { fastings.add(it) }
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
                // Millisecond values are compared as Long, so end times far apart keep their order.
                before.end != null && after.end != null -> after.end.utc.unixMillisLong.compareTo(before.end.utc.unixMillisLong)
                before.end == null && after.end != null -> -1
                before.end != null && after.end == null -> +1
                else -> after.start.utc.unixMillisLong.compareTo(before.start.utc.unixMillisLong)
            }
        })
    }
}
