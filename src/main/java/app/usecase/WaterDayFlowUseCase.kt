/*
 * Observes the water goal for a given day as a flow: the day's number is turned into a date by
 * DateRepository.dayToDate and handed to the repository's observeGoalAtDate.
 */
package app.usecase

import app.data.repository.DateRepository
import app.data.repository.WaterRepository
import app.model.WaterGoalDto as WaterGoal
import time.DayDate as DateHelper
import kotlinx.coroutines.flow.Flow
import usecase.ParamFlowUseCase

class WaterDayFlowUseCase(
    private val repository: WaterRepository,
) : ParamFlowUseCase<DateHelper, WaterGoal>() {

    override fun createFlow(param: DateHelper): Flow<WaterGoal> {
        return observeWaterForDay(param.dayNumber)
    }

    private fun observeWaterForDay(dayNumber: Int): Flow<WaterGoal> {
        return repository.observeGoalAtDate(
            DateRepository.dayToDate(dayNumber)
        )
    }
}
