/*
 * Looks up the diet stats record for a given day by the DayDate's dayNumber and maps it to a
 * DesiredWeight.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toDesiredWeight
import app.model.DesiredWeightDto
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class GetItemByIdUseCase(
    private val repository: StateRepository
) : SuspendUseCaseWithInput<DateHelper, app.nutrition.DesiredWeight?>() {

    override suspend fun doExecute(input: DateHelper): app.nutrition.DesiredWeight? {
        return loadById(input)
    }

    private suspend fun loadById(id: DateHelper): app.nutrition.DesiredWeight? {
        // The loaded record is cast to a nullable DesiredWeightDto, so a missing record yields
        // null without calling toDesiredWeight.
        return (repository.loadDietStatsById(id.dayNumber) as DesiredWeightDto?)?.toDesiredWeight()
    }
}
