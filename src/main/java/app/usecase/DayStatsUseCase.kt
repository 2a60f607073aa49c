/*
 * Loads the stored stats for one day, keyed by its dayNumber, and converts them into a TallValue
 * for display.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toViewModel
import app.model.TallDto
import app.nutrition.TallValue
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

/**
 * This class is used for retrieving stats for a single day.
 */
class DayStatsUseCase(private val repository: StateRepository) : SuspendUseCaseWithInput<DateHelper, TallValue>()
{

    override suspend fun doExecute(input: DateHelper): TallValue {
        return fetchDayStats(input)
    }

    private suspend fun fetchDayStats(day: DateHelper): TallValue {
        // The loaded setting is cast to TallDto, so a setting of any other type throws
        // ClassCastException here.
        val stats = repository.loadSettingById(day.dayNumber) as TallDto
        return stats.toViewModel()
    }
}
