package app.usecase

import app.data.repository.SettingsRepository
import usecase.SuspendUseCase

/**
 * Returns the weight metric read from settings.
 */
class StatusUseCase(
    private val repository: SettingsRepository,
) : SuspendUseCase<WeightSync>() {

    override suspend fun doExecute(): WeightSync = repository.getWeightMetric()
}
