/*
 * Fetches the water goal for one day by its day number from the water repository, then maps the
 * result to the nutrition domain model with toWaterGoalModel.
 */
package app.usecase

import app.data.repository.WaterRepository
import app.nutrition.WaterGoalModel as WaterGoal
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class WaterDayUseCase(
    private val waterRepository: WaterRepository
) : SuspendUseCaseWithInput<DateHelper, WaterGoal>() {

    override suspend fun doExecute(input: DateHelper): WaterGoal {
        return fetchWaterForDay(input.dayNumber)
    }

    private suspend fun fetchWaterForDay(dayNumber: Int): WaterGoal {
        return waterRepository.fetchByIndex(dayNumber).toWaterGoalModel()
    }
}
