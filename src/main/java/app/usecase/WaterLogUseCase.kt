/*
 * Converts a water goal model to its DTO and passes it to the repository's updateEntry; nothing is
 * returned, and failures reach the caller.
 */
package app.usecase

import app.data.repository.WaterRepository
import app.nutrition.WaterGoalModel
import usecase.SuspendUseCaseWithInput

class WaterLogUseCase(
    private val waterRepository: WaterRepository,
) : SuspendUseCaseWithInput<WaterGoalModel, Unit>() {

    override suspend fun doExecute(input: WaterGoalModel) = logWater(input)

    private suspend fun logWater(input: WaterGoalModel) {
        waterRepository.updateEntry(entry = input.toWaterGoalDto())
    }
}
