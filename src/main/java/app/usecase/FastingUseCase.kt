/*
 * Fetches the fasting plans from the stats repository as this use case's result.
 */
package app.usecase

import app.data.repository.StatsRepository
import fasting.FastSettingsDto
import usecase.SuspendUseCase

/**
 * Use case for fetching fasting history.
 */
class FastingUseCase(
    private val fastingRepository: StatsRepository,
) : SuspendUseCase<List<FastSettingsDto>>() {

    /**
     * Nothing is filtered or sorted; the list comes back as getPlans returns it.
     */
    override suspend fun doExecute(): List<FastSettingsDto> {
        return fastingRepository.getPlans()
    }
}
