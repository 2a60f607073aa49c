package app.usecase

import app.data.repository.StatsRepository
import r3.f_2
import usecase.SuspendUseCase

class FastingStatusUseCase(
    private val fastingRepository: StatsRepository,
) : SuspendUseCase() {
    /**
     * Returns nothing; the fetched range is left to the repository to handle.
     */
    override suspend fun doExecute() {
        fastingRepository.fetchFastingRange(f_2.q())
    }
}
