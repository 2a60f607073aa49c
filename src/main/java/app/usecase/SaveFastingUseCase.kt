package app.usecase

import app.data.repository.StatsRepository
import datetime.Amount
import datetime.DateRange2
import dto.Fast
import dto.FastSettingsDto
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
     * Combines the chosen day with the current clock hour and minute, then stores the fast.
     */
    private suspend fun saveFast(input: Params): Result {
        val currentTime = Amount.current()
        val hour = currentTime.hour
        val minute = currentTime.minute
        /**
         * Seconds are not copied, so a fast started at 14:37:52 begins at 14:37 on the given day.
         */
        val start = input.time.toAmount().of(
            h = hour,
            min = minute,
        )
        val date = DateRange2.create(start, input.time.range())
        val disposableDto = Fast(
            date = date,
            dataDto = input.fastDataDto
        )
        val fastId = fastingRepository.insertFast(disposableDto)
        /**
         * The id exists only after insertion, so it is written back onto the same object before
         * returning.
         */
        disposableDto.id = fastId
        return Result(disposableDto)
    }
}
