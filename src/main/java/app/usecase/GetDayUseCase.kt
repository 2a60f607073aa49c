/*
 * Reads the diet stats summary for one day, keyed by the input date's day number, and maps it to
 * the domain profile.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toDomainProfile
import app.model.DreamDto
import app.nutrition.Dream as DomainProfile
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class GetDayUseCase(private val repository: StateRepository) :
    SuspendUseCaseWithInput<DateHelper, DomainProfile?>() {

    override suspend fun doExecute(parameters: DateHelper): DomainProfile? {
        return loadDay(parameters.dayNumber)
    }

    private suspend fun loadDay(dayNumber: Int): DomainProfile? {
        // When the repository returns null, the mapping is skipped and null is returned.
        return (repository.loadDietStatsSummary(dayNumber) as DreamDto?)?.toDomainProfile()
    }
}
