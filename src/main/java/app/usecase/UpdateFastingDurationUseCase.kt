package app.usecase

import usecase.SuspendUseCaseWithInput
import app.data.repository.StatsRepository

class UpdateFastingDurationUseCase(
    private val fastingRepository: StatsRepository,
) : SuspendUseCaseWithInput<UpdateFastingDurationUseCase.FastingParams, Unit>() {

    override suspend fun doExecute(input: FastingParams) {
        updateFastingDuration(input)
    }

    protected suspend fun updateFastingDuration(params: FastingParams) {
        // The end sheet passes the fast id in durationMillis (FastingParams(state.fast.id)): the fast is deleted.
        fastingRepository.deleteFast(params.durationMillis)
    }

    /**
     * The duration is mutable, so a params instance can be changed before execution.
     */
    class FastingParams(
        var durationMillis: Long,
    )
}
