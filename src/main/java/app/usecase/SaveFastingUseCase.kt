package app.usecase

import app.data.repository.StatsRepository
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time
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
     * Combines the chosen day with the current clock hour and minute, then stores the fast.
     */
    private suspend fun saveFast(input: Params): Result {
        val currentTime = DateRange2.nowLocal()
        val hour = currentTime.hours
        val minute = currentTime.minutes
        /**
         * Seconds are not copied, so a fast started at 14:37:52 begins at 14:37 on the given day.
         */
        val start = DateTime(input.time.local.date, Time(hour, minute))
        val date = DateRange2.local(start, input.time.offset)
        val disposableDto = Fast(
            id = 0L,
            start = date,
            end = null,
            plan = input.fastDataDto
        )
        val fastId = fastingRepository.insertFast(disposableDto)
        /**
         * The id exists only after insertion, so it is written back onto the same object before
         * returning.
         */
        return Result(disposableDto.copy(id = fastId))
    }
}
