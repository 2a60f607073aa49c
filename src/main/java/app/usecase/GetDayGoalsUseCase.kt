/*
 * Fetches the goals stored for one day, keyed by the input date's day number, and converts them to
 * the domain entity.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toEntity
import app.model.FatPercentDto
import app.nutrition.FatPercent as GoalsEntity
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class GetDayGoalsUseCase(private val repository: StateRepository) : SuspendUseCaseWithInput<DateHelper, GoalsEntity?>() {

    override suspend fun doExecute(parameters: DateHelper): GoalsEntity? {
        return loadGoals(parameters.dayNumber)
    }

    private suspend fun loadGoals(dayNumber: Int): GoalsEntity? {
        // When no settings are stored for that day, this returns null instead of an entity.
        return (repository.loadSettingsList(dayNumber) as FatPercentDto?)?.toEntity()
    }
}
