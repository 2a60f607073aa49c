/*
 * Returns the weight metric stored in the settings repository, read once per call, taking no
 * input.
 */
package app.usecase

import app.data.repository.SettingsRepository
import app.diet.WeightMetric as WeightSync
import usecase.SuspendUseCase

class StatusUseCase(
    private val repository: SettingsRepository,
) : SuspendUseCase<WeightSync>() {

    override suspend fun doExecute(): WeightSync = repository.getWeightMetric()
}
