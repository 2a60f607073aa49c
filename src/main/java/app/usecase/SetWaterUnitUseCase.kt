/*
 * Stores the chosen water volume unit by inserting it through the water repository, with no
 * further checks.
 */
package app.usecase

import app.data.repository.WaterRepository
import app.model.VolumeUnit
import usecase.SuspendUseCaseWithInput

class SetWaterUnitUseCase(private val waterRepository: WaterRepository) :
    SuspendUseCaseWithInput<VolumeUnit, Unit>() {
  override suspend fun doExecute(setup: VolumeUnit) {
    waterRepository.insertEntry(setup)
  }
}
