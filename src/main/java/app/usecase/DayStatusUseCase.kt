/*
 * Loads the weight expectations for a given day: the day's number is passed to the repository's
 * loadRegionSettings, and the result is cast to the DTO and mapped to the domain record.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toModelRecord
import app.model.DailyWeightExpectationsDto
import app.nutrition.DailyWeightExpectations as DailyWeightExpectationsRecord
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class DayStatusUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<DateHelper, DailyWeightExpectationsRecord>() {

    override suspend fun doExecute(input: DateHelper): DailyWeightExpectationsRecord {
        return fetchDayStatus(input.dayNumber)
    }

    private suspend fun fetchDayStatus(dayNumber: Int): DailyWeightExpectationsRecord {
        // A result of any other type throws ClassCastException here.
        return (repository.loadRegionSettings(dayNumber) as DailyWeightExpectationsDto)
            .toModelRecord()
    }
}
