/*
 * Looks up the stored summary for one day, keyed by the input date's day number, and maps it to
 * the domain model.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toAgeModel
import app.diet.Age as DailySummaryModel
import app.model.AgeDto
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class GetDailySummaryUseCase(private val repository: StateRepository) :
    SuspendUseCaseWithInput<DateHelper, DailySummaryModel?>() {

    override suspend fun doExecute(parameters: DateHelper): DailySummaryModel? {
        return loadSummary(parameters.dayNumber)
    }

    private suspend fun loadSummary(dayNumber: Int): DailySummaryModel? {
        // A null snapshot yields null, so callers get no summary for that day.
        return (repository.loadPollsSnapshot(dayNumber) as AgeDto?)?.toAgeModel()
    }
}
