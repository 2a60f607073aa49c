package app.usecase

import app.data.repository.StatsRepository
import c7.Fast
import usecase.SuspendUseCaseWithInput

/**
 * Saves one fast through the stats repository, returning nothing.
 */
class FastingUseCase2(
    private val fastingRepository: StatsRepository,
) : SuspendUseCaseWithInput<FastingUseCase2.Params, Unit>() {

    override suspend fun doExecute(input: Params) {
        saveFast(input)
    }

    private suspend fun saveFast(params: Params) {
        fastingRepository.saveFast(params.fast)
    }

    data class Params(
        val fast: Fast,
    )
}
