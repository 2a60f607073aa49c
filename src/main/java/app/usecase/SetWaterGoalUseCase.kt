/*
 * Saves a water goal by passing the given goal object straight to the water repository's
 * updateEntry.
 */
package app.usecase

import app.data.repository.WaterRepository
import app.model.WaterGoalDto
import usecase.SuspendUseCaseWithInput

class SetWaterGoalUseCase(private val waterRepository: WaterRepository) :
    SuspendUseCaseWithInput<WaterGoalDto, Unit>() {

  override suspend fun doExecute(waterGoalDto: WaterGoalDto) {
    waterRepository.updateEntry(waterGoalDto)
  }
}
