/*
 * Converts the held weight model to a DTO and stores it through the repository's saveSettings,
 * returning nothing.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toWeightDto
import usecase.SuspendUseCaseWithInput

class RefreshDailyDataUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<WeightModelHolder, Unit>() {

    override suspend fun doExecute(input: WeightModelHolder) = refreshData(input)

    private suspend fun refreshData(params: WeightModelHolder) {
        val dateDto = params.weightModel.toWeightDto()
        // Any failure from the save reaches the caller.
        repository.saveSettings(dateDto)
    }
}
