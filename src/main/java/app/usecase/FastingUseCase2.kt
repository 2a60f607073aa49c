/*
 * Stores a fast by passing the Fast carried in FastParams to the stats repository's replaceFast;
 * the use case returns nothing and adds no checks of its own.
 */
package app.usecase

import app.data.repository.StatsRepository
import fasting.model.Fast
import usecase.SuspendUseCaseWithInput

class FastingUseCase2(
    private val fastingRepository: StatsRepository,
) : SuspendUseCaseWithInput<FastingUseCase2.FastParams, Unit>() {

    override suspend fun doExecute(input: FastParams) {
        saveFast(input)
    }

    private suspend fun saveFast(params: FastParams) {
        fastingRepository.replaceFast(params.fast)
    }

    data class FastParams(
        val fast: Fast,
    )
}
