/*
 * Starts a fast by building an open Fast from the chosen plan and start time, inserting it through
 * the stats repository, and returning it with the id that the insert gave back.
 */
package app.usecase

import app.data.repository.StatsRepository
import com.soywiz.klock.DateTimeTz as DateRange2
import fasting.model.Fast
import fasting.model.FastData as FastSettingsDto
import usecase.SuspendUseCaseWithInput

class SaveFastingUseCase(
    private val fastingRepository: StatsRepository,
) : SuspendUseCaseWithInput<SaveFastingUseCase.Params, SaveFastingUseCase.Result>() {

    override suspend fun doExecute(input: Params): Result {
        return saveFast(input = input)
    }

    data class Params(
        val fastDataDto: FastSettingsDto,
        val time: DateRange2,
    )

    data class Result(
        val fastDto: Fast,
    )

    /**
     * Stores the fast as begun at the picked time (day, hour and minute; the start sheet caps it at now).
     */
    private suspend fun saveFast(input: Params): Result {
        /**
         * End is null, so the stored fast has no finish time yet.
         */
        val disposableDto = Fast(
            id = 0L,
            start = input.time,
            end = null,
            plan = input.fastDataDto
        )
        val fastId = fastingRepository.insertFast(disposableDto)
        /**
         * Only the returned copy carries the repository's id; the inserted object itself keeps id
         * 0.
         */
        return Result(disposableDto.copy(id = fastId))
    }
}
