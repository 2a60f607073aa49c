package app.usecase

import app.data.repository.StateRepository
import app.model.toViewModel
import r3.DateHelper
import usecase.SuspendUseCaseWithInput

/**
 * This class is used for retrieving stats for a single day.
 */
class DayStatsUseCase(private val repository: StateRepository) : SuspendUseCaseWithInput<DateHelper, Any>()
{

    override suspend fun doExecute(input: DateHelper): Any {
        return fetchDayStats(input)
    }

    private suspend fun fetchDayStats(day: DateHelper): Any {
        // The day is passed straight to the repository as the lookup key.
        val stats = repository.loadSettingById(day)
        // Callers receive an untyped view model and must cast it themselves.
        return stats.toViewModel()
    }
}
