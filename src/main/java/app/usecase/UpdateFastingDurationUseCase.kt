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
        // The duration is passed through unchanged in milliseconds; no range check is done here.
        fastingRepository.setFastingDuration(params.durationMillis)
    }

    /**
     * The duration is mutable, so a params instance can be changed before execution.
     */
    class FastingParams(
        var durationMillis: Long,
    )
}
