/*
 * Saves a batch of water intake records by passing the params' list to the repository's
 * saveEntries in one call; the nested WaterIntakeParams only wraps that list.
 */
package app.usecase

import app.data.repository.WaterRepository
import app.model.WaterIntakeDto as WaterIntake
import usecase.SuspendUseCaseWithInput

class SaveWaterIntakeUseCase(
    private val waterRepository: WaterRepository,
) : SuspendUseCaseWithInput<SaveWaterIntakeUseCase.WaterIntakeParams, Unit>() {
    override suspend fun doExecute(input: WaterIntakeParams) {
        return saveWaterIntakes(input)
    }

    protected suspend fun saveWaterIntakes(params: WaterIntakeParams) {
        waterRepository.saveEntries(params.waterIntakes)
    }

    class WaterIntakeParams(
        val waterIntakes: List<WaterIntake>
    )
}
